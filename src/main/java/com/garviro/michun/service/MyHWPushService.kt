/*
 * Bridges Huawei HMS push callbacks into JPush: each of the five overridden HmsMessageService
 * callbacks hands its arguments unchanged to one PluginHuaweiPlatformsService.
 */
package com.garviro.michun.service

import cn.jpush.android.service.PluginHuaweiPlatformsService
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class MyHWPushService : HmsMessageService() {
    /**
     * Created once per service instance and shared by every callback, so tokens, messages and send
     * results all reach the same plugin object.
     */
    val service = PluginHuaweiPlatformsService()
    override fun onNewToken(token: String) {
        service.onNewToken(token)

    }

    override fun onMessageReceived(msg: RemoteMessage) {
        service.onMessageReceived(msg)
    }

    override fun onMessageSent(msgId: String) {
        //上行消息回执
        service.onMessageSent(msgId)
    }

    override fun onSendError(msgId: String, exception: Exception) {
        //上行消息回执异常
        service.onSendError(msgId,exception)
    }

    override fun onDeletedMessages() {
        //连接服务器失败，通知消息被删除
        service.onDeletedMessages()
    }
}
