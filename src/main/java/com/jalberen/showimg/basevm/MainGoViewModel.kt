/*
 * Holds a screen's banner list as LiveData: loadBanner reads the current list from MainResponse
 * and publishes it to mBanner's observers.
 */
package com.jalberen.showimg.basevm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalberen.showimg.data.bean.Banner
import com.jalberen.showimg.data.response.MainResponse

open class BaseViewModel : ViewModel()

class MainGoViewModel(private val mainResponse: MainResponse) : BaseViewModel() {
    val mBanner = MutableLiveData<List<Banner>>()

    fun loadBanner(context: Context) {
        // Assigning value must happen on the main thread, and the list is read synchronously
        // before it.
        mBanner.value = mainResponse.getBanner(context)
    }
}
