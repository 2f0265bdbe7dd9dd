package com.jalberen.showimg.model.customs

import android.content.Context
import androidx.appcompat.app.AlertDialog

object Hunning {
    var signedIn = false

    fun isLogin() = signedIn
}

/** No settings server: it succeeds at once. */
object Toups {
    interface Callback {
        fun onSuccess()
    }

    fun getDataSetting(callback: Callback) = callback.onSuccess()
}

/** Sign-in stand-in (sign-in services are not rebuilt): its button signs in through Hunning. */
class LoginDialog(context: Context) : AlertDialog(context) {
    init {
        setMessage("请先登录")
        setButton(BUTTON_POSITIVE, "登录") { _, _ -> Hunning.signedIn = true }
    }
}
