/*
 * Each value is the constant's own name, so the Dart side must use exactly these strings. Changing
 * a value on only one side breaks matching.
 */
package com.garviro.garviro_login_pay_plugin

/**
 * Method and argument names shared with the Dart side. A name not listed here gets notImplemented.
 */
object Config {

    /** Flutter method **/
    const val flutter_method_qq_loginResult = "flutter_method_qq_loginResult"
    const val flutter_method_ali_verifyResult = "flutter_method_ali_verifyResult"

    /** Native method **/
    const val native_method_aliAuth_initSdk = "native_method_aliAuth_initSdk"
    const val native_method_aliAuth_checkEnvAvailable = "native_method_aliAuth_checkEnvAvailable"
    const val native_method_aliAuth_getLoginToken = "native_method_aliAuth_getLoginToken"
    const val native_method_aliAuth_quitLoginPage = "native_method_aliAuth_quitLoginPage"
    const val native_method_aliAuth_hideLoginLoading = "native_method_aliAuth_hideLoginLoading"
    const val native_method_ali_pay = "native_method_ali_pay"
    const val native_method_ali_verify = "native_method_ali_verify"
    const val native_method_qq_login = "native_method_qq_login"
    const val native_method_getImageShare = "native_method_getImageShare"

    /** Arguments **/
    const val argument_aliAuth_key = "argument_aliAuth_key"
    const val argument_aliAuth_type = "argument_aliAuth_type"
    const val argument_aliAuth_appId = "argument_aliAuth_appId"
    const val argument_aliAuth_privacyOne = "argument_aliAuth_privacyOne"
    const val argument_aliAuth_privacyOneUrl = "argument_aliAuth_privacyOneUrl"
    const val argument_aliAuth_privacyTwo = "argument_aliAuth_privacyTwo"
    const val argument_aliAuth_privacyTwoUrl = "argument_aliAuth_privacyTwoUrl"
    const val argument_aliAuth_btnText = "argument_aliAuth_btnText"
    const val argument_ali_payInfo = "argument_ali_payInfo"
    const val argument_ali_verifyUrl = "argument_ali_verifyUrl"
    const val argument_ali_verifyResult = "argument_ali_verifyResult"
    const val argument_qq_appId = "argument_qq_appId"
    const val argument_qq_loginState = "argument_qq_loginState"
    const val argument_qq_loginResult = "argument_qq_loginResult"
    const val argument_qr = "argument_qr"
}
