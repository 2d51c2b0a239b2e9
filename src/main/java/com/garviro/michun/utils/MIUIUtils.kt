/*
 * Reports whether the device runs a Xiaomi ROM by asking RomUtils once and caching the answer in
 * the mc_common preferences, so later calls only read a stored int.
 */
package com.garviro.michun.utils

import android.content.Context

import com.blankj.utilcode.util.RomUtils
import com.garviro.michun.App

class MIUIUtils {
    companion object {
        private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

        /**
         * 结果缓存在本地：1 表示是小米，2 表示不是
         */
        fun isMIUI(): Boolean {
            val sp = App.app.getSharedPreferences("mc_common", Context.MODE_PRIVATE)
            val isMIUI = sp.getInt("isMIUI", 0)
            // A stored 0 means the check has not run yet; a stored 1 or 2 returns the cached
            // answer without asking RomUtils again.
            if (isMIUI > 0) {
                return isMIUI == 1
            }

            val result = RomUtils.isXiaomi()

            val editor = sp.edit()
            editor.putInt("isMIUI", if (result) 1 else 2)
            editor.apply()

            return result
        }
    }
}
