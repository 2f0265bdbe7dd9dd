/*
 * Banners pass through two layers: MainResponse forwards to RemoteDataSource, which lists locally
 * saved works through BitmapUtil.
 */
package com.jalberen.showimg.data.response

import android.content.Context
import com.jalberen.showimg.util.BitmapUtil

class RemoteDataSource {
    fun getBanner(context: Context) = BitmapUtil.getImageFrom(context)
}

class MainResponse(private val remoteDataSource: RemoteDataSource) {
    fun getBanner(context: Context) = remoteDataSource.getBanner(context)
}
