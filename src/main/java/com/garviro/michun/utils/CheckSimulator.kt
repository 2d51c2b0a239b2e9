/*
 * Tests the device for emulator traits. Each Build field or hardware check that matches a known
 * emulator pattern adds one tag to a list, and isSimulator is true as soon as any tag was found.
 */
package com.garviro.michun.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

object CheckSimulator {

    /**
     * 模拟器特征：Build 字段与硬件（无光线传感器），未发现时返回 ""
     */
    fun getSimulatorInfo(context: Context): String {
        val traits = ArrayList<String>()
        // Tags are later joined with ';', for example "hardware=ranchu;noLightSensor".
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")) traits.add("fingerprint=${Build.FINGERPRINT}")
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) traits.add("model=${Build.MODEL}")
        if (Build.MANUFACTURER.contains("Genymotion")) traits.add("manufacturer=${Build.MANUFACTURER}")
        // Brand and device must both start with "generic"; one of them alone adds nothing.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) traits.add("brand=${Build.BRAND}")
        if (Build.PRODUCT == "sdk" || Build.PRODUCT.startsWith("sdk_") || Build.PRODUCT == "google_sdk" || Build.PRODUCT.contains("vbox86p")) traits.add("product=${Build.PRODUCT}")
        if (Build.HARDWARE in listOf("goldfish", "ranchu", "vbox86")) traits.add("hardware=${Build.HARDWARE}")
        // When SensorManager is missing, the ?. call yields null, so that also counts as having no
        // light sensor.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        if (sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT) == null) traits.add("noLightSensor")
        return traits.joinToString(";")
    }

    fun isSimulator(context: Context): Boolean {
        // Any single trait is enough, so a device that only lacks a light sensor also returns
        // true.
        return getSimulatorInfo(context).isNotEmpty()
    }
}
