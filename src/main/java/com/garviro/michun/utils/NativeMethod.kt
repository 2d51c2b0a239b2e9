/*
 * Gathers native helpers: fixed app identifiers, device facts, notification badges, APK install
 * and a last-known location lookup. Most methods are independent and keep no state of their own.
 * getUserAgent caches its result through SPUtils, so the WebView lookup repeats only until one
 * succeeds. setNotification and showBadge create the same notification channel, keyed by the
 * package name, before posting or cancelling a notification by id, so a count of zero or less
 * clears it. getLocation does not return a value: it answers by invoking
 * flutter_method_locationResult on the MethodChannel it is given.
 */
package com.garviro.michun.utils

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.webkit.WebSettings

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.hume.readapk.HumeSDK
import com.garviro.michun.App
import com.garviro.michun.MainActivity
import com.garviro.michun.R
import com.kwai.monitor.payload.TurboHelper

import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.IOException

import me.leolin.shortcutbadger.ShortcutBadger

object NativeMethod {

    /**
     * 包名
     */
    fun getPackageName(): String {
        // The package name, version code and version name are hard-coded values, not read from
        // PackageManager at runtime.
        return "com.garviro.michun"
    }

    /**
     * 版本号
     */
    fun getVersionCode(): Int {
        return 21000
    }

    /**
     * 版本名
     */
    fun getVersionName(): String {
        return "2.10.0"
    }

    /**
     * 渠道号
     */
    fun getChannelId(context: Context): String {
        // This is the fixed fallback channel string, and its characters at indexes 4 and 5 also
        // choose which SDK supplies the channel.
        val defaultMarket = "10111110011001"

        // 4..5 is an inclusive range, so two characters are taken. For 10111110011001 they are
        // "11", not "21", so the HumeSDK branch is the one taken.
        val use = defaultMarket.substring(4..5)
        var market = if (use == "21") {
            TurboHelper.getChannel(context)
        } else {
            HumeSDK.getChannel(context)
        }
        // An empty channel from the chosen SDK falls back to defaultMarket.
        return market.ifEmpty { defaultMarket }
    }

    /**
     * 获取android_id
     * 唯一码获取方法之一-android_id
     */
    fun getAndroidId(): String {
        return DeviceUtils.getAndroidID()
    }

