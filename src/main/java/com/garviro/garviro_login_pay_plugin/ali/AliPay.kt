/*
 * Runs an Alipay payment for a Flutter caller through one shared instance and reports the outcome
 * back over the channel. aliPay calls the blocking PayTask.payV2 on a new thread, then hands the
 * result map to mHandler, which calls aliPayResult on the thread whose Looper it was built on;
 * that method sends the map to Flutter as a JSON string.
 */
package com.garviro.garviro_login_pay_plugin.ali

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

class AliPay private constructor() {
    private var mActivity: Activity? = null
    private lateinit var mContext: Context
    private lateinit var mChannel: MethodChannel
    private lateinit var mResult: MethodChannel.Result

    private var state = 0

    companion object {
        const val LOGIN_TOKEN = 1

        val instance: AliPay by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AliPay()
        }
    }


    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setChannel(channel: MethodChannel, context: Context) {
        mChannel = channel
        mContext = context
    }

    /**
     * setActivity and setChannel must run first; each call starts its own thread.
     */
    fun aliPay(info: String) {
        val runnable = Runnable {
            val alipay = PayTask(mActivity)
            val result: Map<String, String> = alipay.payV2(info, true)

            val msg = Message()
            msg.what = 256
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            aliPayResult(msg.obj)
        }
    }

    fun aliPayResult(resp: Any) {
        mChannel.invokeMethod(
            "flutter_method_ali_payResult",
            Gson().toJson(resp)
        )
    }
}
