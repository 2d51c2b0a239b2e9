/*
 * Adapts Meizu push callbacks to JPush by forwarding every one of the twelve overridden
 * MzPushMessageReceiver methods, with the same arguments, to a single PluginMeizuPlatformsReceiver
 * held in a field. No method adds logic of its own, so registration, message, notification,
 * subscription and builder events all take one path: Meizu SDK, then this receiver, then the
 * plugin receiver.
 */
package com.garviro.michun.service

import android.content.Context
import android.content.Intent
import cn.jpush.android.service.PluginMeizuPlatformsReceiver
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

class MyMZPushReceiver : MzPushMessageReceiver() {
    /**
     * One plugin receiver per instance of this class; nullable contexts and payloads are passed on
     * as received, with no null checks here.
     */
    val receiver = PluginMeizuPlatformsReceiver()
    /**
     * super.onReceive is not called, so the raw broadcast intent is handled by the plugin receiver
     * rather than by this class's base dispatch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        receiver.onReceive(context, intent)
    }

    override fun onRegister(context: Context?, token: String?) {
        receiver.onRegister(context, token)
    }

    override fun onMessage(context: Context?, msg: String?) {
        receiver.onMessage(context, msg)
    }

    override fun onNotificationArrived(context: Context?, message: MzPushMessage?) {
        receiver.onNotificationArrived(context, message)
    }

    override fun onNotificationClicked(context: Context?, message: MzPushMessage?) {
        receiver.onNotificationClicked(context, message)
    }

    override fun onUnRegister(context: Context?, bool: Boolean) {
        receiver.onUnRegister(context, bool)
    }

    override fun onPushStatus(context: Context?, status: PushSwitchStatus?) {
        receiver.onPushStatus(context, status)
    }

    override fun onRegisterStatus(context: Context?, message: RegisterStatus?) {
        receiver.onRegisterStatus(context, message)
    }

    override fun onUnRegisterStatus(context: Context?, status: UnRegisterStatus?) {
        receiver.onUnRegisterStatus(context, status)
    }

    override fun onSubTagsStatus(context: Context?, message: SubTagsStatus?) {
        receiver.onSubTagsStatus(context,message)
    }

    override fun onSubAliasStatus(context: Context?, status: SubAliasStatus?) {
        receiver.onSubAliasStatus(context, status)
    }

    /**
     * The builder reference is handed over as is, so any change the plugin receiver makes lands on
     * the same object the SDK passed in.
     */
    override fun onUpdateNotificationBuilder(pushNotificationBuilder: PushNotificationBuilder?) {
        receiver.onUpdateNotificationBuilder(pushNotificationBuilder)
    }
}
