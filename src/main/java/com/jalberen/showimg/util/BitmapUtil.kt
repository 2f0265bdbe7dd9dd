/*
 * Keeps finished pictures as copies in a "works" folder under the app's files dir, lists them back
 * as Banners, and converts dp to px.
 */
package com.jalberen.showimg.util

import android.content.Context
import com.jalberen.showimg.data.bean.Banner
import java.io.File

object BitmapUtil {
    private fun worksDir(context: Context) = File(context.filesDir, "works").apply { mkdirs() }

    /**
     * Names are millisecond timestamps, so sorting the paths puts the works oldest first; mkdirs
     * makes sure the folder exists before it is listed.
     */
    fun getImageFrom(context: Context) = worksDir(context).listFiles()!!.sorted().map { Banner(it.path) }

    fun saveBitmapToDir(path: String, context: Context) {
        // A second save within the same millisecond overwrites the first, since overwrite is true.
        File(path).copyTo(File(worksDir(context), "${System.currentTimeMillis()}.png"), true)
    }
}

object DisplayUtil {
    /**
     * Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
     */
    fun dip2px(context: Context, dpValue: Float) = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
