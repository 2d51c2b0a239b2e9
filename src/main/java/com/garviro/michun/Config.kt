/*
 * Holds shared string keys as compile-time constants: one preferences key that App reads before
 * any SDK setup, plus many method and argument names. Each value is spelled exactly like its
 * identifier, so code that matches on the string depends on the value and not on the Kotlin name.
 * Because const val is inlined at each use site, changing a value requires rebuilding every module
 * that uses it.
 */
package com.garviro.michun

object Config {
    // native method name
    const val sp_key_consentAgreement = "sp_key_consentAgreement"

    /**
     * Any two constants sharing a value would be indistinguishable to code that compares these
     * strings, so each value must stay unique.
     */
    const val native_method_getUmengAppKey = "native_method_getUmengAppKey"
    const val native_method_getUserAgent = "native_method_getUserAgent"
    const val native_method_installApk = "native_method_installApk"
    const val native_method_isAccessibilityOpen = "native_method_isAccessibilityOpen"
    const val native_method_getPackageName = "native_method_getPackageName"
    const val native_method_getVersionCode = "native_method_getVersionCode"
    const val native_method_getPlatformType = "native_method_getPlatformType"

    const val native_method_getOceanChannelId = "native_method_getOceanChannelId"
    const val native_method_getABI = "native_method_getABI"
    const val native_method_getVersionName = "native_method_getVersionName"
    const val native_method_getFileMD5 = "native_method_getFileMD5"
    const val native_method_getLocation = "native_method_getLocation"
    const val native_method_getOAID = "native_method_getOAID"

    const val native_method_startActivity = "native_method_startActivity"
    const val native_method_isSimulator = "native_method_isSimulator"
    const val native_method_getIMEI = "native_method_getIMEI"
    const val native_method_consentAgreement = "native_method_consentAgreement"
    const val native_method_oceanOnEventRegister = "native_method_oceanOnEventRegister"
    const val native_method_deviceIdentifierRegister = "native_method_deviceIdentifierRegister"
    const val native_method_getChannelId = "native_method_getChannelId"
    const val native_method_isScript = "native_method_isScript"
    const val native_method_getAndroidId = "native_method_getAndroidId"
    const val native_method_umengEvent = "native_method_umengEvent"
    const val native_method_umengPageStart = "native_method_umengPageStart"
    const val native_method_umengPageEnd = "native_method_umengPageEnd"
    const val native_method_showBadge = "native_method_showBadge"
    const val native_method_setNotification = "native_method_setNotification"
    const val native_method_getDeviceLevel = "native_method_getDeviceLevel"

    const val native_method_setJGTags = "native_method_setJGTags"
    const val native_method_deleteJGTags = "native_method_deleteJGTags"
    const val native_method_cleanJGTags = "native_method_cleanJGTags"
    const val native_method_addJGTags = "native_method_addJGTags"
    const val native_method_setJGAlias = "native_method_setJGAlias"
    const val native_method_deleteJGAlias = "native_method_deleteJGAlias"

    const val native_method_setLockPatternEnabled = "native_method_setLockPatternEnabled"

    /**
     * The argument_ constants name values carried with a call rather than the call itself; these
     * three match by name the event, ocean register and install calls above.
     */
    const val argument_umeng_event = "argument_umeng_event"
    const val argument_ocean_register_channel = "argument_ocean_register_channel"
    const val argument_apk_path = "argument_apk_path"

    /**
     * The flutter_method_ prefix separates these two names from the native_method_ set; each has a
     * matching argument_ key on the following lines for its result.
     */
    const val flutter_method_locationResult = "flutter_method_locationResult"
    const val flutter_method_OAIDResult = "flutter_method_OAIDResult"
    const val argument_locationResult="argument_locationResult"
    const val argument_OAIDResult="argument_OAIDResult"

    /**
     * Badge and notification keys are separate sets even for matching fields such as count, title
     * and text, so a value sent under a badge key is not found under the notification key.
     */
    const val argument_badge_count="argument_badge_count"
    const val argument_badge_id="argument_badge_id"
    const val argument_badge_channelId="argument_badge_channelId"
    const val argument_badge_title="argument_badge_title"
    const val argument_badge_text="argument_badge_text"
    const val argument_notification_id="argument_notification_id"
    const val argument_notification_count="argument_notification_count"
    const val argument_notification_title="argument_notification_title"
    const val argument_notification_text="argument_notification_text"
}
