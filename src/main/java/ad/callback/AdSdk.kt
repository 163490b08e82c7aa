/*
 * Singleton that starts ad, attribution, analytics and billing services for an Android app and
 * decides whether each ad show request may go ahead. init loads a JSON config from assets and
 * checks it against a list of names. It then queues module setup on AdExecutor and resets the
 * saved display counters. registerCallBack later stores the host activity and listener, replays
 * any attribution result that arrived earlier, and starts the ad providers. Interstitial, reward
 * video and banner requests are debounced and checked against adsStarted and remote rules, then
 * handed to AdManager or AdLoadManager; Adjust attribution, FCM tokens, notification permission
 * and activity results also pass through this object's shared fields.
 */
package ad.callback

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.applovin.sdk.AppLovinSdk
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.StatisticsUtils
import com.example.ad_lib.sdk.WCommercialSDKCallBack
import com.example.ad_lib.sdk.bean.SDKConfig
import com.example.ad_lib.sdk.enums.ShareMethod
import com.facebook.CallbackManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.ironsource.mediationsdk.IronSource
import ad.control.AdTypeResolver
import ad.ironsource.IronSourceAdapter
import analytics.AdCache
import analytics.AdExecutor
import analytics.AdIdHolder
import analytics.EventType
import analytics.JsonParser
import analytics.Logger
import analytics.ShareHelper
import analytics.TrackingHelper
import analytics.Vibration
import app.config.RemoteConfig
import app.facebook.login.FacebookLogin
import strings.StringDecoder
import net.syrovel.NetworkMonitor
import review.ReviewHelper
import ui.dialog.LoadingDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.SoftReference
import org.json.JSONObject

object AdSdk {
    // SDK内部状态
    internal lateinit var application: Application

    /**
     * Set once by registerCallBack and never set back to false in this object. Until then show
     * requests fail and banner posts are dropped, and once it is set any later registration
     * returns early.
     */
    private var adsStarted: Boolean = false
    /**
     * Set before the config loads, so a missing config or a thrown name check still counts as
     * initialized, and a second init returns at once.
     */
    internal var initialized: Boolean = false

    /**
     * Host listener that stays null until registerCallBack runs, which is why most readers use ?.
     * before calling it.
     */
    @JvmField
    var callBack: WCommercialSDKCallBack? = null
    private var config: SDKConfig? = null
    /**
     * Built by loadConfig from seven fixed entries plus the config's fool list; entries are
     * trimmed and not added twice.
     */
    private var fools: ArrayList<String>? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds at most one timer, because startTimeout cancels the previous one; onAttributionChanged
     * and cancelTimeout stop it.
     */
    internal var timeoutTimer: TimeoutTimer? = null

    private var adjustInitialized = false
    /**
     * True when initAdjust found attribution before any callback was registered; registerCallBack
     * then replays onAdjustCallBack(true) and reports the attribution.
     */
    private var attributionPending = false
    /**
     * Cleared by startTimeout and set by markTimeoutHandled. Once set, a late attribution is still
     * reported but no longer notifies the callback or retries the splash.
     */
    private var timeoutHandled = false
    internal var debugMode = false  // 控制是否开启调试模式

    private var pendingIntent:Intent? = null

    /**
     * Soft reference, so readers must handle get() returning null, as showLoadingDialog and share
     * do.
     */
    internal var currentActivity: SoftReference<Activity> = SoftReference(null)

    /**
     * Timestamps for the 800 ms debounce. Starting at zero lets the first call through.
     */
    private var lastRewardTime: Long = 0
    private var lastInterstitialTime: Long = 0

    /**
     * Order matters: the config must load before the queued work, because initAdModules and
     * registerCallBack read it. If the config is null, nothing is scheduled. An exception from
     * loadConfig's name check propagates out of init after initialized is already true.
     */
    fun init(app: Application) {
        if (AdSdk.initialized) return
        TrackingHelper.setStartTime(System.currentTimeMillis())
        AdSdk.initialized = true
        AdSdk.application = app
        AdIdHolder.fetchAdvertisingId(app)

        loadConfig()
        if (config == null) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        NetworkMonitor.register()
        AdExecutor.post {
            initAdModules(app)
        }
        AdExecutor.execute {
            finishLaunch()
        }
    }

