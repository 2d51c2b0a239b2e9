/*
 * Binds one MethodChannel, gives it and the application context to the number-auth, pay, QQ and
 * verification singletons, and then dispatches each incoming call by name to one of them or to
 * FileUtils. The helpers send later outcomes back over this same channel with invokeMethod, not
 * through the call's Result. onAttachedToEngine must therefore run before any helper is used.
 * QQMethod and AliVerify also need setActivity before login or verify, because their Activity
 * fields are lateinit.
 */
package com.garviro.garviro_login_pay_plugin

import android.content.Context

import com.garviro.garviro_login_pay_plugin.ali.AliNumberAuth
import com.garviro.garviro_login_pay_plugin.ali.AliPay
import com.garviro.garviro_login_pay_plugin.ali.AliVerify
import com.garviro.garviro_login_pay_plugin.qq.QQMethod
import com.garviro.garviro_login_pay_plugin.utils.FileUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Routes channel calls to the number-auth, pay, QQ, verification and share helpers. Only
 * checkEnvAvailable, getLoginToken and getImageShare reply through result; a call missing a
 * required argument does nothing.
 */
class GarviroLoginPayPlugin : FlutterPlugin, MethodCallHandler {

    /**
     * Set once in onAttachedToEngine; it is lateinit, so reading it before attach throws.
     */
    private lateinit var channel: MethodChannel

    /**
     * Application context, not an Activity; only getImageShare uses it here, while the helpers
     * keep their own copy.
     */
    private lateinit var mContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // The Dart side must open the same name, because every helper's invokeMethod result
        // travels back over this channel too.
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "garviro_login_pay_plugin")
        channel.setMethodCallHandler(this)
        mContext = flutterPluginBinding.applicationContext
        // Every helper gets the channel before any call can be handled.
        AliNumberAuth.instance.setChannel(channel, mContext)
        AliPay.instance.setChannel(channel, mContext)
        QQMethod.getInstance().setChannel(channel, mContext)
        // AliVerify takes no context, because it launches through the Activity that setActivity
        // gives it.
        AliVerify.getInstance().setChannel(channel)
    }

    /**
     * call.method is matched against Config constants; a name with no branch falls through to
     * notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            Config.native_method_aliAuth_initSdk -> {
                // argument returns null when the key is absent or was sent as null, and ?.let then
                // skips the helper completely.
                call.argument<String>(Config.argument_aliAuth_key)?.let {
                    AliNumberAuth.instance.initSdk(it)
                }
            }

            Config.native_method_aliAuth_checkEnvAvailable -> {
                // The answer comes later from the number-auth listener.
                call.argument<Int>(Config.argument_aliAuth_type)?.let {
                    // result is handed over unanswered, so AliNumberAuth now owns replying to it.
                    AliNumberAuth.instance.checkEnvAvailable(it, result)
                }
            }

            // Unlike the other branches, this one runs even with no arguments at all, as an empty
            // map in the tests shows.
            Config.native_method_aliAuth_getLoginToken -> {
                // A missing text is empty; a missing appId gets the default layout.
                AliNumberAuth.instance.getLoginToken(
                    result,
                    call.argument<String>(Config.argument_aliAuth_appId) ?: "",
                    call.argument<String>(Config.argument_aliAuth_privacyOne) ?: "",
                    call.argument<String>(Config.argument_aliAuth_privacyOneUrl) ?: "",
                    call.argument<String>(Config.argument_aliAuth_privacyTwo) ?: "",
                    call.argument<String>(Config.argument_aliAuth_privacyTwoUrl) ?: "",
                    call.argument<String>(Config.argument_aliAuth_btnText) ?: "",
                )
            }

            Config.native_method_aliAuth_quitLoginPage -> {
                // Fire and forget: result is not passed on, so no reply is sent.
                AliNumberAuth.instance.quitLoginPage()
            }

            Config.native_method_aliAuth_hideLoginLoading -> {
                AliNumberAuth.instance.hideLoginLoading()
            }

            Config.native_method_ali_pay -> {
                // The pay result reaches Dart as flutter_method_ali_payResult.
                call.argument<String>(Config.argument_ali_payInfo)?.let {
                    AliPay.instance.aliPay(it)
                }
            }

            Config.native_method_getImageShare -> {
                call.argument<String>(Config.argument_qr)?.let {
                    // The reply is the saved poster's path, or "" when the text cannot be drawn as
                    // a QR code.
                    FileUtils.getImageShare(result, mContext, it)
                }
            }

            Config.native_method_qq_login -> {
                call.argument<String>(Config.argument_qq_appId)?.let {
                    // The QQ outcome arrives later through QQMethod.onActivityResult and
                    // loginResult, never through result.
                    QQMethod.getInstance().login(it)
                }
            }

            Config.native_method_ali_verify -> {
                call.argument<String>(Config.argument_ali_verifyUrl)?.let {
                    AliVerify.getInstance().verify(it)
                }
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler is cleared; the helpers keep their reference to the channel.
        channel.setMethodCallHandler(null)
    }
}
