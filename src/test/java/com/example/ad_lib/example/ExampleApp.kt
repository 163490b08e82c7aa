package com.example.ad_lib.example

import android.app.Application
import androidx.startup.InitializationProvider
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.WCommercialSDK
import org.robolectric.Robolectric

/** The example host app: starts the SDK in its onCreate. */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // the platform starts manifest providers before onCreate; Robolectric doesn't
        Robolectric.setupContentProvider(InitializationProvider::class.java, TestHost.STARTUP_AUTHORITY)
        WCommercialSDK.setOpenLog(true)
        ExampleActivity.ask("init") { WCommercialSDK.init(this) }
    }
}