    fun getCallBack(): WCommercialSDKCallBack? = callBack

    /**
     * Parses once and caches the result. While config stays null, each call rereads the asset and
     * rebuilds the fools list. A read error is only printed, so JsonParser then receives whatever
     * text was collected, possibly an empty string.
     */
    fun loadConfig(): SDKConfig? {
        if (config == null) {
            // 从assets读取配置
            val builder = StringBuilder()
            try {
                val `is` = getApplication().resources.assets.open(StringDecoder.decode("", ""))
                val isr = InputStreamReader(`is`)
                val br = BufferedReader(isr)
                var line: String?
                while (br.readLine().also { line = it } != null) builder.append(line)
                br.close()
                isr.close()
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val jsonString: String = builder.toString()
            // 解析配置
            config = JsonParser.fromJson(jsonString, SDKConfig::class.java)

            // The fixed entries always come first; the config's names are appended after them.
            fools = ArrayList<String>()
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))
            fools?.add(StringDecoder.decode("", ""))

            var fool: List<String>? = null
            if (config != null)
              fool = config!!.fool

            // Example: a fool list of [" a ", "a", ""] adds "a" once; the second "a" is already
            // present after trimming, and the blank entry is skipped.
            if (fool != null && !fool.isEmpty()) for (disguiseName in fool) {
                if (!TextUtils.isEmpty(disguiseName) && fools != null && !fools!!.contains(disguiseName.trim())) fools?.add(disguiseName.trim())
            }

            // The loop stops at the first name for which FoolTools.isFool is true. If none
            // matches, an IllegalArgumentException escapes loadConfig and therefore init or
            // registerCallBack.
            fools?.let { fools ->
                var foolFalg :Boolean =false
                for (foolName: String in fools) {
                    if(FoolTools.isFool(getApplication(),foolName.trim())){
                        foolFalg = true;
                        break
                    }
                }
                if(!foolFalg){
                    throw IllegalArgumentException(StringDecoder.decode("", ""))
                }
                Logger.logDefault(StringDecoder.decode("", ""))
            }
        }
        return config
    }

    /**
     * Never returns null. A missing attribution or an empty campaign falls back to a decoded
     * default string.
     */
    val adjustCampaign: String
        get() {
            val attribution = Adjust.getAttribution()
            if (attribution == null) {
                Logger.logDefault(StringDecoder.decode("", ""))
                return StringDecoder.decode("", "")
            }
            val campaign = attribution.campaign
            if (TextUtils.isEmpty(campaign)) {
                return StringDecoder.decode("", "")
            }
            return campaign
        }

    /**
     * Keeps only the text after the last separator. Without a separator, substringAfterLast
     * returns the whole creative; a creative ending in the separator yields an empty tail, which
     * falls back to the default.
     */
    val adjustCreative: String
        get() {
            val attribution = Adjust.getAttribution()
            if (attribution == null) {
                Logger.logDefault(StringDecoder.decode("", ""))
                return StringDecoder.decode("", "")
            }
            val creative = attribution.creative
            if (TextUtils.isEmpty(creative)) {
                return StringDecoder.decode("", "")
            }
            val real = creative.substringAfterLast(StringDecoder.decode("", ""))
            if (TextUtils.isEmpty(real)) {
                return StringDecoder.decode("", "")
            }
            return real
        }

    /**
     * Requires init first and runs only once. A second call, even with another activity, returns
     * at the adsStarted check. Remote config is forwarded only if it has already loaded, and the
     * asset copy is used when the raw remote text is empty.
     */
    fun registerCallBack(activity: Activity, sdkCallback: WCommercialSDKCallBack) {
        if (!initialized) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        if (adsStarted) return
        adsStarted = true
        currentActivity = SoftReference<Activity>(activity)
        callBack = sdkCallback
        if (attributionPending) {
            sdkCallback.onAdjustCallBack(true)
            reportAttribution()
        }
        // 远程配置已加载时回调 BMS 配置
        if (RemoteConfig.loaded && callBack != null) {
            val remoteCfg = RemoteConfig.rawConfig
            callBack!!.onBMSConfigCallBack(RemoteConfig.configValid, if (remoteCfg.isNullOrEmpty()) RemoteConfig.readAssetConfig() else RemoteConfig.rawConfig)
        }
        // If the parse during init failed, the config is read again here before the providers
        // start. On a second failure, adsStarted has already been set.
        if (config == null) loadConfig()
        if (config == null) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        AdExecutor.post { initAdProviders(activity) }
    }

    /**
     * The !! throws when config is null; registerCallBack calls this only after its own null
     * check.
     */
    fun initAdProviders(activity: Activity) {
        AdManager.init(activity, this.config!!, AdTypeResolver())
    }

    @JvmStatic
    fun showInterstitial() {
        // 800ms 内的重复调用直接忽略
        if (System.currentTimeMillis() - lastInterstitialTime < 800) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        lastInterstitialTime = System.currentTimeMillis()
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        TrackingHelper.trackEventWithLevel(EventType.SHOW_REQUEST, 0f, 0, StringDecoder.decode("", ""), 2)
        // The request counter is increased and saved before any gate, so requests rejected below
        // still count toward the rules. finishLaunch resets it to zero on each init.
        val displayCount = AdCache.getInstance().prefs.getInt(StringDecoder.decode("", ""), 0) + 1
        AdCache.getInstance().putInt(displayCount, StringDecoder.decode("", ""))
        if (!adsStarted) {
            val disabledMsg = StringDecoder.decode("", "")
            callBack?.onInterstitialShowFail(disabledMsg)
            TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, disabledMsg, 2)
            Logger.log(Logger.TAG, disabledMsg)
            return
        }
        // 按远程配置的四个参数校验本次是否展示
        if (RemoteConfig.interstitialRules == null) RemoteConfig.parseInterstitialRules(RemoteConfig.readAssetConfig())
        val ids = RemoteConfig.interstitialRules
        if (ids == null || ids.size < 4) {
            val msg = StringDecoder.decode("", "")
            callBack?.onInterstitialShowFail(msg)
            TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, msg, 2)
            Logger.log(Logger.TAG, msg)
            return
        }
        if (ids[0] == 0) {
            val msg = StringDecoder.decode("", "")
            callBack?.onInterstitialShowFail(msg)
            TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, StringDecoder.decode("", ""), 2)
            Logger.log(Logger.TAG, msg)
            return
        }
        if (ids[1] != 0 && displayCount < ids[1]) {
            val msg = StringDecoder.decode("", "") + displayCount + StringDecoder.decode("", "") + ids[1]
            callBack?.onInterstitialShowFail(msg)
            TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, StringDecoder.decode("", ""), 2)
            Logger.log(Logger.TAG, msg)
            return
        }
        // 按间隔控制：超过起始次数后每 ids[2] 次展示一次，0 表示不限制
        if (ids[2] != 0) {
            val adjustedCount = displayCount - ids[1]
            val remainder = adjustedCount % ids[2]
            if (remainder != 0) {
                val msg = StringDecoder.decode("", "") + remainder + StringDecoder.decode("", "") + ids[2]
                callBack?.onInterstitialShowFail(msg)
                TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, StringDecoder.decode("", ""), 2)
                Logger.log(Logger.TAG, msg)
                return
            }
        }
        // 已展示次数达到上限则不再展示
        if (ids[3] != 0) {
            // This method only reads the shown count. finishLaunch resets it to zero.
            val totalShown = AdCache.getInstance().prefs.getInt(AdCache.SHOWN_COUNT_KEY, 0)
            if (totalShown >= ids[3]) {
                val msg = StringDecoder.decode("", "")
                callBack?.onInterstitialShowFail(msg)
                TrackingHelper.trackEventWithLevel(EventType.SHOW_FAIL, 0f, 999999, StringDecoder.decode("", ""), 2)
                Logger.log(Logger.TAG, msg)
                return
            }
        }
        // 校验通过，显示加载框并展示插屏
        postShowLoadingDialog()
        AdExecutor.post { finishInterstitialFlow() }
    }

    /**
     * Before registration this only logs; nothing is posted.
     */
    fun postHideBanner() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        if (adsStarted) {
            AdExecutor.post {
                hideBanner()
            }
        }
    }

    fun postShowLoadingDialog() {
        AdExecutor.post {
            showLoadingDialog()
        }
    }

    fun hideBanner() {
        AdManager.hideBanner()
    }

    fun finishInterstitialFlow() {
        AdManager.showInterstitial()
    }

    /**
     * Unlike interstitials, there is no counter or remote rule here. Only the debounce and the
     * adsStarted gate apply.
     */
    fun showRewardVideo() {
        // 800ms 内的重复调用直接忽略
        if (System.currentTimeMillis() - lastRewardTime < 800) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        lastRewardTime = System.currentTimeMillis()
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        TrackingHelper.trackEventWithValue(EventType.SHOW_REQUEST, 0f, 0, StringDecoder.decode("", ""), 1)
        if (!adsStarted) {
            val msg = StringDecoder.decode("", "")
            callBack?.onRewardVideoShowFail(msg)
            TrackingHelper.trackEventWithValue(EventType.SHOW_FAIL, 0f, 999999, msg, 1)
            Logger.log(Logger.TAG, msg)
            return
        }
        // 播放激励广告
        postShowLoadingDialog()
        AdExecutor.post { finishRewardFlow() }
    }

    fun finishRewardFlow() {
        AdManager.showRewardVideo()
    }

    fun markTimeoutHandled() {
        timeoutHandled = true
    }

    fun requestReview(activity: Activity) {
        Logger.logDefault(StringDecoder.decode("", ""))
        ReviewHelper.requestReview(activity)
    }

    /**
     * Safe to call before attribution exists, because both getters fall back to default strings.
     * The campaign goes through setUserOnceValue and the creative through setUserOnce.
     */
    fun reportAttribution() {
        val campaignName = adjustCampaign
        val creativeName = adjustCreative
        // 将campaign和creative作为用户属性上报到埋点系统
        TrackingHelper.setUserOnceValue(campaignName)
        TrackingHelper.setUserOnce(creativeName)
    }

    // 初始化各种广告模块和工具
    fun initAdModules(app: Application) {
        AdSdk.config?.let {
            // 初始化埋点工具
            TrackingHelper.init(application, it.thConfig)
            // 开启自动埋点
            TrackingHelper.enableAutoTrack()
        }
        // 初始化开屏管理器
        SplashManager.registerLifecycle()
        security.BillingManager.init(app, config?.gpConfig)
    }

    // 启动时重置展示计数
    fun finishLaunch() {
        AdCache.getInstance().putInt(0, StringDecoder.decode("", ""))
        AdCache.getInstance().putInt(0, AdCache.SHOWN_COUNT_KEY)
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        RemoteConfig.fetchConfig()
    }

    /**
     * Returns early without a config. A null ajConfig makes the !! throw. The app secret is set
     * only when the key array has exactly five entries, and each must be non-null and convertible
     * with toLong.
     */
    fun initAdjust() {
        if (config == null) return
        val adjustConfig = config!!.ajConfig
        val adjustConfigObj = AdjustConfig(getApplication(), adjustConfig!!.token.trim(), StringDecoder.decode("", ""))
        // 配置了签名密钥时设置AppSecret
        if (adjustConfig.key.size == 5) {
            adjustConfigObj.setAppSecret(
                adjustConfig.key[0]!!.toLong(),
                adjustConfig.key[1]!!.toLong(),
                adjustConfig.key[2]!!.toLong(),
                adjustConfig.key[3]!!.toLong(),
                adjustConfig.key[4]!!.toLong()
            )
        }
        // 调试模式输出详细日志，否则关闭日志
        adjustConfigObj.setLogLevel(if (debugMode) LogLevel.DEBUG else LogLevel.SUPRESS)
        // 归因信息变化监听：获取渠道信息时触发回调
        adjustConfigObj.onAttributionChangedListener = OnAttributionChangedListener { attribution -> onAttributionChanged(attribution) }
        // 初始化Adjust SDK
        Adjust.onCreate(adjustConfigObj)
        // If attribution is already available, the callback is notified at once, or
        // attributionPending is set when no callback exists yet. Otherwise a timeout is posted,
        // which onAttributionChanged cancels.
        val attribution = Adjust.getAttribution()
        Logger.logDefault(StringDecoder.decode("", "") + attribution)
        adjustInitialized = true
        if (attribution != null) {
            // 归因信息已可用
            if (callBack != null) {
                attributionPending = false
                callBack!!.onAdjustCallBack(true)
                reportAttribution()
            } else {
                attributionPending = true
            }
        } else {
            // 归因信息未获取，启动超时机制
            postStartTimeout()
        }
        TrackingHelper.trackWithDuration(StringDecoder.decode("", ""))
        // Each call to this method registers another lifecycle callbacks instance.
        getApplication().registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    /**
     * Forwards activity pause and resume to Adjust; all other lifecycle events are ignored.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }
    }

    // Adjust归因回调，获取渠道信息时触发
    fun onAttributionChanged(attribution: AdjustAttribution?) {
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
        }
        // 如果未超时，则通知回调
        if (!timeoutHandled) {
            callBack?.onAdjustCallBack(true)
            // 若开屏广告在等渠道数据，此时补发
            if (SplashManager.isWaitingAttribution()) {
                SplashManager.clearWaitingAttribution()
                SplashManager.tryShowSplash()
            }
        }
        // 上报渠道信息
        reportAttribution()
        Logger.logDefault(StringDecoder.decode("", "") + attribution)
        val prop = JSONObject()
        prop.put(StringDecoder.decode("", ""), attribution?.adid)
        StatisticsUtils.trackUserProperty(prop)
    }

    // 启动Adjust超时机制
    fun startTimeout() {
        timeoutTimer?.cancel()
        timeoutTimer = TimeoutTimer()
        timeoutTimer!!.start()
        timeoutHandled = false
    }

    fun postStartTimeout() {
        AdExecutor.post { startTimeout() }
    }

    fun isAdjustInitialized(): Boolean {
        return adjustInitialized
    }

    /**
     * Persisted flag that defaults to false when it was never written.
     */
    fun isSplashAdDisabled(): Boolean {
        return AdCache.getInstance().prefs.getBoolean(StringDecoder.decode("", ""), false)
    }

    /**
     * The dialog is created once, with the first activity available, and reused afterwards even
     * after currentActivity changes. Nothing happens when the activity is gone, and any exception
     * is only printed.
     */
    fun showLoadingDialog() {
        try {
            val activity = currentActivity.get()
            if (activity == null) {
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(activity)
            }
            if (loadingDialog != null && !loadingDialog!!.isShowing()) {
                loadingDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun postDismissDialog() {
        AdExecutor.post { dismissDialog() }
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    fun cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
        }
    }

    fun subscribe(activity: Activity, productId: String) {
        security.BillingManager.subscribe(activity, productId)
    }

    /**
     * Unlike subscribe, a purchase shows the loading dialog first.
     */
    fun purchase(activity: Activity, productId: String){
        postShowLoadingDialog()
        security.BillingManager.purchase(activity, productId)
    }

    fun isSubscribeValid(productId: String): Boolean {
        return security.BillingManager.isSubscribeValid(productId)
    }

    fun isNonConsumablePurchased(productId: String): Boolean {
        return security.BillingManager.isNonConsumablePurchased(productId)
    }

    /**
     * Returns without vibrating until init has run.
     */
    fun vibratePattern(pattern: LongArray, repeat: Int) {
        Logger.logDefault(StringDecoder.decode("", ""))
        if (!initialized) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        Vibration.vibratePattern(getApplication(), pattern, repeat)
    }


    fun getFoolNames(): ArrayList<String>? {
        return fools
    }

    fun onIronSourceResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    fun onIronSourcePause(activity: Activity) {
        IronSource.onPause(activity)
    }

    /**
     * The intent is stored at once, and after 1800 ms on the main handler the permission check
     * runs. The lambda keeps the activity reachable until then.
     */
    fun scheduleIntent(activity: Activity, intent: Intent) {
        pendingIntent = intent
        // 延迟 1800ms 后再检查通知权限
        AdExecutor.mainHandler.postDelayed({ checkNotificationPermission(activity) }, 1800)
    }

    /**
     * Skips an activity destroyed during the delay. The token is fetched without notifying the
     * callback, and the permission is requested only on API 33 and above, using request code 999,
     * which onRequestPermissionsResult matches.
     */
    fun checkNotificationPermission(activity: Activity) {
        if (activity.isDestroyed) return
        fetchFcmToken(notifyCallback = false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(StringDecoder.decode("", "")), 999)
        }
    }

    /**
     * Runs asynchronously, and callBack is read when the task completes. On failure, the callback
     * receives false, no token and the exception message if there is one.
     */
    fun fetchFcmToken(notifyCallback: Boolean) {
        Firebase.messaging.token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.logDefault(StringDecoder.decode("", "") + task.exception)
                if (notifyCallback && callBack != null) {
                    callBack!!.onFCMTokenCallBack(false, null, if (task.exception != null) task.exception!!.message else null)
                }
                return@addOnCompleteListener
            }
            val token = task.result
            if (notifyCallback && callBack != null) {
                callBack!!.onFCMTokenCallBack(true, token, null)
            }
        }
    }

    /**
     * Only request code 999 is handled. An empty grantResults array, as from a cancelled request,
     * takes the denied branch.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (999 == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.logDefault(StringDecoder.decode("", ""))
            } else {
                Logger.logDefault(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Every result is passed to both the Facebook callback manager, when one exists, and the share
     * helper, whatever the request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 将结果转交给 Facebook 登录和分享处理
        val callbackManager: CallbackManager? = FacebookLogin.getCallbackManager()
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        ShareHelper.onShareActivityResult(requestCode, resultCode, data)
    }

    /**
     * Requires init and a live activity. If the activity has been collected, the share is silently
     * skipped.
     */
    fun share(shareData: String, shareText: String, shareMethod: ShareMethod) {
        if (!initialized) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        val activity = currentActivity.get()
        if (activity != null) {
            ShareHelper.share(activity, shareData, shareText, shareMethod)
        }
    }

    /**
     * True only when a running process has this pid and a name equal to the package name; a null
     * process list gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val am = context.getSystemService(ActivityManager::class.java) as ActivityManager
        val runningAppProcesses =
            am.runningAppProcesses ?: return false
        for (info in runningAppProcesses) {
            if (info.pid == pid && context.packageName == info.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Throws UninitializedPropertyAccessException if called before init sets the lateinit field.
     */
    fun getApplication(): Application {
        return application
    }

    fun getCurrentActivityRef(): SoftReference<Activity> {
        return currentActivity
    }

    fun getPendingIntent(): Intent? {
        return pendingIntent
    }

    fun isDebugMode(): Boolean {
        return debugMode
    }

    /**
     * Location and visibility are recorded on AdManager before the readiness check, in every case.
     * A ready ad is shown; otherwise, if IronSource is ready, an ad is requested; otherwise the
     * callback gets a failure. SHOW_REQUEST is tracked last, after SHOW_FAIL in the failure case.
     */
    fun showBanner(location: Int) {
        AdManager.bannerLocation = location
        AdManager.bannerVisible = true
        if (AdLoadManager.isAdReady(StringDecoder.decode("", ""))) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            AdLoadManager.showAd(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else if (IronSourceAdapter.isReady()) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            AdLoadManager.requestAd(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else {
            val msg = StringDecoder.decode("", "")
            Logger.log(Logger.TAG, msg)
            callBack?.onBannerShowFail(msg)
            TrackingHelper.trackEvent(EventType.SHOW_FAIL)
        }
        TrackingHelper.trackEvent(EventType.SHOW_REQUEST)
    }

    /**
     * Before registration this only logs and posts nothing.
     */
    fun postShowBanner(location: Int) {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        if (adsStarted) {
            AdExecutor.post { showBanner(location) }
        }
    }

    /**
     * getInstance is given the application context.
     */
    fun showMediationDebugger(){
        var sdk = AppLovinSdk.getInstance(getApplication())
        sdk?.showMediationDebugger()
    }

}
