package com.jalberen.showimg.base

import android.os.Bundle
import com.jalberen.showimg.basevm.BaseViewModel

abstract class BaseMvpActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // viewModel and its observers exist before super.onCreate, which calls initeView and
        // initeData.
        viewModel = initeVM()
        startObserve()
        super.onCreate(savedInstanceState)
    }

    abstract fun initeVM(): VM

    abstract fun startObserve()

}
