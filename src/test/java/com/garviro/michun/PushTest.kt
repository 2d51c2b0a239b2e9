/*
 * Tests the push side: tag and alias calls over the method channel, PushReceiver's callbacks, the
 * vendor receivers and the custom message classes registered at start-up. Host.push makes one
 * channel call with quietMs 0 and returns its result. logs lists what was written under the
 * PushMessageReceiver tag, so most checks read its last entry. Tag and alias state is read back
 * from JPushInterface's static fields.
 */
package com.garviro.michun

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine
import com.garviro.michun.example.Host
import com.garviro.michun.message.JsonMessage
import com.garviro.michun.service.MyHWPushService
import com.garviro.michun.service.MyMZPushReceiver
import com.garviro.michun.service.MyMiPushMessageReceiver
import com.garviro.michun.service.PushReceiver
import com.huawei.hms.push.RemoteMessage
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import io.rong.imlib.MessageTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun Host.push(method: String, arg: Any? = null) = call("com.garviro.michun", method, arg, quietMs = 0)
    private fun logs() = ShadowLog.getLogsForTag("PushMessageReceiver").map { it.msg }

    @Test
    fun tagsAndAliasReachThePushService() {
        val host = Host.start()
        // Tags travel as a JSON array string. Each tag call uses the next sequence, 2 through 5
        // here, while alias calls count separately from 0; deleting the alias leaves null.
        host.push("native_method_setJGTags", """["vip","male"]""")
        assertEquals(setOf("vip", "male") to 2, JPushInterface.tags.toSet() to JPushInterface.tagSequence)
        host.push("native_method_addJGTags", """["new"]""")
        assertEquals(setOf("vip", "male", "new") to 3, JPushInterface.tags.toSet() to JPushInterface.tagSequence)
        host.push("native_method_deleteJGTags", """["vip"]""")
        assertEquals(setOf("male", "new") to 4, JPushInterface.tags.toSet() to JPushInterface.tagSequence)
        host.push("native_method_cleanJGTags")
        assertEquals(emptySet<String>() to 5, JPushInterface.tags.toSet() to JPushInterface.tagSequence)
        host.push("native_method_setJGAlias", "user42")
        assertEquals("user42" to 0, JPushInterface.alias to JPushInterface.aliasSequence)
        host.push("native_method_deleteJGAlias")
        assertEquals(null to 1, JPushInterface.alias to JPushInterface.aliasSequence)
    }

    @Test
    fun tagListIsAJsonArrayOfStrings() {
        val host = Host.start()
        // Duplicates collapse into the set, so a, a, b leaves two tags.
        host.push("native_method_setJGTags", """["a","a","b"]""")
        assertEquals(setOf("a", "b"), JPushInterface.tags.toSet())
        // A truncated array answers error and leaves the earlier tags untouched.
        assertEquals("error", host.push("native_method_addJGTags", """["c",""").kind)
        assertEquals(setOf("a", "b"), JPushInterface.tags.toSet())
    }

    @Test
    fun pushReceiverHandlesTheServiceCallbacks() {
        // single() fails unless exactly one receiver matches the RECEIVER_MESSAGE action with the
        // package as category, and that one must be PushReceiver.
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").addCategory(app.packageName).setPackage(app.packageName), 0)
        assertEquals(PushReceiver::class.java.name, receivers.single().activityInfo.name)
        val r = PushReceiver()
        // onMessage and onRegister each send one broadcast in call order, limited to the app's
        // package; the message text rides in the msg extra.
        r.onMessage(app, CustomMessage().apply { message = "hello" })
        r.onRegister(app, "reg1")
        val sent = shadowOf(app).broadcastIntents
        assertEquals("com.jiguang.demo.message" to "hello", sent[0].action to sent[0].getStringExtra("msg"))
        assertEquals(app.packageName, sent[0].`package`)
        assertEquals("com.jiguang.demo.register", sent[1].action)
        // Opening a notification starts MainActivity with title and content under JPush's extra
        // keys.
        r.onNotifyMessageOpened(app, NotificationMessage().apply { notificationTitle = "T"; notificationContent = "C" })
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("T", opened.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"))
        assertEquals("C", opened.getStringExtra("cn.jpush.android.ALERT"))
        // my_extra2 selects the log line for the second button.
        r.onMultiActionClicked(app, Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra2"))
        assertEquals("[onMultiActionClicked] 用户点击通知栏按钮二", logs().last())
        // Command 10000 logs the token from its extras under the label for its platform number.
        r.onCommandResult(app, CmdMessage(10000, 0, "", Bundle().apply { putString("token", "tk"); putInt("platform", 2) }))
        assertEquals("----------获取到 华为 的token:tk", logs().last())
    }

    @Test
    fun command10000LabelsEachPlatform() {
        // Entry i is the label expected for platform i; 0 and 9 share the fallback label, so only
        // 1 through 8 have names of their own.
        val labels = listOf("unkown", "小米", "华为", "魅族", "OPPO", "VIVO", "ASUS", "荣耀", "FCM", "unkown")
        labels.forEachIndexed { which, label ->
            PushReceiver().onCommandResult(null, CmdMessage(10000, 0, "", Bundle().apply { putInt("platform", which) }))
            assertEquals("----------获取到 $label 的token:null", logs().last())
        }
        // A 10000 command without extras, and an unrelated command such as 2003, each still add
        // exactly one log line.
        val before = logs().size
        PushReceiver().onCommandResult(null, CmdMessage(10000, 0, "", null))
        PushReceiver().onCommandResult(null, CmdMessage(2003, 0, "", Bundle().apply { putInt("platform", 2) }))
        assertEquals(before + 2, logs().size)
    }

    @Test
    fun multiActionWithoutItsExtraOnlyLogs() {
        // Without the action extra under its own key, each call logs only the null-extra line and
        // no button line.
        PushReceiver().onMultiActionClicked(null, Intent())
        PushReceiver().onMultiActionClicked(null, Intent().putExtra("other", "my_extra1"))
        assertEquals(List(2) { "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null" }, logs().filter { it.startsWith("ACTION") })
        assertTrue(logs().none { it.startsWith("[onMultiActionClicked]") })
        // An unknown value logs the undefined-button line.
        PushReceiver().onMultiActionClicked(null, Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra9"))
        assertEquals("[onMultiActionClicked] 用户点击通知栏按钮未定义", logs().last())
    }

    @Test
    fun vendorReceiversHandOverOrLog() {
        // setupService creates the service through its lifecycle; hw.service then holds the token
        // and messages in arrival order.
        val hw = Robolectric.setupService(MyHWPushService::class.java)
        hw.onNewToken("hw-token")
        hw.onMessageReceived(RemoteMessage("m1", "{}"))
        assertEquals("hw-token", hw.service.token)
        assertEquals(listOf("token hw-token", "message RemoteMessage{messageId='m1', data='{}'}"), hw.service.received)
        val mz = MyMZPushReceiver()
        // The register-feedback intent carries registration_id mz1; both it and the direct click
        // reach mz.receiver, in that order.
        mz.onReceive(app, Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK").putExtra("registration_id", "mz1"))
        mz.onNotificationClicked(app, null)
        assertEquals(listOf("register mz1", "clicked null"), mz.receiver.received)
        // This receiver only logs the result, beginning with the command message's string form.
        MyMiPushMessageReceiver().onReceiveRegisterResult(app, MiPushCommandMessage("register", listOf("a"), 0))
        assertTrue(logs().last().startsWith("[JPush mi onReceiveRegisterResult] MiPushCommandMessage{command='register'"))
    }

    @Test
    fun customMessagesAreRegisteredAndRoundTrip() {
        Host.start()
        val classes = RCIMWrapperEngine.getInstance().messageContentClassList
        // The registered classes carry seven distinct MessageTag values.
        assertEquals(7, classes.map { it.getAnnotation(MessageTag::class.java).value }.toSet().size)
        for (cls in classes) {
            // Each class must decode its own encoded bytes back to the same class and the exact
            // text, including the non-ASCII value and the escaped quote.
            val text = """{"gift":"玫瑰","n":"a\"b"}"""
            val bytes = (cls.getConstructor(String::class.java).newInstance(text) as JsonMessage).encode()
            val back = cls.getConstructor(ByteArray::class.java).newInstance(bytes) as JsonMessage
            assertEquals(cls to text, back.javaClass to back.content)
        }
    }
}
