package com.example.ad_lib.host

import ad.callback.AdSdk
import analytics.AdExecutor
import android.os.Looper
import androidx.startup.InitializationProvider
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.bean.AjConfig
import com.example.ad_lib.sdk.bean.GpConfig
import com.example.ad_lib.sdk.bean.RequestConfig
import com.example.ad_lib.sdk.bean.SDKConfig
import com.example.ad_lib.sdk.bean.ThinkingConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * A host app's start under Robolectric. The SDK's own config asset has a hidden name and its fool
 * check refuses any host it doesn't list, so a test begins behind it: it hands the SDK its config.
 */
object TestHost {
    const val STARTUP_AUTHORITY = "com.example.ad_lib.androidx-startup"

    fun config(thinkingServer: String? = null, gpConfig: GpConfig? = null) = SDKConfig(
        "app-key", RequestConfig("demo-game"), AjConfig("adjust-token", emptyList()),
        thinkingServer?.let { ThinkingConfig("td-app", it) },
        gpConfig ?: GpConfig(false, null, null, null, null, null), null
    )

    fun start(config: SDKConfig = config(), callBack: PrintingCallBack = PrintingCallBack()): ActivityController<HostActivity> {
        Robolectric.setupContentProvider(InitializationProvider::class.java, STARTUP_AUTHORITY)
        AdSdk::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, config)
        // init's main-thread part runs first here, then its worker part (the order is a race on a device)
        val worker = CountDownLatch(1)
        AdExecutor.handler.post { worker.await() }
        WCommercialSDK.init(RuntimeEnvironment.getApplication())
        HostActivity.callBack = callBack
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        worker.countDown()
        idle()
        return controller
    }

    /** A local ThinkingData server that takes every record. */
    fun trackingServer() = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        start()
    }

    /** Runs what is due on the main looper, and lets the worker thread catch up. */
    fun idle(millis: Long = 0) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
