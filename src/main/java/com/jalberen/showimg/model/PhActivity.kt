/*
 * Shows one picture file in two views at once. The file is decoded once, and that single bitmap is
 * shared by both views. Callers open the screen through toPhotoInPhotoActivity, which puts the
 * path under the "path" extra that initView reads.
 */
package com.jalberen.showimg.model

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.jalberen.showimg.R
import com.jalberen.showimg.base.BaseActivity
import kotlinx.android.synthetic.main.activity_ph.*

/** The picture dimmed behind, and framed in the middle. */
class PhActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_ph

    override fun initView(savedInstanceState: Bundle?) {
        // An unreadable file gives a null bitmap, and both views get that same value.
        val picture = BitmapFactory.decodeFile(intent.getStringExtra("path"))
        ph_background.setImageBitmap(picture)
        ph_picture.setImageBitmap(picture)
    }

    override fun initData() {}

    companion object {
        /**
         * The Intent adds no new-task flag, so the context passed in is expected to be an
         * Activity.
         */
        fun toPhotoInPhotoActivity(context: Context, path: String) =
            context.startActivity(Intent(context, PhActivity::class.java).putExtra("path", path))
    }
}
