/*
 * Drives the app's native side through a started Host: each test calls channel methods by name and
 * checks one of three things: the returned value, the last message sent back toward Dart, or the
 * Android state the call changed. Methods that answer later, such as getOAID and getLocation, are
 * read through sent. Consent, Umeng and identifier state lives in SPUtils and in static fields,
 * which reset clears before every test. The last tests call utility classes directly against
 * Robolectric shadows.
 */
package com.garviro.michun

import android.app.*
import android.content.*
import android.hardware.*
import android.location.*
import android.telephony.TelephonyManager
import android.view.WindowManager.LayoutParams.*
import com.blankj.utilcode.util.SPUtils
import com.garviro.michun.example.Host
import com.garviro.michun.utils.*
import com.github.gzuliyujiang.oaid.*
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.loader.FlutterLoader
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.BaseCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowBuild.*
import java.io.File
import java.util.zip.*

@RunWith(RobolectricTestRunner::class)
class AppChannelTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val host by lazy { Host.start() }

    // All names but getIsMiUi get the native_method_ prefix: c("getOAID") calls
    // native_method_getOAID on com.garviro.michun, while getIsMiUi is sent as is.
    private fun c(m: String, a: Any? = null) = host.call("com.garviro.michun", if (m == "getIsMiUi") m else "native_method_$m", a)
    private fun v(m: String, a: Any? = null) = c(m, a).value
    // Reads argument_<k> from the newest flutter_method_<k> message, so repeated calls see the
    // latest answer; with no such message, last throws NoSuchElementException.
    private fun sent(k: String) = (host.sent.last { it.call.method == "flutter_method_$k" }.call.arguments as Map<*, *>)["argument_$k"]

    @Before
    fun reset() {
        SPUtils.getInstance().clear()
        UMConfigure.inited = false
        DeviceIdentifier.registered = null
        MobclickAgent.recorded.clear()
    }

    @Test
    fun consentJob() {
        // Start-up alone must pre-initialise Umeng, but it must neither fully initialise it nor
        // register the identifier before consent.
        assertTrue(host.activity != null && UMConfigure.preInited && !UMConfigure.inited)
        assertNull(DeviceIdentifier.registered)
        c("consentAgreement")
        assertTrue(SPUtils.getInstance().getBoolean(Config.sp_key_consentAgreement) && UMConfigure.inited)
        assertSame(App.app, DeviceIdentifier.registered)
    }

    @Test
    fun sdksWaitForStoredConsent() {
        val a = app as App
        // The same App runs onCreate twice: without the stored flag nothing registers, and after
        // storing it registration happens, so the flag is read on each onCreate.
        a.onCreate()
        assertNull(DeviceIdentifier.registered)
        SPUtils.getInstance().put(Config.sp_key_consentAgreement, true)
        a.onCreate()
        assertSame(app, DeviceIdentifier.registered)
    }

    @Test
    fun appInfoJob() {
        assertEquals(listOf("com.garviro.michun", 21000, "pro", "YOUR_UMENG_APP_KEY", "10111110011001"),
            listOf("getPackageName", "getVersionCode", "getPlatformType", "getUmengAppKey", "getChannelId").map { v(it) })
        // The entry holds vivo plus a newline; the expected result vivo shows the line break is
        // dropped when the channel is read.
        val apk = File.createTempFile("app", ".apk")
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("META-INF/channel")); it.write("vivo\n".toByteArray()) }
        host.activity.applicationInfo.sourceDir = apk.path
        assertEquals("vivo", v("getChannelId"))
    }

    @Test
    fun identityJob() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("86123")
        assertEquals("86123", v("getIMEI"))
        assertEquals(List(3) { "success" }, listOf("getABI", "getAndroidId", "getUserAgent").map { c(it).kind })
        // getOAID answers through a later OAIDResult message; with no provider cursor it carries
        // an empty string.
        c("getOAID")
        assertEquals("", sent("OAIDResult"))
        // This cursor gives o42 for any column of its first row, and close does nothing so callers
        // may close it.
        shadowOf(app.contentResolver).setCursor(DeviceID.PROVIDER, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndexOrThrow(n: String) = 0
            override fun getString(i: Int) = "o42"
            override fun close() {}
        })
        c("getOAID")
        assertEquals("o42", sent("OAIDResult"))
    }

    @Test
    fun checksJob() {
        assertEquals(listOf(true, 0, false, false, false),
            listOf("isSimulator", "getDeviceLevel", "isScript", "isAccessibilityOpen", "getIsMiUi").map { v(it) })
    }

    @Test
    fun locationJob() {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location("network"))
        // Without ACCESS_COARSE_LOCATION the result is empty despite a last known location; with
        // it, the network Location gives "--"; with no last location it is empty again.
        c("getLocation")
        assertEquals("", sent("locationResult"))
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        c("getLocation")
        assertEquals("--", sent("locationResult"))
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null)
        c("getLocation")
        assertEquals("", sent("locationResult"))
    }

    @Test
    fun notificationJob() {
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // args("badge", 2) gives argument_badge_title, argument_badge_text, argument_badge_id 7
        // and argument_badge_count 2; setNotification is given the notification_ keys and
        // showBadge the badge_ ones.
        fun args(p: String, n: Int) = mapOf("argument_${p}_title" to "Hi", "argument_${p}_text" to "New", "argument_${p}_id" to 7, "argument_${p}_count" to n)
        c("setNotification", args("notification", 3))
        assertEquals(3, nm.getNotification(7).number)
        // A count of 0 removes notification 7 rather than posting it.
        c("setNotification", args("notification", 0))
        assertNull(nm.getNotification(7))
        c("showBadge", args("badge", 2))
        assertEquals(2, nm.getNotification(7).number)
    }

    @Test
    fun filesJob() {
        val apk = File(app.filesDir, "u.apk").apply { writeText("abc") }
        // The upper-case hex MD5 digest of the three bytes abc written above.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", v("getFileMD5", mapOf("path" to apk.path)))
        c("installApk", mapOf("argument_apk_path" to apk.path + "x"))
        assertNull(shadowOf(app).nextStartedActivity)
        c("installApk", mapOf("argument_apk_path" to apk.path))
        assertEquals("content://com.garviro.michun.provider/files/u.apk", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun umengJob() {
        assertEquals(MobclickAgent.PageMode.MANUAL, host.let { MobclickAgent.pageMode })
        // Each method runs once with the event name and once without; only named calls are
        // recorded, so six calls give three entries in order.
        for (m in listOf("umengPageStart", "umengEvent", "umengPageEnd")) {
            c(m, mapOf("argument_umeng_event" to "live"))
            c(m)
        }
        assertEquals(listOf("pageStart:live", "event:live", "pageEnd:live"), MobclickAgent.recorded)
    }

    @Test
    fun screenJob() {
        val on = { host.activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0 }
        c("setLockPatternEnabled", mapOf("enabled" to false))
        assertTrue(on())
        c("setLockPatternEnabled", mapOf("enabled" to true))
        assertFalse(on())
        c("startActivity")
        assertEquals(MainActivity::class.java.name, shadowOf(host.activity).nextStartedActivity.component?.className)
    }

    @Test
    fun hotFixLoaderChoice() {
        val loader = FlutterInjector.instance().flutterLoader() as PSCFlutterLoader
        val find = FlutterLoader::class.java.getDeclaredMethod("findAotLibrary", Context::class.java).apply { isAccessible = true }
        val patched = File(app.filesDir, "libapp.so")
        // Without libapp.so in filesDir another path is returned; once the file exists, its path
        // is chosen.
        assertNotEquals(patched.path, find(loader, app))
        patched.writeText("so")
        assertEquals(patched.path, find(loader, app))
    }

    @Test
    fun simulatorTraits() {
        setHardware("ranchu")
        assertTrue(CheckSimulator.getSimulatorInfo(app).contains("hardware=ranchu"))
        listOf(::setFingerprint, ::setModel, ::setManufacturer, ::setBrand, ::setDevice, ::setProduct, ::setHardware).forEach { it("Xiaomi") }
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        assertEquals("", CheckSimulator.getSimulatorInfo(app))
        assertFalse(CheckSimulator.isSimulator(app))
    }

    @Test
    fun deviceLevels() {
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        // Total memory is gb shl 30 bytes, so level(4) sets 4 × 1,073,741,824 = 4,294,967,296
        // bytes before judging.
        val level = { gb: Long -> am.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = gb shl 30 }); DeviceUtils.judgeDeviceLevel(app) }
        setSupported64BitAbis(arrayOf("arm64-v8a"))
        // With a 64-bit ABI, 2, 4 and 8 GB give levels 0, 1 and 2; with none, even 8 GB gives 0.
        assertEquals(listOf(0, 1, 2), listOf(level(2), level(4), level(8)))
        setSupported64BitAbis(arrayOf())
        assertEquals(0, level(8))
    }

    @Test
    fun miuiCached() {
        // The first check stores 2 under isMIUI in mc_common; once 1 is stored the result is true,
        // so the stored value is used instead of detecting again.
        assertFalse(MIUIUtils.isMIUI())
        val sp = app.getSharedPreferences("mc_common", Context.MODE_PRIVATE)
        assertEquals(2, sp.getInt("isMIUI", 0))
        sp.edit().putInt("isMIUI", 1).commit()
        assertTrue(MIUIUtils.isMIUI())
    }
}
