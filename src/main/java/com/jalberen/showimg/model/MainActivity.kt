/*
 * Runs the app's home screen: a stacked-card banner carousel and four entry buttons, wired through
 * the BaseMvpActivity hooks that this class overrides. Every button goes through goActivity, which
 * checks the login state before it opens the album picker, the doodle editor or another screen.
 * The banner list gets its first data from MainGoViewModel through the observer in startObserve;
 * on later resumes it is rebuilt from BitmapUtil.getImageFrom. An edited doodle returns through
 * onActivityResult, where it is saved and handed to SharesActivity.
 */
package com.jalberen.showimg.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import cn.beijing.doodle.DoodleActivity
import cn.beijing.doodle.DoodleParams
import com.gyf.immersionbar.ImmersionBar
import com.synthe.photo.imagesynthesis.ui.customs.StackCardLayoutManager
import com.jalberen.showimg.R
import com.jalberen.showimg.adapters.ToBannerAdapter
import com.jalberen.showimg.base.BaseMvpActivity
import com.jalberen.showimg.basevm.MainGoViewModel
import com.jalberen.showimg.data.bean.Banner
import com.jalberen.showimg.model.customs.Hunning
import com.jalberen.showimg.model.customs.Toups
import com.jalberen.showimg.model.customs.LoginDialog
import com.jalberen.showimg.util.BitmapUtil
import com.jalberen.showimg.util.DisplayUtil
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainActivity : BaseMvpActivity<MainGoViewModel>() {

    /**
     * Holds the System.currentTimeMillis value of the back press that last showed the exit toast;
     * only onBackPressed reads or writes it.
     */
    var mLastBackTime : Long = 0
    /**
     * Created in initView; later code dereferences it with !!, so it must be set before banners
     * arrive or a resume clears the list.
     */
    var toBannerAdapter : ToBannerAdapter? = null
    /**
     * This same list instance is given to the adapter, so it is changed in place with clear and
     * addAll and then notified, never reassigned.
     */
    var bannerList:MutableList<Banner> = mutableListOf()
    var isFirst = true
    /**
     * Assigned in setAnimation; reading it before initData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mController:LayoutAnimationController

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .titleBar(main_bar)
            .init()
    }

    override fun initVM(): MainGoViewModel {
        // Before super.onCreate no saved state is restored: the owner leaves it out.
        return getViewModel<MainGoViewModel>(owner = { ViewModelOwner.from(this) })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {

        val mBackNavigationBar = findViewById<AppCompatImageView>(R.id.ivBackNavigationBar)
        // INVISIBLE rather than GONE keeps the arrow's space in the bar, so the title stays where
        // it was laid out.
        mBackNavigationBar.visibility = View.INVISIBLE


        val mTitleNavigationBar = findViewById<TextView>(R.id.tvTitleNavigationBar)
        mTitleNavigationBar.text = getString(R.string.app_name)

        toBannerAdapter = ToBannerAdapter(this,bannerList)

        initListener()

        isLandscape(this)

        md5("DSDKJFKSADJDSKLA")

        isNetState(this)

        // All settings must be on stackConfig before it is passed to the StackCardLayoutManager
        // constructor below; the spacing is given in dp and converted to pixels for this screen.
        val stackConfig = StackCardLayoutManager.StackConfig()
        stackConfig.setStackScale(0.90f)
        stackConfig.setStackCount(2)
        stackConfig.setStackPosition(0)
        stackConfig.setSpace(DisplayUtil.dip2px(this, 24f))
        stackConfig.setParallax(1.5f)
        stackConfig.setCycle(true)
        stackConfig.setAdjustSize(true)
        stackConfig.setDirection(StackCardLayoutManager.StackDirection.RIGHT)

        banner_rv.layoutManager = StackCardLayoutManager(stackConfig)

        banner_rv.adapter = toBannerAdapter

        dismissSoftKeyboard(this)

        isPortrait(this)

        Log.e("AAAAA" ,getHashKey(this))

         keywordMadeRed("Ajfdasofs","FDSJLFDKJSFD")

         getStatusBarHeight(this)

    }

     /**
      * Wraps every case-sensitive match of keyword in a red font tag, e.g. ("a cat", "cat") gives
      * "a <font color=\"red\">cat</font>". A null or blank source returns "", and a null or blank
      * keyword returns the source unchanged.
      */
     fun keywordMadeRed(sourceString: String?, keyword: String?):String? {
        var result = ""
        // The trim lambda strips spaces and control characters, so a source of only whitespace
        // counts as blank.
        if (null != sourceString && "" != sourceString.trim { it <= ' ' }) {
            result = sourceString
            if (null != keyword && "" != keyword.trim { it <= ' ' }) {
                result = sourceString.replace(keyword, "<font color=\"red\">$keyword</font>")
            }
        }
        return result
    }


    override fun initData() {
        setAnimation()
        // The banners arrive asynchronously through mBanner, which startObserve listens to.
        viewModel.loadBanner(this)
    }


    /**
     * Takes a SHA digest of each signing certificate, Base64-encodes it and returns the first
     * non-blank key. It returns "" if there are no signatures or if the lookup throws.
     */
    private fun getHashKey(ctx: Context): String {
        val packageName = ctx.packageName
        var result = ""
        try {
            val packageInfo = ctx.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            for (signature in signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                // also stores the trimmed value before the emptiness test, so the returned key
                // lacks the trailing newline that Base64.DEFAULT adds.
                if (hashKey.trim { it <= ' ' }.also { result = it }.isNotEmpty()) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * Each button delegates to goActivity with its own position, so the login check covers all
     * four.
     */
    private fun initListener() {
        main_picture.setOnClickListener {
            goActivity(0)
        }
        main_tianzhi.setOnClickListener {
            goActivity(2)
        }
        main_tuya.setOnClickListener {
            goActivity(1)
        }
        main_about.setOnClickListener {
            goActivity(3)
        }

        isWifi(this)
    }



     /**
      * Turns each digest byte into two lowercase hex digits, so the 16-byte MD5 result becomes 32
      * characters. If MD5 is unavailable, cipherText stays null and the !! throws
      * NullPointerException.
      */
     fun md5(plainText: String): String {
        var cipherText: String? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(plainText.toByteArray()) // 计算MD5函数
            val bb = md.digest()
            val sb = StringBuffer()
            for (b in bb) {
                var i = b.toInt()
                // Maps signed bytes -128..-1 to 128..255, e.g. -1 becomes 255, which gives "ff".
                if (i < 0) i += 256
                // Pads single-digit values so each byte takes two characters, e.g. 10 gives "0a"
                // and not "a".
                if (i < 16) sb.append("0")
                sb.append(Integer.toHexString(i))
            }
            cipherText = sb.toString()
        } catch (nsae: NoSuchAlgorithmException) {
        }

        return cipherText!!.toLowerCase()
    }

     fun goActivity(position: Int) {
         // When the user is not logged in, settings are fetched through Toups and a LoginDialog
         // appears on success; the return means no screen opens in this call.
         if (!Hunning.isLogin()){
             isLandscape(this)
             Toups.getDataSetting(object :Toups.Callback{
                 override fun onSuccess() {
                     val loginDialog = LoginDialog(this@MainActivity)
                     loginDialog.show()
                 }

             })
             return
         }
          // Positions come from initListener: 0 picture, 1 doodle, 2 StickActivity, 3
          // AboutUsActivity. Any other value does nothing.
          if (position==0) {
              Album.album(this).singleChoice().widget(
                  Widget.newLightBuilder(this).statusBarColor(Color.WHITE).toolBarColor(Color.WHITE)
                      .navigationBarColor(Color.WHITE).build()
              ).onResult(object :Action<ArrayList<AlbumFile>>{
                  override fun onAction(result: ArrayList<AlbumFile>) {
                      // Reading result[0] assumes the picker returns at least one file; an empty
                      // path stops here before PhActivity opens.
                      if (TextUtils.isEmpty(result[0].path)){
                          return
                      }
                      PhActivity.toPhotoInPhotoActivity(this@MainActivity, result[0].path)
                  }

              }).start();
          }
          else if (position == 1){
              Album.album(this).singleChoice().widget(
                  Widget.newLightBuilder(this).statusBarColor(Color.WHITE).toolBarColor(Color.WHITE)
                      .navigationBarColor(Color.WHITE).build()
              ).onResult {
                  // Unlike position 0, the picked path goes to initDoodle without an empty check.
                  initDoodle(it[0].path)
              }.start();
          }
          else if (position ==2){
              startActivity(Intent(this,StickActivity::class.java))
          }
          else if (position == 3){
              startActivity(Intent(this,AboutUsActivity::class.java))
          }
    }


    /**
     * Reads the framework dimension status_bar_height in pixels. getIdentifier returns 0 when the
     * name is missing, so the result stays 0 then, and also if any call throws.
     */
    fun getStatusBarHeight(context: Context) :Int {
        var result = 0
        try {
            val resultID = context.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            if (resultID > 0) {
                result = context.resources.getDimensionPixelSize(resultID)
            }
        } catch (ignored: Exception) {
        }

        return result
    }

    /**
     * Opens the doodle editor full screen with a size-6 red brush and scalable items; the edited
     * image comes back in onActivityResult.
     */
    private fun initDoodle(imgPath: String){
        val param = DoodleParams()
        param.mIsFullScreen = true
        // 图片路径
        param.mImagePath = imgPath
        // 初始画笔大小
        param.mPaintUnitSize = 6
        // 画笔颜色
        param.mPaintColor = Color.RED
        // 是否支持缩放item
        param.mSupportScaleItem = true
        DoodleActivity.startActivityForResult(this,param,101)

    }

    override fun startObserve() {
        with(viewModel){
            // Each non-empty emission is appended to the existing list, not swapped in; empty
            // lists leave the carousel unchanged.
            mBanner.observe(this@MainActivity, Observer<List<Banner>> {
                if (it.isNotEmpty()){
                    mBanner.value?.let { it1 -> bannerList.addAll(it1)
                        toBannerAdapter!!.notifyDataSetChanged()}
                }

            })
        }
    }

    fun dismissSoftKeyboard(activity: Activity) {
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        val view: View = activity.window.peekDecorView()
        if (view != null) {
            val inputManager: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume is skipped because initData already asks the view model for banners.
        // Later resumes replace the whole list with the images from BitmapUtil.getImageFrom, so
        // earlier entries never pile up.
        if (!isFirst){
            bannerList.clear()
            bannerList.addAll(BitmapUtil.getImageFrom(this))
            toBannerAdapter!!.notifyDataSetChanged()
        }

        isFirst = false

        getDisplayRotation(this)

    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; it returns false when
     * offline or on mobile data.
     */
    fun isWifi(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
    }

    private fun setAnimation() {
        val animation = AnimationUtils.loadAnimation(this,R.anim.main_tran)
        // fillAfter keeps each child at the animation's end state rather than snapping back.
        animation.fillAfter = true
        mController = LayoutAnimationController(animation)
        // ORDER_NORMAL starts the children's animations in their layout order; the controller runs
        // when main_all next lays out its children.
        mController.order = LayoutAnimationController.ORDER_NORMAL
        val linearLayout = findViewById<LinearLayout>(R.id.main_all)
        linearLayout.layoutAnimation = mController
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code passed to DoodleActivity in initDoodle; the two must stay equal
        // or the result is ignored.
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            // The editor puts the saved image path under key_image_path; data!! requires a result
            // intent whenever RESULT_OK arrives with code 101.
            val path = data!!.getStringExtra("key_image_path")
            BitmapUtil.saveBitmapToDir(path!!,this)
            // The bitmap is saved to the directory first; then the share screen opens with the
            // same path.
            SharesActivity.goSharesActivity(this,path)
        }
    }

    override fun onBackPressed() {
        val timeNow : Long = System.currentTimeMillis()
        // Exit needs two presses within 2000 ms. Because mLastBackTime starts at 0, the first press
        // always shows the toast and records the time; only a press inside that window reaches
        // super.
        if (timeNow - mLastBackTime < 2000){
            super.onBackPressed()
        }else{
            Toast.makeText(this,getString(R.string.再按一次退出程序),Toast.LENGTH_SHORT).show()
            mLastBackTime = timeNow
        }
    }

    /**
     * Uses the same test as isWifi, so a mobile-data connection also returns false.
     */
    fun isNetState(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
    }
    /**
     * 获取活动旋转角度
     * @param activity 活动实例
     * @return 旋转角度
     */
     fun getDisplayRotation(activity: Activity): Int {
        // Turns the Surface rotation constant into degrees, e.g. ROTATION_90 gives 90; any other
        // value gives 0.
        val rotation: Int = activity.getWindowManager().getDefaultDisplay().getRotation()
        when (rotation) {
            Surface.ROTATION_270 -> return 270
            Surface.ROTATION_180 -> return 180
            Surface.ROTATION_90 -> return 90
            Surface.ROTATION_0 -> return 0
        }
        return 0
    }

    fun isLandscape(context: Context):Boolean{
        // Both this and isPortrait return false for ORIENTATION_UNDEFINED, so they are not exact
        // opposites.
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortrait(context: Context):Boolean{
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT
    }

}
