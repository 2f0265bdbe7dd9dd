// Stand-in for the doodle library, which no registry serves: draws the finger's strokes on the picture;
// done saves it as a PNG in the cache and returns its path under "key_image_path".
package cn.beijing.doodle

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.os.Bundle
import android.view.MotionEvent.ACTION_DOWN
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.*
import java.io.File

class DoodleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getSerializableExtra(KEY_PARAMS) as DoodleParams
        if (params.mIsFullScreen) window.addFlags(FLAG_FULLSCREEN)
        val result = BitmapFactory.decodeFile(params.mImagePath).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint().apply { color = params.mPaintColor }
        val board = ImageView(this).apply { setImageBitmap(result) }
        var last = floatArrayOf()
        board.setOnTouchListener { _, event ->
            val point = floatArrayOf(event.x, event.y)
            Matrix().apply { board.imageMatrix.invert(this) }.mapPoints(point)
            paint.strokeWidth = params.mPaintUnitSize * resources.displayMetrics.density / board.imageMatrix.mapRadius(1f)
            if (event.action != ACTION_DOWN) Canvas(result).drawLine(last[0], last[1], point[0], point[1], paint)
            last = point
            board.invalidate()
            true
        }
        val done = Button(this)
        done.text = "Done"
        done.setOnClickListener {
            val file = File(cacheDir, "doodle_${System.currentTimeMillis()}.png")
            file.outputStream().use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setResult(RESULT_OK, Intent().putExtra("key_image_path", file.path))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(board, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(done)
        })
    }

    companion object {
        const val KEY_PARAMS = "doodle_params"

        fun startActivityForResult(activity: Activity, params: DoodleParams, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, DoodleActivity::class.java).putExtra(KEY_PARAMS, params), requestCode)
    }
}
