/*
 * A title bar inflated from app_bar_view that shows its Activity's title and finishes that
 * Activity when the back icon is tapped.
 */
package com.synthe.photo.imagesynthesis.ui.customs

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.jalberen.showimg.R
import kotlinx.android.synthetic.main.app_bar_view.view.*

class AppBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.app_bar_view, this)
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.color.colorPrimary)
        // The cast means the view needs an Activity context; any other context throws
        // ClassCastException here.
        tvTitleNavigationBar.text = (context as Activity).title
        ivBackNavigationBar.setOnClickListener { context.finish() }
    }
}
