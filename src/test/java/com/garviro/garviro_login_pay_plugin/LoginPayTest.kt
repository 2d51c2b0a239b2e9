/*
 * Robolectric tests that call the login-pay channel through Host and check both the call's reply
 * and what the plugin sends to Dart. PhoneNumberAuthHelper.answer, PayTask.answer and
 * Tencent.answer script the next SDK response. Each test therefore first sees the default outcome
 * and then a scripted one.
 */
package com.garviro.garviro_login_pay_plugin

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.alipay.sdk.app.PayTask
import com.garviro.michun.example.Host
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.garviro.garviro_login_pay_plugin.utils.FileUtils
import com.tencent.tauth.Tencent
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginPayTest {
    /**
     * Must match the channel name the plugin registers.
     */
    private val ch = "garviro_login_pay_plugin"
    /**
     * JUnit creates one instance per test method, so each test gets a fresh host.
     */
    private val host = Host.start()

    /**
     * The latest arguments sent to Dart under that method name; last throws NoSuchElementException
     * if none were sent.
     */
    private fun lastSent(method: String) = host.sent.last { it.call.method == method }.call.arguments

    @Test
    fun numberAuthRoutesByCodeAndLoginState() {
        host.call(ch, Config.native_method_aliAuth_initSdk, mapOf(Config.argument_aliAuth_key to "key"))
        // Failure outside a login answers the call.
        assertEquals(PhoneNumberAuthHelper.REFUSED, host.call(ch, Config.native_method_aliAuth_checkEnvAvailable, mapOf(Config.argument_aliAuth_type to 2)).value)
        // A success other than 600000 answers the call, even during a login.
        PhoneNumberAuthHelper.answer(true, """{"code":"600001"}""")
        val login = mapOf(Config.argument_aliAuth_appId to "102", Config.argument_aliAuth_privacyOne to "Terms", Config.argument_aliAuth_privacyOneUrl to "https://t")
        assertEquals("""{"code":"600001"}""", host.call(ch, Config.native_method_aliAuth_getLoginToken, login).value)
        // The login page must be showing, with a white status bar and the first privacy entry as a
        // name and URL pair.
        val helper = PhoneNumberAuthHelper.getInstance(host.activity, null)
        host.call(ch, Config.native_method_aliAuth_hideLoginLoading)
        assertTrue(helper.isLoginPageShown)
        val config = helper.authUIConfig
        assertEquals(Color.WHITE, config.get("StatusBarColor"))
        assertEquals(listOf("Terms", "https://t"), config.get("AppPrivacyOne"))
        // Initialised again before the next round of scripted answers.
        host.call(ch, Config.native_method_aliAuth_initSdk, mapOf(Config.argument_aliAuth_key to "key"))
        // 600000 and a failure during a login go to Dart; a failure before the page also answers the call.
        PhoneNumberAuthHelper.answer(true, """{"code":"600000","token":"t1"}""")
        // A null kind means the call got no reply at all.
        assertNull(host.call(ch, Config.native_method_aliAuth_getLoginToken, mapOf<String, Any>()).kind)
        assertEquals(mapOf("argument_aliAuth_loginResult" to """{"code":"600000","token":"t1"}"""), lastSent("flutter_method_aliAuth_loginResult"))
        // REFUSED during a login reaches both the caller and Dart.
        assertEquals(PhoneNumberAuthHelper.REFUSED, host.call(ch, Config.native_method_aliAuth_getLoginToken, login).value)
        assertEquals(mapOf("argument_aliAuth_loginResult" to PhoneNumberAuthHelper.REFUSED), lastSent("flutter_method_aliAuth_loginResult"))
        // A name with no branch replies notImplemented.
        assertEquals("notImplemented", host.call(ch, "native_method_unknown").kind)
    }

    @Test
    fun payResultReachesDartAsJson() {
        host.call(ch, Config.native_method_ali_pay, mapOf(Config.argument_ali_payInfo to "order=1"))
        // Without a scripted answer the status is 6001.
        assertEquals("6001", JSONObject(lastSent("flutter_method_ali_payResult") as String).getString("resultStatus"))
        PayTask.answer(mapOf("resultStatus" to "9000", "result" to "ok"))
        host.call(ch, Config.native_method_ali_pay, mapOf(Config.argument_ali_payInfo to "order=2"))
        // The result map is sent to Dart as JSON, with keys in the order they were inserted.
        assertEquals("""{"resultStatus":"9000","result":"ok"}""", lastSent("flutter_method_ali_payResult"))
    }

    @Test
    fun qqLoginResultComesThroughActivityResult() {
        val shadow = shadowOf(host.activity)
        host.call(ch, Config.native_method_qq_login, mapOf(Config.argument_qq_appId to "1101"))
        // The started activity's intent is fed back as the result and reaches
        // QQMethod.onActivityResult; with nothing scripted, the listener reports error.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals("error", (lastSent(Config.flutter_method_qq_loginResult) as Map<*, *>)[Config.argument_qq_loginState])
        Tencent.answer(JSONObject().put("openid", "o1"))
        host.call(ch, Config.native_method_qq_login, mapOf(Config.argument_qq_appId to "1101"))
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals(mapOf(Config.argument_qq_loginState to "complete", Config.argument_qq_loginResult to """{"openid":"o1"}"""), lastSent(Config.flutter_method_qq_loginResult))
    }

    @Test
    fun verifyOutcomeSentWhenUserReturns() {
        host.call(ch, Config.native_method_ali_verify, mapOf(Config.argument_ali_verifyUrl to "https://c/v?id=1"))
        // The launched URI must carry the certification URL percent-encoded in its query.
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fc%2Fv%3Fid%3D1", shadowOf(host.activity).nextStartedActivity.dataString)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("michun://verify?certify_id=1"))
        // onNewIntent is called before onResume, which is the order AliVerify depends on.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnNewIntent(host.activity, back); callActivityOnResume(host.activity) }
        assertEquals(mapOf(Config.argument_ali_verifyResult to "michun://verify?certify_id=1"), lastSent(Config.flutter_method_ali_verifyResult))
    }

    @Test
    fun posterIsShareSizedAndItsQrReadsBack() {
        // An empty QR text gives an empty path.
        assertEquals("", host.call(ch, Config.native_method_getImageShare, mapOf(Config.argument_qr to ""), 10000, 10000).value)
        val path = host.call(ch, Config.native_method_getImageShare, mapOf(Config.argument_qr to "https://d/u?i=7"), 10000, 10000).value as String
        val poster = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The poster must be 1080 by 1920.
        assertEquals(listOf(1080, 1920), listOf(poster.width, poster.height))
        val pixels = IntArray(1080 * 1920).also { poster.getPixels(it, 0, 1080, 0, 0, 1080, 1920) }
        // ZXing decoding of the whole poster must give back the original text.
        assertEquals("https://d/u?i=7", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(1080, 1920, pixels)))).text)
        FileUtils.saveImageToGallery(host.activity, poster)
        // The gallery copy must be the only other file in the poster's directory.
        val saved = File(path).parentFile.listFiles()!!.filter { it.path != path }.single().readBytes()
        assertEquals(1080, BitmapFactory.decodeByteArray(saved, 0, saved.size).width)
    }
}
