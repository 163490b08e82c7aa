package analytics

import strings.StringDecoder
import ad.callback.AdSdk
import android.util.Log
import app.config.RemoteConfig

object Logger {

    val TAG = StringDecoder.decode("", "")

    fun logDefault(string: String?) {
        log(TAG, string)
    }

    // Logs only in debug mode or when the remote flag equals 1
    fun log(tag: String, string: String?) {
        if (AdSdk.isDebugMode() || RemoteConfig.logSwitch == 1) {
            if (string != null) {
                Log.d(tag, string, null)
            }
        }
    }

}
