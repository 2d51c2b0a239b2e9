/*
 * Bridges a Flutter method channel to the phone-number one-tap login SDK through one shared
 * instance. Setup runs setChannel, then initSdk, which obtains the helper bound to tokenListener
 * and hands it the key. checkEnvAvailable and getLoginToken store the caller's
 * MethodChannel.Result, and each SDK outcome later reaches tokenListener, which either answers
 * that stored result or pushes the payload to Flutter through aliAuthLoginResult. state marks
 * whether a login is running and resultPending whether the stored result is still unanswered, so
 * both are set before the SDK call that leads to a callback.
 */
package com.garviro.garviro_login_pay_plugin.ali

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * The constructor is private, so callers reach only instance, and the channel, context, helper and
 * stored result are shared by all of them.
 */
class AliNumberAuth private constructor() {
    private lateinit var mContext: Context
    private lateinit var mChannel: MethodChannel
    /**
     * Replaced by each checkEnvAvailable and getLoginToken call, so a callback answers whichever
     * of them ran last; an earlier result that was not yet answered is no longer reachable from
     * here.
     */
    private lateinit var mResult: MethodChannel.Result
    private lateinit var phoneNumberAuthHelper: PhoneNumberAuthHelper
    /**
     * 0 when idle, LOGIN_TOKEN from getLoginToken until tokenListener sees code "600000" or a
     * failure; onTokenFailed uses it to choose where its data goes.
     */
    private var state = 0
    /** True from getLoginToken until its mResult is answered. */
    private var resultPending = false

