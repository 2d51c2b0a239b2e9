/*
 * Connects a Flutter UI to Android-side services: analytics and crash reporting, QQ and Alipay
 * login, payment and verification, push tags and aliases, device identifiers, notifications and
 * location. On creation it prepares analytics ahead of user consent, hands the activity to the
 * login and payment helpers and registers custom IM message classes. configureFlutterEngine then
 * opens two method channels that share one handler. onMethodCall dispatches on the method name:
 * simple queries reply through result, while location and OAID lookups answer later by invoking a
 * Dart method on channel. Full analytics and push setup wait until Dart calls the consent method,
 * which also stores the consent flag that later launches read.
 */
package com.garviro.michun

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import cn.jpush.android.api.JPushInterface
import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.garviro.garviro_login_pay_plugin.ali.AliPay
import com.garviro.garviro_login_pay_plugin.ali.AliVerify
import com.garviro.garviro_login_pay_plugin.qq.QQMethod
import com.garviro.michun.message.BoxMessage
import com.garviro.michun.message.CallMessage
import com.garviro.michun.message.CommonMessage
import com.garviro.michun.message.GiftMessage
import com.garviro.michun.message.NoticeMessage
import com.garviro.michun.message.RedPacketMessage
import com.garviro.michun.message.RoomGiftMessage
import com.garviro.michun.utils.CheckSimulator
import com.garviro.michun.utils.DeviceUtils
import com.garviro.michun.utils.MIUIUtils
import com.garviro.michun.utils.NativeMethod
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.rong.imlib.model.MessageContent