    /**
     * 获取CPU abi位数
     */
    fun getABI(): String {
        // Only two values come back: any non-empty 64-bit ABI list gives arm64-v8a, otherwise
        // armeabi-v7a, whatever the device's actual instruction set.
        return if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) {
            "arm64-v8a"
        } else {
            "armeabi-v7a"
        }
    }

    /**
     * 获取userAgent
     */
    fun getUserAgent(context: Context): String {
        // A value cached under the key getUserAgent skips the WebView lookup; an empty string
        // means no lookup has succeeded yet.
        var userAgent = SPUtils.getInstance().getString("getUserAgent", "")
        if (userAgent.isEmpty()) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context)
                SPUtils.getInstance().put("getUserAgent", userAgent)
            } catch (e: Exception) {
                // If getDefaultUserAgent throws, nothing is cached and the empty string is
                // returned, so the next call tries again.
                e.printStackTrace()
            }

        }
        return userAgent
    }

    /**
     * 友盟AppKey
     */
    fun getUmengAppKey(): String {
        return "YOUR_UMENG_APP_KEY"
    }

    /**
     * 平台类型
     */
    fun getPlatformType(): String {
        return "pro"
    }

    /**
     * Reads the global accessibility switch, not whether any particular service is on; the result
     * is true only when the setting equals 1.
     */
    fun isAccessibilityOpen(mContext: Context): Boolean {
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                mContext.applicationContext.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            )
            Log.v("Accessibility", "accessibilityEnabled = $accessibilityEnabled")
        } catch (e: Settings.SettingNotFoundException) {
            // A missing setting leaves accessibilityEnabled at 0, so the method returns false.
            Log.e(
                "Accessibility",
                "Error finding setting, default accessibility to not found: " + e.message
            )
        }

        return accessibilityEnabled == 1
    }

    /**
     * 检测是否有已知脚本工具的服务在运行
     */
    fun isScript(mContext: Context): Boolean {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val serviceName1 = ComponentName("com.hsstbh.ww", "com.stardust.autojs.core.accessibility.AccessibilityService")
        val serviceName2 = ComponentName("com.tencent.qqsports", "com.gibb.WebService")

        // getRunningServiceControlPanel returns non-null only while the named service component is
        // running, so a match on either component makes this true.
        return manager.getRunningServiceControlPanel(serviceName1) != null || manager.getRunningServiceControlPanel(serviceName2) != null
    }

    /**
     * Posts or clears a high-importance notification carrying number; below Android O this method
     * does nothing.
     */
    fun setNotification(context: Context, title: String, text: String, id: Int, number: Int) {
        val channelId = getPackageName()
        val channelName = "消息通知"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel with an existing id does not add a second channel, and an
            // existing channel keeps the importance it was first created with. Because showBadge
            // uses the same id with IMPORTANCE_DEFAULT, whichever method runs first fixes the
            // importance.
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = "消息通知"
            // 是否在久按桌面图标时显示此渠道的通知
            channel.setShowBadge(true)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            // A positive count posts notification id with that count, while zero or a negative
            // count cancels it. For example, number 3 shows 3 and number 0 removes the
            // notification.
            if (number > 0) {
                val notificationIntent = Intent(context, MainActivity::class.java)
                // From Android 12 (S) a PendingIntent must declare its mutability, so
                // FLAG_IMMUTABLE is passed there; earlier versions take 0.
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(context, 0, notificationIntent, 0)
                }

                // setNumber carries the count that launchers may show as the icon badge.
                val notification = NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)

                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setNumber(number)
                    .build()
                notificationManager.notify(id, notification)
            } else {
                notificationManager.cancel(id)
            }
        }
    }

    /**
     * 显示角标：华为、vivo 及 Android O 以下使用 ShortcutBadger，其余通过通知显示
     */
    fun showBadge(context: Context, title: String, text: String, id: Int, number: Int) {
        Log.d("badge======", "showBadge=====$number")

        val channelId = getPackageName()
        val channelName = "消息通知"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && !RomUtils.isHuawei()
            && !RomUtils.isVivo()
        ) {
            // The channel id is the same one setNotification uses, so this importance applies only
            // if the channel does not exist yet.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = "消息通知"
            // 是否在久按桌面图标时显示此渠道的通知
            channel.setShowBadge(true)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            if (number > 0) {
                val notificationIntent = Intent(context, MainActivity::class.java)
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(context, 0, notificationIntent, 0)
                }

                val notification = NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)

                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setNumber(number)
                    .build()
                notificationManager.notify(id, notification)
            } else {
                notificationManager.cancel(id)
            }
        } else {
            // On this path no notification is posted or cancelled; the count goes straight to
            // ShortcutBadger.
            ShortcutBadger.applyCount(context, number)
        }
    }

    /**
     * 安装apk
     */
    fun installApk(apkPath: String) {
        // A missing file makes the call a silent no-op.
        if (FileUtils.isFileExists(apkPath)) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority is packageName plus .provider, and it must match a declared
                // provider authority, or getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(
                    App.app,
                    App.app.packageName + ".provider",
                    File(apkPath)
                )
            } else {
                uri = Uri.fromFile(File(apkPath))
            }
            // NEW_TASK is needed because the activity is started from an application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            App.app.startActivity(intent)
        }
    }

    fun getFileMD5(path: String): String {
        // The digest comes back from FileUtils as a hex string.
        return FileUtils.getFileMD5ToString(path)
    }

    //定位相关
    fun getLocation(context: Context, channel: MethodChannel) {
        // 获取LocationManager实例
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 检查是否已获取定位权限
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 权限未授予时记录日志并返回空结果
            Log.i("location", "location=====无定位权限")
            // This branch is reached only when both fine and coarse permissions are missing;
            // holding either one lets the lookup continue.
            channel.invokeMethod("flutter_method_locationResult", hashMapOf("argument_locationResult" to ""))
            return
        }
        // 获取网络定位的上次已知位置
        val lastKnownLocation: Location? =
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        // 处理获取到的位置信息
        var str = ""
        // Only the network provider's cached fix is read, and no fresh location request is made.
        // If there is no cached fix, str stays empty and Flutter receives an empty result.
        lastKnownLocation?.let { location ->
            val latitude = location.latitude
            val longitude = location.longitude
            //获取地址名称
            val geocoder = Geocoder(context)
            try {
                // This Geocoder call blocks during the lookup and throws IOException when the
                // service is unavailable; the catch leaves str empty.
                val addressList = geocoder.getFromLocation(latitude, longitude, 1)
                var subLocality = ""
                var province = ""
                var city = ""
                if (!addressList.isNullOrEmpty()) {
                    // 选择第一个地址
                    val address = addressList[0]
                    // 获取地址名称
                    city = address.getLocality() ?: ""
                    province = address.getAdminArea() ?: ""
                    subLocality = address.getSubLocality() ?: ""
                }
                // Missing parts become empty segments. For example, province Guangdong with city
                // Shenzhen and no sub-locality gives Guangdong-Shenzhen-, and an empty address
                // list gives --.
                str = "$province-$city-$subLocality"
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val map = hashMapOf<String, String>()
        map["argument_locationResult"] = str
        // The same method name and argument key are used in the permission branch, so Flutter
        // receives one shape of result in every case.
        channel.invokeMethod("flutter_method_locationResult", map)
    }
}