    companion object {
        const val LOGIN_TOKEN = 1

        /**
         * Created on first access under a lock, so concurrent first calls still share one object.
         */
        val instance: AliNumberAuth by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliNumberAuth() }

    }

    /**
     * Must run before initSdk and before any callback, as mContext and mChannel are lateinit and
     * reading either unset throws UninitializedPropertyAccessException.
     */
    fun setChannel(channel: MethodChannel, context: Context) {
        mChannel = channel
        mContext = context
    }

    /**
     * Sends the payload to Flutter as a new call rather than a reply, so events of a login can
     * still be reported after getLoginToken has been answered.
     */
    fun aliAuthLoginResult(result: String) {
        mChannel.invokeMethod(
            "flutter_method_aliAuth_loginResult",
            mapOf("argument_aliAuth_loginResult" to result)
        )
    }


    /**
     * Receives the SDK callbacks for the helper made in getAuthInstance; the JSON payload's "code"
     * field picks the route in onTokenSuccess.
     */
    private val tokenListener = object : TokenResultListener {
        override fun onTokenSuccess(data: String?) {
            data?.let {
                // Code "600000" ends the login: state returns to 0 and the payload goes out as a
                // channel call, with resultPending left as it is; any other code, such as an
                // answer to checkEnvAvailable, replies to the stored mResult. get returns the raw
                // value, so a numeric code would not equal this string and takes the reply route,
                // and data that is not JSON or has no "code" makes JSONObject throw.
                if (JSONObject(data).get("code") == "600000") {
                    state = 0
                    aliAuthLoginResult(data)
                } else {
                    resultPending = false
                    mResult.success(data)
                }

            }
        }

        override fun onTokenFailed(data: String?) {
            data?.let {
                // During a login, every failure is pushed to Flutter and the flow is reset; one
                // before the login page appears also answers the pending getLoginToken call.
                // Outside one, the failure answers the pending call. Null data is dropped, so that
                // call is never answered.
                if (state == LOGIN_TOKEN) {
                    state = 0
                    if (resultPending) {
                        resultPending = false
                        mResult.success(data)
                    }
                    aliAuthLoginResult(data)
                } else {
                    mResult.success(data)
                }
            }
        }
    }

    /**
     * Relies on setChannel having set mContext; the key reaches the helper only once
     * getAuthInstance has assigned it.
     */
    fun initSdk(key: String) {
        getAuthInstance(mContext)
        if (::phoneNumberAuthHelper.isInitialized) {
            phoneNumberAuthHelper.setAuthSDKInfo(key)
        }
    }

    /**
     * 获取实例
     */
    fun getAuthInstance(context: Context) {
        // Each call replaces the helper with the one getInstance returns for this context,
        // registered with tokenListener.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener)
    }

    /**
     * The outcome arrives at tokenListener and normally answers this result; state is not touched,
     * so while a login is still marked running a failure takes the login route. If the helper is
     * not set yet, the SDK is not called and this result gets no answer.
     */
    fun checkEnvAvailable(type: Int, result: MethodChannel.Result) {
        mResult = result
        if (::phoneNumberAuthHelper.isInitialized) {
            phoneNumberAuthHelper.checkEnvAvailable(type)
        }
    }

    /**
     * Installs one of the login page layouts chosen by appId; the helper must already exist, since
     * it is used here without the isInitialized check the other methods make.
     */
    fun setViewConfig(
        appId: String,
        privacyOne: String,
        privacyOneUrl: String,
        privacyTwo: String,
        privacyTwoUrl: String,
        btnText: String,
    ) {
        // "102" gives the light layout, with white bars, a return image, black web nav text, black
        // number and slogan text and its own privacy link colors; "101" and every other value get
        // the same dark layout.
        when (appId) {
            "101" -> {
                phoneNumberAuthHelper.setAuthUIConfig(
                    AuthUIConfig.Builder()
                        .setStatusBarColor(Color.BLACK)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                        .setNavColor(Color.TRANSPARENT)
                        .setLightColor(false)
                        .setNavHidden(false)
                        .setStatusBarHidden(false)
                        .setNavText("")
                        .setNavReturnImgHeight(60)
                        .setNavReturnImgWidth(45)
                        .setWebViewStatusBarColor(Color.BLACK)
                        .setWebNavColor(Color.BLACK)
                        .setWebNavTextSizeDp(20)
                        .setPageBackgroundPath("login_bg")
                        .setLogoImgPath("ic_launcher")
                        .setLogoHidden(false)
                        .setLogoHidden(false)
                        .setLogoOffsetY(120)
                        .setNumFieldOffsetY(260)
                        .setNumberSizeDp(26)
                        .setNumberColor(Color.parseColor("#FFFFFF"))
                        .setSloganHidden(false)
                        .setSloganOffsetY(295)
                        .setSloganTextColor(Color.parseColor("#CCCCCC"))
                        .setSloganTextSizeDp(12)
                        .setLogBtnOffsetY(330)
                        .setLogBtnText(btnText)
                        .setLogBtnWidth(300)
                        .setLogBtnHeight(40)
                        .setLogBtnBackgroundPath("login_btn_bg")
                        .setPrivacyOffsetY(400)
                        .setProtocolGravity(Gravity.CENTER)
                        .setAppPrivacyOne(
                            privacyOne,
                            privacyOneUrl
                        )
                        .setAppPrivacyTwo(
                            privacyTwo,
                            privacyTwoUrl
                        )
                        .setAppPrivacyColor(Color.GRAY, Color.parseColor("#FF433A"))
                        .setPrivacyState(false)
                        .setCheckboxHidden(false)
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setSwitchAccHidden(true)
                        .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
                        .create()
                )
            }
            "102" -> {
                phoneNumberAuthHelper.setAuthUIConfig(
                    AuthUIConfig.Builder()
                        .setStatusBarColor(Color.WHITE)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                        .setNavColor(Color.TRANSPARENT)
                        .setLightColor(false)
                        .setNavHidden(false)
                        .setStatusBarHidden(false)
                        .setNavText("")
                        .setNavReturnImgHeight(60)
                        .setNavReturnImgWidth(45)
                        .setNavReturnImgPath("login_return")
                        .setWebViewStatusBarColor(Color.WHITE)
                        .setWebNavTextColor(Color.BLACK)
                        .setWebNavColor(Color.WHITE)
                        .setWebNavTextSizeDp(20)
                        .setPageBackgroundPath("login_bg")
                        .setLogoImgPath("ic_launcher")
                        .setLogoHidden(false)
                        .setLogoHidden(false)
                        .setLogoOffsetY(120)
                        .setNumFieldOffsetY(260)
                        .setNumberSizeDp(26)
                        .setNumberColor(Color.parseColor("#000000"))
                        .setSloganHidden(false)
                        .setSloganOffsetY(295)
                        .setSloganTextColor(Color.parseColor("#000000"))
                        .setSloganTextSizeDp(12)
                        .setLogBtnOffsetY(330)
                        .setLogBtnText(btnText)
                        .setLogBtnWidth(300)
                        .setLogBtnHeight(40)
                        .setLogBtnBackgroundPath("login_btn_bg")
                        .setPrivacyOffsetY(400)
                        .setProtocolGravity(Gravity.CENTER)
                        .setAppPrivacyOne(
                            privacyOne,
                            privacyOneUrl
                        )
                        .setAppPrivacyTwo(
                            privacyTwo,
                            privacyTwoUrl
                        )
                        .setAppPrivacyColor(Color.BLACK, Color.parseColor("#7459FF"))
                        .setPrivacyState(false)
                        .setCheckboxHidden(false)
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setSwitchAccHidden(true)
                        .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
                        .create()
                )
            }
            else -> {
                // Same settings as "101", so an unknown or empty appId still shows the dark page.
                phoneNumberAuthHelper.setAuthUIConfig(
                    AuthUIConfig.Builder()
                        .setStatusBarColor(Color.BLACK)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                        .setNavColor(Color.TRANSPARENT)
                        .setLightColor(false)
                        .setNavHidden(false)
                        .setStatusBarHidden(false)
                        .setNavText("")
                        .setNavReturnImgHeight(60)
                        .setNavReturnImgWidth(45)
                        .setWebViewStatusBarColor(Color.BLACK)
                        .setWebNavColor(Color.BLACK)
                        .setWebNavTextSizeDp(20)
                        .setPageBackgroundPath("login_bg")
                        .setLogoImgPath("ic_launcher")
                        .setLogoHidden(false)
                        .setLogoHidden(false)
                        .setLogoOffsetY(120)
                        .setNumFieldOffsetY(260)
                        .setNumberSizeDp(26)
                        .setNumberColor(Color.parseColor("#FFFFFF"))
                        .setSloganHidden(false)
                        .setSloganOffsetY(295)
                        .setSloganTextColor(Color.parseColor("#CCCCCC"))
                        .setSloganTextSizeDp(12)
                        .setLogBtnOffsetY(330)
                        .setLogBtnText(btnText)
                        .setLogBtnWidth(300)
                        .setLogBtnHeight(40)
                        .setLogBtnBackgroundPath("login_btn_bg")
                        .setPrivacyOffsetY(400)
                        .setProtocolGravity(Gravity.CENTER)
                        .setAppPrivacyOne(
                            privacyOne,
                            privacyOneUrl
                        )
                        .setAppPrivacyTwo(
                            privacyTwo,
                            privacyTwoUrl
                        )
                        .setAppPrivacyColor(Color.GRAY, Color.parseColor("#FF433A"))
                        .setPrivacyState(false)
                        .setCheckboxHidden(false)
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setSwitchAccHidden(true)
                        .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
                        .create()
                )
            }
        }
    }

    /**
     * tokenListener may read mResult, resultPending and state as soon as the SDK is called, so all
     * three are set first, and the page config is installed before the page is requested.
     */
    fun getLoginToken(
        result: MethodChannel.Result,
        appId: String,
        privacyOne: String,
        privacyOneUrl: String,
        privacyTwo: String,
        privacyTwoUrl: String,
        btnText: String,
    ) {
        mResult = result
        resultPending = true
        state = LOGIN_TOKEN
        setViewConfig(appId, privacyOne, privacyOneUrl, privacyTwo, privacyTwoUrl, btnText)
        if (::phoneNumberAuthHelper.isInitialized) {
            // 10000 is passed as the SDK's timeout argument, and the page is launched from
            // mContext.
            phoneNumberAuthHelper.getLoginToken(mContext, 10000)
        }
    }

    /**
     * This and hideLoginLoading forward to the SDK only when the helper exists and reply nothing;
     * state and resultPending keep their values until a callback resets them.
     */
    fun quitLoginPage() {
        if (::phoneNumberAuthHelper.isInitialized) {
            phoneNumberAuthHelper.quitLoginPage()
        }
    }

    fun hideLoginLoading() {
        if (::phoneNumberAuthHelper.isInitialized) {
            phoneNumberAuthHelper.hideLoginLoading()
        }
    }
}
