/*
 * Previews a picture file and lets the user share it. The path arrives in the "path" extra set by
 * goSharesActivity, is decoded for display, and is captured by the button's listener for
 * shareImage.
 */
package com.jalberen.showimg.model

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.jalberen.showimg.R
import com.jalberen.showimg.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shares.*

class SharesActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_shares

    override fun initView(savedInstanceState: Bundle?) {
        // The !! makes a missing extra throw NullPointerException while the screen is built.
        val path = intent.getStringExtra("path")!!
        shares_picture.setImageBitmap(BitmapFactory.decodeFile(path))
        shares_button.setOnClickListener { shareImage(path) }
    }

    override fun initData() {}

    companion object {
        fun goSharesActivity(context: Context, path: String) =
            context.startActivity(Intent(context, SharesActivity::class.java).putExtra("path", path))
    }
}
