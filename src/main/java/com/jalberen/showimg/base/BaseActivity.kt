/*
 * Base activity that applies the theme, sets the subclass layout, colors the status bar from the
 * theme's colorPrimary, and then runs initView followed by initData. Subclasses supply the layout
 * and both init hooks. It also shares an image file through the system chooser.
 */
package com.jalberen.showimg.base

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.gyf.immersionbar.ImmersionBar
import com.jalberen.showimg.R
import com.jalberen.showimg.exit.appTheme
import com.jalberen.showimg.exit.resourceId
import java.io.File

/**
 * 框架基类
 *
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that inflated views use its
        // attributes.
        setTheme(appTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    /**
     * 设置layout布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(resourceId(TypedValue(), R.attr.colorPrimary, theme))
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .init()
    }


    /**
     * 初始化控件
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 页面统一入口
     */
    fun initActivity(savedInstanceState: Bundle?) {
        // Views are initialised before data so initData can write into them.
        initView(savedInstanceState)
        initData()
    }

    /**
     * imagePath must lie in a directory configured for the FileProvider whose authority is the
     * package name plus .fileprovider, or getUriForFile throws IllegalArgumentException.
     */
    fun shareImage(imagePath: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        // A content Uri, which receivers can read.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.fileprovider", File(imagePath)))
        // Without this flag, the chosen app cannot read the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.type = "image/*"
        startActivity(Intent.createChooser(share, "Share"))
    }
}
