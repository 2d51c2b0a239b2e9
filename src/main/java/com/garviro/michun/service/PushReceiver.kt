/*
 * Handles JPush callbacks for the app: custom messages are rebroadcast inside the app,
 * registration triggers a broadcast, an opened notification starts MainActivity with its title and
 * content, and notification button clicks, vendor token results and alias results are logged. The
 * remaining callbacks only log or defer to JPushMessageReceiver. All logging is at error level
 * under one tag, except the missing-extra case in onMultiActionClicked.
 */
package com.garviro.michun.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.garviro.michun.MainActivity

class PushReceiver : JPushMessageReceiver() {
    private val TAG = "PushMessageReceiver"

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[JPush onMessage] $customMessage")
        // The custom message text goes out under the "msg" extra to this app's own receivers
        // registered for this action string; other apps don't get it.
        val msgIntent = Intent("com.jiguang.demo.message")
        msgIntent.putExtra("msg", customMessage.message)
        msgIntent.setPackage(context.packageName)
        context.sendBroadcast(msgIntent)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[JPush onNotifyMessageOpened] $message")
        try {

            //打开自定义的Activity
            val i = Intent(context, MainActivity::class.java)
            val bundle = Bundle()
            // The title and content travel to MainActivity as string extras under these two keys;
            // a null title or content is stored as null.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle)
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent)
            i.putExtras(bundle)

            // A receiver's context is not an Activity, so Android requires NEW_TASK to start one;
            // CLEAR_TOP removes activities above an existing MainActivity in that task.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(i)
        } catch (e: Throwable) {
            e.fillInStackTrace()
        }

    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[JPush onMultiActionClicked] 用户点击了通知栏按钮")
        // Null when the intent has no extras or no string under this key; both cases end in the
        // debug log and return below.
        val nActionExtra = intent.extras?.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        // Three known extra values each get their own log line; any other value is logged as
        // undefined.
        when (nActionExtra) {
            "my_extra1" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            "my_extra2" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            "my_extra3" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            else -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[JPush onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[JPush onNotifyMessageDismiss] $message")
    }

    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[JPush onRegister] $registrationId")
        // Unlike onMessage, this broadcast carries no extras and no package restriction; the
        // registration id is only logged.
        val rIntent = Intent("com.jiguang.demo.register")
        context.sendBroadcast(rIntent)
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[JPush onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[JPush onCommandResult] $cmdMessage")
        // Only command 10000 with a non-null extra Bundle is decoded; every other command result
        // is just logged above.
        if (cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            val token = cmdMessage.extra.getString("token")
            // Bundle.getInt yields 0 when the key is missing, which falls to "unkown"; for example
            // platform 4 logs the token with label OPPO.
            val which = cmdMessage.extra.getInt("platform")
            val label = when (which) {
                1 -> "小米"
                2 -> "华为"
                3 -> "魅族"
                4 -> "OPPO"
                5 -> "VIVO"
                6 -> "ASUS"
                7 -> "荣耀"
                8 -> "FCM"
                else -> "unkown"
            }
            Log.e(TAG, "----------获取到 $label 的token:$token")
        }
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // The base handler runs first, then the whole result message is logged.
        super.onAliasOperatorResult(context, jPushMessage)
        Log.e(TAG, "-------onAliasOperatorResult---获取到 $jPushMessage")
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[JPush onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }
}
