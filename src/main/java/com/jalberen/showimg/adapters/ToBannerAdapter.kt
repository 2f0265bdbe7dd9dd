/*
 * Gives a RecyclerView one bare, center-cropped ImageView per Banner and decodes that Banner's
 * file into it when it binds.
 */
package com.jalberen.showimg.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalberen.showimg.data.bean.Banner

class ToBannerAdapter(private val context: Context, private val list: List<Banner>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder's itemView is the ImageView itself, which is what lets onBindViewHolder cast it;
     * with no layout params set, the layout manager's defaults size it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }) {}

    /**
     * Decodes the file again on every bind, on the main thread.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder.itemView as ImageView).setImageBitmap(BitmapFactory.decodeFile(list[position].path))

    override fun getItemCount() = list.size
}
