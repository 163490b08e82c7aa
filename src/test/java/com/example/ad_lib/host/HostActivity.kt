package com.example.ad_lib.host

import android.app.Activity
import android.os.Bundle
import com.example.ad_lib.example.PrintingCallBack
import com.example.ad_lib.sdk.WCommercialSDK

/** A host Activity that registers its callback in onCreate, as the API asks. */
class HostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WCommercialSDK.registerSDKCallBack(this, callBack)
    }

    companion object {
        var callBack = PrintingCallBack()
    }
}
