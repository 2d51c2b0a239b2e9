/*
 * Rates the device from 0 to 2 in two ways, by total RAM and by CPU, and returns the lower of the
 * two ratings, so either weakness caps the result.
 */
package com.garviro.michun.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import java.io.File

/**
 * 设备等级，与 BeautyConfig.DEVICE_LEVEL 同一刻度：0 低端，1 中端，2 高端
 */
object DeviceUtils {

    fun judgeDeviceLevel(context: Context): Int {
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // For example, a totalMem of 4,000,000,000 bytes is about 3.73 GiB, which gives memLevel
        // 1.
        val memGb = memoryInfo.totalMem / (1024.0 * 1024 * 1024)
        val memLevel = when {
            memGb >= 6 -> 2
            memGb >= 3 -> 1
            else -> 0
        }
        // A 32-bit-only CPU is low end; a known top frequency under 2 GHz is at most mid.
        val maxKHz = maxCpuFreqKHz()
        val cpuLevel = when {
            Build.SUPPORTED_64_BIT_ABIS.isEmpty() -> 0
            // An unreadable frequency of 0 falls to else, so an unknown CPU never lowers the
            // rating.
            maxKHz in 1 until 2_000_000 -> 1
            else -> 2
        }
        // For example, 8 GiB of RAM with a 1.8 GHz top core gives minOf(2, 1) = 1.
        return minOf(memLevel, cpuLevel)
    }

    /** 各核最高频率中的最大值（kHz），读不到时为 0 */
    private fun maxCpuFreqKHz(): Long {
        // Only entries named cpu followed by digits count; a null listing returns 0.
        val cpus = File("/sys/devices/system/cpu").listFiles { f -> f.name.matches(Regex("cpu\\d+")) } ?: return 0
        return cpus.maxOfOrNull {
            // A file that cannot be read or holds no number counts as 0 for that core.
            File(it, "cpufreq/cpuinfo_max_freq").takeIf { f -> f.canRead() }?.readText()?.trim()?.toLongOrNull() ?: 0
        } ?: 0
    }
}
