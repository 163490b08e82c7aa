/*
 * Shares a message and link either through the Facebook share dialog or through a text Intent
 * aimed at one app's package, with a chooser as the fallback. The chosen method is stored in
 * shareMethod, so the tracking codes and the result handler report the method of the latest share.
 * The host activity must pass its results to onShareActivityResult, which forwards them to the
 * Facebook callback manager and reports completion for request code 999999. Facebook errors retry
 * the share with the system method.
 */
package analytics

import strings.StringDecoder
import ad.callback.AdSdk
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.example.ad_lib.sdk.enums.ShareMethod
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

object ShareHelper {
    /**
     * Defaults to Type_System (code 4) until share is called; Facebook fallbacks overwrite it with
     * Type_System again.
     */
    var shareMethod: ShareMethod= ShareMethod.Type_System

    fun getShareMethodCode(): Int {
        return toShareIndex()
    }

    /**
     * Fixed codes 0 to 4 follow the when order, e.g. Type_Twitter gives 3 and Type_System gives 4.
     */
    fun toShareIndex(): Int {
      var   index=0
        when (shareMethod) {
            ShareMethod.Type_Messenger -> index = 0
            ShareMethod.Type_WhatsApp -> index = 1
            ShareMethod.Type_FaceBook -> index = 2
            ShareMethod.Type_Twitter -> index = 3
            ShareMethod.Type_System -> index = 4
        }
    return index
    }

    private var callbackManager: CallbackManager?=null

    fun share(activity: Activity, msg: String, link: String, method: ShareMethod) {
        shareMethod = method
        // The attempt is tracked before anything is shown, so it is recorded even if the share
        // later fails or is cancelled.
        TrackingHelper.trackIntEvent(toShareIndex())
        if (method == ShareMethod.Type_FaceBook) {
            shareViaFacebook(activity, msg, link)
            return
        }
        val shareIntent = Intent()
        shareIntent.action = StringDecoder.decode("", "")
        // Message and link are joined by a newline into a single text extra.
        val txt = msg + "\n" + link
        shareIntent.putExtra(StringDecoder.decode("", ""), txt)
        shareIntent.type = StringDecoder.decode("", "")
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Stays null only for Type_System, which skips the install check and leaves the Intent
        // without a target package.
        val packageName: String?
        when (method) {
            ShareMethod.Type_Messenger -> packageName = StringDecoder.decode("", "")
            ShareMethod.Type_WhatsApp -> packageName = StringDecoder.decode("", "")
            ShareMethod.Type_FaceBook -> packageName = StringDecoder.decode("", "")
            ShareMethod.Type_Twitter -> packageName = StringDecoder.decode("", "")
            ShareMethod.Type_System -> packageName = null
        }
        val pm = activity.packageManager
        // Starts true so that a system share, which skips the lookup, goes straight to the
        // direct-start branch.
        var isAppInstalled = true
        try {
            if (packageName != null) {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Not installed
            isAppInstalled = false
        }
        if (isAppInstalled) {
            // If starting the targeted Intent throws, the same Intent is offered through a chooser
            // instead.
            try {
                shareIntent.setPackage(packageName)
                // Request code 999999 must match the check in onShareActivityResult for completion
                // to be reported.
                activity.startActivityForResult(shareIntent, 999999)
            } catch (e: Exception) {
                activity.startActivityForResult(Intent.createChooser(shareIntent, StringDecoder.decode("", "")), 999999)
            }
        } else {
            activity.startActivityForResult(Intent.createChooser(shareIntent, StringDecoder.decode("", "")), 999999)
        }
    }

    private fun shareViaFacebook(activity: Activity, msg: String, link: String) {
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(activity)
            }
            // Each Facebook share replaces the previous manager, so only the latest dialog
            // receives forwarded results.
            callbackManager = CallbackManager.Factory.create()
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(msg)
                .build()
            val dialog = ShareDialog(activity)
            dialog.registerCallback(callbackManager!!, object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    Logger.logDefault(StringDecoder.decode("", ""))
                    val callBack = AdSdk.getCallBack()
                    if (callBack != null) {
                        callBack.onShareCallBack(true, null)
                    }
                    TrackingHelper.trackIntValue(getShareMethodCode())
                }

                // Cancellation reports false to the host callback and tracks the method code with
                // an extra label.
                override fun onCancel() {
                    Logger.log(Logger.TAG, StringDecoder.decode("", ""))
                    val callBack = AdSdk.callBack
                    if (callBack != null) {
                        callBack.onShareCallBack(false, null)
                    }
                    TrackingHelper.trackIntStringEvent(
                        toShareIndex(),
                        StringDecoder.decode("", "")
                    )
                }

                // The retry goes through share, which sets shareMethod to Type_System and tracks a
                // second attempt.
                override fun onError(error: FacebookException) {
                    Logger.logDefault(StringDecoder.decode("", "")+error.message)
                    share(activity, msg, link, ShareMethod.Type_System)
                }
            })
            dialog.show(linkContent)
        } catch (e: Exception) {
            e.printStackTrace()
            share(activity, msg, link, ShareMethod.Type_System)
        }
    }


    /**
     * Results go to the Facebook manager first, whatever the request code.
     */
    fun onShareActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
        // resultCode is only logged; the host callback is told true for any result carrying this
        // request code.
        if (requestCode == 999999) {
            Logger.logDefault(StringDecoder.decode("", "")+resultCode)
            val callBack = AdSdk.getCallBack()
            if (callBack != null) {
                callBack.onShareCallBack(true, null)
            }
            TrackingHelper.trackIntValue(toShareIndex())
        }
    }
}
