/*
 * Shows the activity_about layout named by setLayoutId; view setup and data loading add nothing
 * here.
 */
package com.jalberen.showimg.model

import android.os.Bundle
import com.jalberen.showimg.R
import com.jalberen.showimg.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {}
}
