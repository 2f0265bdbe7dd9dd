/*
 * Sets up the process when the app starts. Koin is started with the application context and
 * appModule so that later injections can resolve. Album is then given a loader that decodes image
 * files from their paths.
 */
package com.jalberen.showimg

import android.app.Application
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.jalberen.showimg.appapi.appModule
import com.yanzhenjie.album.*
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ShowImgApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin { androidContext(this@ShowImgApp); modules(appModule) }
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(object : AlbumLoader {
            // Hands an AlbumFile to the path overload, so both overloads decode in the same way.
            override fun load(imageView: ImageView, albumFile: AlbumFile) = load(imageView, albumFile.path)

            // Decodes the whole file at full size on the calling thread, with no cache or
            // sampling.
            override fun load(imageView: ImageView, url: String) = imageView.setImageBitmap(BitmapFactory.decodeFile(url))
        }).build())
    }
}
