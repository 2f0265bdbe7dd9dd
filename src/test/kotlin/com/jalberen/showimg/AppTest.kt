/*
 * Drives the whole app in Robolectric with native graphics. Each test launches the activity the
 * manifest marks as launcher, with a chosen sign-in state, and follows taps into the activities
 * that start. Pictures are real PNG files in the cache dir, and save copies one into the works
 * folder that the main screen's card stack lists. The Media provider serves the pictures list as
 * the device's media store, so Album's picker finds those files.
 */
package com.jalberen.showimg

import android.Manifest.permission.*
import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.graphics.*
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.Bitmap.Config.ARGB_8888
import android.net.Uri
import android.os.Looper
import android.view.*
import android.view.MotionEvent.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cn.beijing.doodle.*
import com.jalberen.showimg.model.*
import com.jalberen.showimg.model.customs.Hunning
import com.jalberen.showimg.util.BitmapUtil
import com.yanzhenjie.album.app.album.AlbumActivity
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*

private var pictures = listOf<File>()

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    // Each application's onCreate starts Koin, and Koin refuses a second start while one is
    // running, so it is stopped after every test.
    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).runToEndOfTasks()

    private fun Bitmap.writeTo(file: File) = file.apply { outputStream().use { compress(PNG, 100, it) } }

    // Solid cyan and 10 px high; the width is what later assertions use to tell pictures apart.
    private fun picture(name: String, width: Int = 20) =
        Bitmap.createBitmap(width, 10, ARGB_8888).apply { eraseColor(Color.CYAN) }.writeTo(File(app.cacheDir, name))

    // The 2 ms sleep gives each save its own millisecond name, so successive works stay distinct
    // and ordered.
    private fun save() = BitmapUtil.saveBitmapToDir(picture("work.png").path, app).also { Thread.sleep(2) }

    /** The launcher activity that the manifest names, started as the app starts. */
    private fun start(signedIn: Boolean = false) = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.let {
        // The sign-in flag is process-wide, so it is set before every launch to keep tests
        // independent.
        Hunning.signedIn = signedIn
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<MainActivity>, it).setup()
    }

    // Takes the next started intent, which getNextStartedActivity removes, and builds that
    // activity through setup.
    private fun <T : Activity> opened(from: Activity, type: Class<T>) =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun startsOnTheMainScreen() {
        // One saved work, so the stack holds one card.
        save()
        val main = start().get()
        assertEquals("showimg", main.findViewById<TextView>(R.id.tvTitleNavigationBar).text)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.ivBackNavigationBar).visibility)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.banner_rv).childCount)
        val screen = main.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The entries slide in; Robolectric's drawing clock stands still, so the picture shows where they end.
        main.findViewById<ViewGroup>(R.id.main_all).children.forEach { assertNotNull(it.animation); it.clearAnimation() }
        // Redrawn after the animations are cleared, so the file shows the final layout.
        screen.draw(Canvas(bitmap))
        bitmap.writeTo(File("target/main-screen.png"))
    }

    @Test
    fun leavesOnTheSecondBack() {
        val main = start().get()
        // Two presses with no time between them: the first only warns with a toast, and the second
        // finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun helpersFollowTheirComments() {
        val main = start().get()
        // Expected: every occurrence wrapped in a red font tag, text without the keyword left as
        // it is, and null turned into an empty string.
        val red = listOf(main.keywordMadeRed("abcab", "ab"), main.keywordMadeRed("abc", " "), main.keywordMadeRed(null, "a"))
        assertEquals(listOf("<font color=\"red\">ab</font>c<font color=\"red\">ab</font>", "abc", ""), red)
        assertEquals("900150983cd24fb0d6963f7d28e17f72", main.md5("abc"))
    }

    @Test
    fun stacksTheCardsAndCyclesBackToTheFirst() {
        repeat(4) { save() }
        val cards = start().get().findViewById<RecyclerView>(R.id.banner_rv)
        // Three of the four works are laid out at once.
        assertEquals(3, cards.childCount)
        // The last child is the front card, because the layout manager adds it last.
        val width = cards.getChildAt(2).width
        fun top() = cards.getChildAdapterPosition(cards.getChildAt(2))
        // Dividing by 1.5 assumes a parallax of 1.5: with 300 px cards this scrolls 600 px, which
        // moves offset by 900, three cards.
        cards.scrollBy(((3 * width + 1) / 1.5f).toInt(), 0)
        assertEquals(3, top())
        // With 300 px cards, 201 more px adds 301.5, taking offset past 1200, which wraps to the
        // first item.
        cards.scrollBy((width / 1.5f).toInt() + 1, 0)
        assertEquals(0, top())
    }

    @Test
    fun signsInBeforeAnEntryOpens() {
        val main = start().get()
        // Not yet signed in, so the tap starts nothing and a sign-in dialog appears.
        main.tap(R.id.main_about)
        assertNull(shadowOf(main).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog button's listener runs from a message posted to the main looper, so that
        // message must run before the next tap.
        idle()
        main.tap(R.id.main_about)
        assertEquals("showimg", opened(main, AboutUsActivity::class.java).findViewById<TextView>(R.id.about_name).text)
    }

    @Test
    fun sticksAStickerWhereTapped() {
        // Signed in beforehand, so the entry opens at once.
        val main = start(true).get()
        main.tap(R.id.main_tianzhi)
        val board = opened(main, StickActivity::class.java).findViewById<FrameLayout>(R.id.stick_board)
        // A down then an up at (50, 50) and at (120, 120); only the ups add stickers.
        for (at in listOf(50f, 120f)) for (action in listOf(ACTION_DOWN, ACTION_UP)) board.dispatchTouchEvent(obtain(0, 0, action, at, at, 0))
        assertEquals(2, board.childCount)
        // Both halves use integer division, so x plus half the width gives back exactly 120
        // whatever the sticker's size.
        assertEquals(120f, board.getChildAt(1).run { x + layoutParams.width / 2 })
    }

    /** Taps the entry and picks the newer picture in Album, as a user would. */
    private fun pick(main: MainActivity, entry: Int): String {
        // The second picture is 30 px wide so the tests can tell it apart; Media serves this list.
        pictures = listOf(picture("old.png"), picture("new.png", 30))
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Registers Media under "media", the authority of the media store's content URIs.
        Robolectric.setupContentProvider(Media::class.java, "media")
        // Runs AsyncTasks inline, so Album's scan finishes before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        main.tap(entry)
        val grid = opened(main, AlbumActivity::class.java).findViewById<RecyclerView>(com.yanzhenjie.album.R.id.recycler_view)
        idle()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        return pictures[1].path
    }

    @Test
    fun showsThePickedPictureAsPhotoInPhoto() {
        val main = start(true).get()
        pick(main, R.id.main_picture)
        val photo = opened(main, PhActivity::class.java)
        for (id in listOf(R.id.ph_background, R.id.ph_picture)) {
            // Both views hold the 30 px picture, so the newer one reached this screen.
            assertEquals(30, photo.findViewById<ImageView>(id).drawable.intrinsicWidth)
        }
    }

    @Test
    fun doodlesThenKeepsAndSharesTheWork() {
        save()
        val main = start(true)
        val path = pick(main.get(), R.id.main_tuya)
        // The doodle screen is started for a result, so it is read from the for-result list.
        val doodle = shadowOf(main.get()).nextStartedActivityForResult
        val params = doodle.intent.getSerializableExtra(DoodleActivity.KEY_PARAMS) as DoodleParams
        assertEquals(listOf(path, Color.RED, 6, 101), params.run { listOf(mImagePath, mPaintColor, mPaintUnitSize, doodle.requestCode) })
        // The activity is paused first, and the picked file's path comes back as the doodled
        // picture.
        shadowOf(main.pause().get()).receiveResult(doodle.intent, Activity.RESULT_OK, Intent().putExtra("key_image_path", path))
        val shares = opened(main.get(), SharesActivity::class.java)
        // After resume the works are listed oldest first: the earlier 20 px save, then the 30 px
        // result.
        assertEquals(listOf(20, 30), main.resume().get().bannerList.map { BitmapFactory.decodeFile(it.path).width })
        shares.tap(R.id.shares_button)
        // Sharing goes through a chooser, which carries the real send intent in EXTRA_INTENT.
        val send = shadowOf(shares).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(send.action, send.type))
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertArrayEquals(File(path).readBytes(), app.contentResolver.openInputStream(stream)!!.readBytes())
    }
}

/** The media store, with [pictures] (videos: none); its base lends the other methods. */
class Media : SearchRecentSuggestionsProvider() {
    /**
     * SearchRecentSuggestionsProvider must be configured in its constructor, or its onCreate
     * throws.
     */
    init { setupSuggestions("media", DATABASE_MODE_QUERIES) }

    override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
        MatrixCursor(columns).apply {
            // A projection with duration is taken as the video query and gets no rows. Each
            // picture's row gives its path as _data, its list index as date_added (so later
            // entries are newer), PNG as mime_type, and 1 for any other column.
            if ("duration" !in columns!!) pictures.forEachIndexed { added, file ->
                addRow(columns.map { mapOf("_data" to file.path, "date_added" to added, "mime_type" to "image/png")[it] ?: 1 })
            }
        }
}
