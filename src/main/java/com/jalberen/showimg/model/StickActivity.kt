/*
 * Places copies of one sticker drawable on a board view: each finger lift adds a new ImageView
 * centred on the point where the finger left.
 */
package com.jalberen.showimg.model

import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import com.jalberen.showimg.R
import com.jalberen.showimg.base.BaseActivity
import kotlinx.android.synthetic.main.activity_stick.*

/** Each tap sticks a sticker where it was. */
class StickActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_stick

    override fun initView(savedInstanceState: Bundle?) {
        // Returning true consumes every event, including the down, so the board goes on receiving
        // the gesture through to its up.
        stick_board.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val sticker = ImageView(this)
                sticker.setImageResource(R.drawable.sticker)
                // The sticker is a square the size of the drawable's intrinsic width; a 64 px
                // drawable tapped at (100, 100) gets x = y = 68 and a 64×64 view.
                val size = sticker.drawable.intrinsicWidth
                sticker.x = event.x - size / 2
                sticker.y = event.y - size / 2
                stick_board.addView(sticker, size, size)
            }
            true
        }
    }

    override fun initData() {}
}
