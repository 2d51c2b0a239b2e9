/*
 * Opens the Alipay certification page for a URL and reports to Dart once the user comes back to
 * the app. verify arms a waiting flag, onNewIntent captures any return URL while it is armed, and
 * onResume sends the one result and disarms. The host Activity therefore has to pass its
 * onNewIntent and onResume calls here.
 */
package com.garviro.garviro_login_pay_plugin.ali

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garviro.garviro_login_pay_plugin.Config
import io.flutter.plugin.common.MethodChannel
import java.net.URLEncoder
import kotlin.LazyThreadSafetyMode

/**
 * Alipay identity verification has no client SDK: the certification URL opens in Alipay, which
 * sends the user back through the return URL (a new intent) or the user simply returns.
 */
class AliVerify private constructor() {
    private lateinit var mActivity: Activity
    private lateinit var mChannel: MethodChannel
    /**
     * True from verify until the next onResume; both callbacks check it, so unrelated intents and
     * resumes are ignored.
     */
    private var waiting = false
    /**
     * Cleared by verify so that a URL from an earlier round is never sent again.
     */
    private var returnData: String? = null

    companion object {
        private val sInstance: AliVerify by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliVerify() }

        fun getInstance(): AliVerify = sInstance
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setChannel(channel: MethodChannel) {
        mChannel = channel
    }

    fun verify(url: String) {
        waiting = true
        returnData = null
        // URLEncoder form-encodes the target before it becomes a query value; for example ':'
        // becomes %3A and '?' becomes %3F.
        val uri = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8")
        // Needs setActivity first; mActivity is lateinit and throws if it was never set.
        mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * Keeps the return URL Alipay opened the app with; onResume, which follows, sends it.
     */
    fun onNewIntent(intent: Intent) {
        if (waiting) {
            // dataString is null when the intent carries no data, and onResume then sends "".
            returnData = intent.dataString
        }
    }

    /**
     * The first resume after verify sends flutter_method_ali_verifyResult with the return URL, ""
     * when the user came back without one. Dart then asks its server for the outcome.
     */
    fun onResume() {
        if (waiting) {
            // Cleared before sending, so a second resume sends nothing.
            waiting = false
            mChannel.invokeMethod(
                Config.flutter_method_ali_verifyResult,
                mapOf(Config.argument_ali_verifyResult to (returnData ?: ""))
            )
        }
    }
}
