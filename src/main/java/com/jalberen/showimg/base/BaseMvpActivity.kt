package com.jalberen.showimg.base

import android.os.Bundle
import com.jalberen.showimg.basevm.BaseViewModel

abstract class BaseMvpActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // viewModel and its observers exist before super.onCreate, which calls initView and
        // initData.
        viewModel = initVM()
        startObserve()
        super.onCreate(savedInstanceState)
    }

    abstract fun initVM(): VM

    abstract fun startObserve()

}
