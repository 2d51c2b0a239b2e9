/*
 * Runs QQ login through the Tencent SDK and passes the outcome to Dart over the shared channel.
 * setChannel and setActivity must both come before login. login starts the SDK screen, and
 * onActivityResult hands the returned intent back to the SDK with the same listener. That listener
 * turns each callback into a state/result map, which loginResult sends.
 */
package com.garviro.garviro_login_pay_plugin.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garviro.garviro_login_pay_plugin.Config
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class QQMethod private constructor() {
    private lateinit var mActivity: Activity
    /**
     * The plugin's application context, which Tencent.createInstance receives on every login.
     */
    private lateinit var mContext: Context
    private lateinit var mChannel: MethodChannel

    companion object {
        /**
         * The lazy is SYNCHRONIZED, so every thread gets the one instance, created on the first
         * getInstance.
         */
        private val sInstance: QQMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QQMethod() }

        fun getInstance(): QQMethod = sInstance
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setChannel(channel: MethodChannel, context: Context) {
        mChannel = channel
        mContext = context
    }

    /**
     * The outcome goes to Flutter as flutter_method_qq_loginResult: the state ("complete", "error"
     * or "cancel") and the SDK's JSON ("" on cancel).
     */
    private val loginListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            // response is Any?; Kotlin's toString on null gives "null", and otherwise gives the
            // object's own text, which is the JSON for a JSONObject.
            loginResult("complete", response.toString())
        }

        override fun onError(error: UiError) {
            // Builds a JSON object with code and msg taken from the UiError.
            loginResult("error", JSONObject().put("code", error.errorCode).put("msg", error.errorMessage).toString())
        }

        override fun onCancel() {
            loginResult("cancel", "")
        }
    }

    private fun loginResult(state: String, result: String) {
        // Both keys are always sent, so Dart can read the state before it parses the result
        // string.
        mChannel.invokeMethod(
            Config.flutter_method_qq_loginResult,
            mapOf(Config.argument_qq_loginState to state, Config.argument_qq_loginResult to result)
        )
    }

    /**
     * Opens the QQ login screen; its answer comes back through onActivityResult.
     */
    fun login(appId: String) {
        // A new Tencent instance is created for each call with the given appId; "all" is passed as
        // the SDK's scope argument.
        Tencent.createInstance(appId, mContext).login(mActivity, "all", loginListener)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The same listener object is used, so every result goes through loginResult whichever
        // login call started it.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }
}
