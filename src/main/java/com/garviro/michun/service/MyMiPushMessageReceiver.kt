/*
 * Receives Xiaomi push callbacks and, unlike the Huawei and Meizu adapters, forwards nothing to
 * JPush: clicks, arrivals and register results are only written to the error log under one tag,
 * and command results go straight to the base PushMessageReceiver.
 */
package com.garviro.michun.service

import android.content.Context
import android.util.Log
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MyMiPushMessageReceiver : PushMessageReceiver() {
    private val TAG = "PushMessageReceiver"

    fun isRongPush() = true

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Log.e(TAG, "[JPush mi onNotificationMessageClicked] $message")
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        Log.e(TAG, "[JPush mi onNotificationMessageArrived] $message")
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        Log.e(TAG, "[JPush mi onReceiveRegisterResult] $message")
        val command = message.command
        val arguments = message.commandArguments
        // Arguments may be null or short, so each slot is read only when present; a one-element
        // list gives cmdArg1 = arguments[0] and cmdArg2 = null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        if (command == "register") {
            message.resultCode
        }
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        super.onCommandResult(context, message)
    }
}
