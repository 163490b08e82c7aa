package ad.ironsource

import strings.StringDecoder
import ad.callback.AdSdk
import ad.control.AdCallbackListener
import ad.control.AdRequest
import ad.control.AdState
import ad.control.BaseInterstitialAd
import analytics.AdExecutor
import analytics.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

/**
 * LevelPlayInterstitialAd
 *
 * LevelPlay 插页广告实现类，实现 LevelPlayInterstitialListener 回调。
 *
 * 加载：通过 AdExecutor 调用 IronSource.loadInterstitial()。
 * 展示：直接 IronSource.showInterstitial()。
 */
class LevelPlayInterstitialAd : BaseInterstitialAd(),
    LevelPlayInterstitialListener {

    // 注册 LevelPlay 全局回调
    init {
        IronSource.setLevelPlayInterstitialListener(this)
    }

    companion object {
        // ========== 全局静态方法 ==========

        fun loadInterstitial() {
            IronSource.loadInterstitial()
        }
    }

    // ========== 加载/展示 ==========

    override fun load(adId: String?, listener: AdCallbackListener?) {
        this.adId = adId
        this.listener = listener
        if (isReady()) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        if (status == AdState.LOADING) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            return
        }
        postStart()
        status = AdState.LOADING
        loadTimeMillis = System.currentTimeMillis()
        if (AdSdk.currentActivity.get() != null) {
            AdExecutor.execute { loadInterstitial() }
            listener?.onLoadStarted()
        } else {
            cancelTimer()
            listener?.onAdLoadFailed(
                999999,
                StringDecoder.decode("", "")
            )
        }
    }

    override fun show(placement: String) {
        if (isReady()) {
            IronSource.showInterstitial()
        } else {
            listener?.onInterstitialShowFailed(
                999999,
                StringDecoder.decode("", "")
            )
        }
    }

    override fun retryLoad() {
        load(
            adId,
            listener
        )
    }

    /**
     * LevelPlay 广告是否已加载完成，由 SDK 提供。
     */
    override fun isReady(): Boolean {
        val ready = IronSource.isInterstitialReady()
        if (ready) status = AdState.LOADED
        return ready
    }

    // ========== LevelPlayInterstitialListener 回调 ==========

    override fun onAdClicked(info: AdInfo?) {
        val currentListener = listener
        if (currentListener == null) return
        currentListener.onAdClicked(StringDecoder.decode("", ""))
    }

    override fun onAdClosed(info: AdInfo?) {
        cancelTimer()
        status = AdState.IDLE
        val currentListener = listener
        if (currentListener == null) return
        currentListener.onAdClosed(StringDecoder.decode("", ""))
        currentListener.onAdDismissed(
            complete = true,
            adType = StringDecoder.decode("", "")
        )
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        cancelTimer()
        status = AdState.IDLE
        listener?.onAdLoadFailed(
            error?.errorCode,
            error?.errorMessage,
            AdRequest.millisToSeconds(System.currentTimeMillis() - loadTimeMillis)
        )
    }

    override fun onAdOpened(info: AdInfo?) {
        cancelTimer()
    }

    override fun onAdReady(info: AdInfo?) {
        cancelTimer()
        status = AdState.LOADED
        listener?.onAdLoaded(
            this,
            AdRequest.millisToSeconds(System.currentTimeMillis() - loadTimeMillis)
        )
    }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        cancelTimer()
        status = AdState.IDLE
        listener?.onInterstitialShowFailed(
            error?.errorCode,
            error?.errorMessage
        )
    }

    override fun onAdShowSucceeded(info: AdInfo?) {
        cancelTimer()
        listener?.onAdShown(StringDecoder.decode("", ""))
    }
}