class MainActivity : FlutterActivity(), MethodChannel.MethodCallHandler {
    //声明 flutter的 MethodChannel 对象
    private lateinit var ryChannel: MethodChannel
    /**
     * Besides receiving calls, this channel carries results back to Dart for the OAID callbacks
     * and getLocation, so it must be assigned in configureFlutterEngine before those branches run.
     */
    private lateinit var channel: MethodChannel
    private var waitForResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化友盟
        initUMeng(true)
        //设置页面收集模式为MANUAL模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        //QQ登录
        QQMethod.getInstance().setActivity(this)
        //支付宝支付
        AliPay.instance.setActivity(this)
        //支付宝认证
        AliVerify.getInstance().setActivity(this)
        //获取UserAgent
        NativeMethod.getUserAgent(this)
        // Registers the app's custom message content types with the IM wrapper engine so messages
        // of these types can be handled; the assignment sets the whole list, so a type left out
        // here is not registered by this code.
        val ryList = ArrayList<Class<out MessageContent>>()
        ryList.add(CallMessage::class.java)
        ryList.add(GiftMessage::class.java)
        ryList.add(NoticeMessage::class.java)
        ryList.add(BoxMessage::class.java)
        ryList.add(RedPacketMessage::class.java)
        ryList.add(RoomGiftMessage::class.java)
        ryList.add(CommonMessage::class.java)
        RCIMWrapperEngine.getInstance().messageContentClassList = ryList
    }

    /**
     * The crash config with its 4000 ms timeout is applied on every call. When isPreInit is true,
     * preInit runs regardless of consent; full init runs only once the stored consent flag is
     * true. On a first launch the flag is false, so only preInit runs; after consent the handler
     * calls this with false, which skips preInit, and init now runs because the flag was written
     * just before.
     */
    fun initUMeng(isPreInit: Boolean) {
        val config = Bundle()
        //全局设置超时时间，单位ms
        config.putLong("pa_timeout_time", 4000)
        UMCrash.initConfig(config)
        if (isPreInit) {
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", NativeMethod.getChannelId(this))
        }
        // Reads the flag that native_method_consentAgreement writes, so on later launches full
        // init happens directly from onCreate.
        if (SPUtils.getInstance().getBoolean("sp_key_consentAgreement", false)) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", NativeMethod.getChannelId(this), UMConfigure.DEVICE_TYPE_PHONE, null)
        }
    }

    /**
     * The QQ helper gets the activity result first, then the Flutter base class handles it as
     * usual.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        QQMethod.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        //初始化 flutter的 MethodChannel 对象
        ryChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.flutter.michun/rymessage")
        ryChannel.setMethodCallHandler(this)
        channel =MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.garviro.michun")
        channel.setMethodCallHandler(this)
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine)
    }

    /**
     * Query branches reply with result.success; the others perform their native action and return,
     * and names not listed fall into the empty else.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "native_method_startActivity" -> {
                startActivity(Intent(getContext(), MainActivity::class.java))
            }
            "native_method_getUserAgent" -> {
                result.success(NativeMethod.getUserAgent(this))
            }
            "native_method_setJGTags" -> {
                // The argument is a JSON array string parsed by Gson into a set, so duplicates
                // collapse, e.g. ["vip","vip","cn"] becomes {vip, cn}; a null argument skips the
                // call, and malformed JSON throws from Gson without being caught here.
                val tagsJson = call.arguments<String>()
                tagsJson?.let {
                    val typeReference = object : TypeToken<Set<String>>() {}.type
                    val tags: Set<String> = Gson().fromJson(it, typeReference)
                    // The integer is the JPush sequence number returned with the operation's
                    // callback; each tag and alias operation here uses its own value (0 set alias,
                    // 1 delete alias, 2 to 5 set, add, delete and clean tags), so callbacks can be
                    // told apart.
                    JPushInterface.setTags(
                        this,
                        2,
                        tags
                    )
                }
            }
            "native_method_addJGTags" -> {//添加极光Tags
                val tagsJson = call.arguments<String>()
                tagsJson?.let {
                    val typeReference = object : TypeToken<Set<String>>() {}.type
                    val tags: Set<String> = Gson().fromJson(it, typeReference)
                    JPushInterface.addTags(
                        this,
                        3,
                        tags
                    )
                }

            }
            "native_method_deleteJGTags" -> {
                val tagsJson = call.arguments<String>()
                tagsJson?.let {
                    val typeReference = object : TypeToken<Set<String>>() {}.type
                    val tags: Set<String> = Gson().fromJson(it, typeReference)
                    JPushInterface.deleteTags(
                        this,
                        4,
                        tags
                    )
                }

            }
            "native_method_cleanJGTags" -> {
                // Clearing takes no argument, so this branch runs even when Dart passes nothing.
                JPushInterface.cleanTags(
                    this,
                    5
                )
            }

            "native_method_setJGAlias" -> {//设置极光别名
                val alias = call.arguments<String>()
                alias?.let {
                    JPushInterface.setAlias(
                        this,
                        0,
                        it
                    )
                }
            }
            "native_method_deleteJGAlias" -> {//删除极光别名
                JPushInterface.deleteAlias(
                    this,
                    1
                )
            }

            "native_method_getABI" -> {//获取ABI
                result.success(NativeMethod.getABI())
            }
            "native_method_getIMEI" -> {//获取IMEI
                result.success(DeviceIdentifier.getIMEI(this))
            }
            "native_method_getAndroidId" -> {//获取AndroidID
                result.success(NativeMethod.getAndroidId())
            }
            "native_method_isSimulator" -> {//判断是不是模拟器
                // Either check is enough: a non-empty info string or a positive isSimulator gives
                // true, for example info "qemu" with isSimulator false still returns true.
                val deviceInfo = CheckSimulator.getSimulatorInfo(this)
                //探测到模拟器或者有异常才返回 true，默认正常返回 false
                result.success(deviceInfo.isEmpty() == false || CheckSimulator.isSimulator(this))
            }
            "native_method_getFileMD5" -> {//获取某个文件的MD5
                (call.argument<String>("path"))?.let {
                    // With no "path" argument nothing is computed or sent.
                    result.success(NativeMethod.getFileMD5(it))
                }
            }
            "native_method_setNotification" -> {//原生设置通知
                // Each elvis return leaves onMethodCall at the first missing argument, so the
                // notification is set only when all four values arrive; the badge branch below
                // follows the same rule.
                val title: String = call.argument<String>("argument_notification_title") ?: return
                val content: String = call.argument<String>("argument_notification_text") ?: return
                val notificationId = call.argument<Int>("argument_notification_id") ?: return
                val jumpNum = call.argument<Int>("argument_notification_count") ?: return
                NativeMethod.setNotification(this, title, content, notificationId, jumpNum)
            }
            "native_method_showBadge" -> {//原生显示角标
                val title: String = call.argument<String>("argument_badge_title") ?: return
                val content: String = call.argument<String>("argument_badge_text") ?: return
                val notificationId = call.argument<Int>("argument_badge_id") ?: return
                val jumpNum = call.argument<Int>("argument_badge_count") ?: return
                NativeMethod.showBadge(this, title, content, notificationId, jumpNum)
            }
            "native_method_getVersionCode" -> {//原生获取版本号
                result.success(NativeMethod.getVersionCode())
            }
            "native_method_getVersionName" -> {//原生获取版本名
                result.success(NativeMethod.getVersionName())
            }
            "getIsMiUi" -> {//是否小米手机
                result.success(MIUIUtils.isMIUI())
            }
            "native_method_getPlatformType" -> {//手机类型
                result.success(NativeMethod.getPlatformType())
            }
            "native_method_getPackageName" -> {//原生获取包名
                result.success(NativeMethod.getPackageName())
            }
            "native_method_getDeviceLevel" -> {//原生获取设备的等级
                result.success(DeviceUtils.judgeDeviceLevel(this))
            }
            "native_method_getLocation" -> { //获取位置信息
                // The location is not returned through result; the helper receives channel to
                // report back to Dart.
                NativeMethod.getLocation(this, channel)
            }
            "native_method_getChannelId" -> {//原生获取渠道名
                result.success(NativeMethod.getChannelId(this))
            }
            "native_method_getUmengAppKey" -> {//原生获取友盟appkey
                result.success(NativeMethod.getUmengAppKey())
            }
            "native_method_consentAgreement" -> {//启用软件时初始化所需SDK
                // The flag is stored before initUMeng so that its consent check passes and full
                // init runs now, and so the next launch initializes from onCreate.
                SPUtils.getInstance().put("sp_key_consentAgreement", true)
                Utils.init(application)
                this.initUMeng(false)
                DeviceIdentifier.register(App.app)
                // Push initialization is wrapped so a failure is only logged and the rest of the
                // consent setup already done stays in place.
                try {
                    JPushInterface.setDebugMode(true)
                    JPushInterface.init(this)
                    Log.i("JPush--------", "JPush------" + JPushInterface.getRegistrationID(this))
                } catch (e: java.lang.Exception) {
                    Log.i("JPush-----", "JPush-----Exception---" + e.message)
                }
            }
            "native_method_isScript" -> {//判断是否有脚本存在
                result.success(NativeMethod.isScript(this))
            }
            "native_method_installApk" -> { //安装apk
                (call.argument<String>("argument_apk_path"))?.let {
                    NativeMethod.installApk(it)
                }
            }
            "native_method_isAccessibilityOpen" -> { //无障碍是否开启
                result.success(NativeMethod.isAccessibilityOpen(this))
            }
            "native_method_umengPageStart" -> {//友盟设置开始播放页面
                val page: String = call.argument<String>("argument_umeng_event") ?: return
                MobclickAgent.onPageStart(page)
            }
            "native_method_umengPageEnd" -> {//友盟设置结束播放页面
                val page: String = call.argument<String>("argument_umeng_event") ?: return
                MobclickAgent.onPageEnd(page)
            }
            "native_method_umengEvent" -> {//友盟事件统计
                val event: String = call.argument<String>("argument_umeng_event") ?: return
                MobclickAgent.onEvent(this, event)
            }
            "native_method_setLockPatternEnabled" -> {    //设置屏幕是否常亮
                // A true value clears the keep-screen-on flag so the screen may turn off; false
                // adds it; a missing argument changes nothing.
                call.argument<Boolean>("enabled")?.let {
                    if (it) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
            "native_method_getOAID" -> { //获取设备OAID
                // The OAID arrives asynchronously, so the answer goes to Dart as
                // flutter_method_OAIDResult under the key argument_OAIDResult; on error the same
                // call carries an empty string, so Dart receives one callback either way.
                DeviceID.getOAID(this, object : IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        Log.i("OAID:", result)
                        //获取oaid成功
                        channel.invokeMethod("flutter_method_OAIDResult", mapOf("argument_OAIDResult" to result))
                    }

                    override fun onOAIDGetError(error: Exception) {
                        Log.i("OAID:", "获取OAID/AAID失败")
                        //获取oaid失败
                        channel.invokeMethod("flutter_method_OAIDResult", mapOf("argument_OAIDResult" to ""))
                    }
                })
            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The Alipay verification helper is told when the activity returns to the foreground and,
        // below, when a new intent is delivered to this existing instance.
        AliVerify.getInstance().onResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AliVerify.getInstance().onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }
}
