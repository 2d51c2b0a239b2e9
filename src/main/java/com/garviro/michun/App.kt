/*
 * Prepares the Flutter application process at startup. On the main thread it first swaps
 * FlutterInjector's private loader field for PSCFlutterLoader by reflection, then runs the base
 * onCreate and logs the 64-bit ABIs. Only when the stored consent flag is true does it initialize
 * the utility library, the device identifier and JPush.
 */
package com.garviro.michun

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import io.flutter.FlutterInjector
import io.flutter.app.FlutterApplication

class App : FlutterApplication() {
    companion object {
        /**
         * Set only in onCreate on the main thread; as a lateinit property, reading it any earlier
         * throws.
         */
        lateinit var app: App
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this) //这行代码也需要
    }

    override fun onCreate() {
        // The swap sits before super.onCreate() so the base class starts up with the replaced
        // loader already in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 通过反射把 FlutterInjector 的 flutterLoader 替换为 PSCFlutterLoader
            Log.i("App===", "App====mainThread===hotfix")
            val instance = FlutterInjector.instance()
            try {
                val flutterInjectorClass = Class.forName("io.flutter.FlutterInjector")
                val flutterLoader =
                    flutterInjectorClass.getDeclaredField("flutterLoader") //flutterLoader 是 FlutterInjector类里面的变量名
                flutterLoader.setAccessible(true)
                flutterLoader[instance] = PSCFlutterLoader.getInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        super.onCreate()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Build.SUPPORTED_64_BIT_ABIS.forEach {
                Log.i("App===", "App====${it}")
            }
            app = this
            // 请勿在隐私政策通过前做任何第三方初始化的注册或**SDK**的调用
            if (SPUtils.getInstance().getBoolean(Config.sp_key_consentAgreement, false)) {
                Utils.init(this)
                DeviceIdentifier.register(this) //oaid

                try {
                    //JPUSH
                    JPushInterface.setDebugMode(true)
                    JPushInterface.init(this)
                    Log.i("JPush--------", "JPush------${JPushInterface.getRegistrationID(this)}")
                } catch (e: java.lang.Exception) {
                    Log.i("JPush-----", "JPush-----Exception---${e.message}")
                }
            }
        }
    }
}
