/*
 * Runs a Facebook login for the host activity and turns its outcome into AdSdk callbacks. login
 * registers a callback on a shared CallbackManager and asks for the public profile. A successful
 * login leads to a Graph request for id, name and picture, whose result is stored as JSON in
 * AdCache and passed to onFbSuccess. Cancel and errors go to onFbCancel and onFbError, with an
 * empty message when none is given.
 */
package app.facebook.login

import ad.callback.AdSdk
import analytics.AdCache
import analytics.JsonParser
import analytics.Logger
import android.app.Activity
import android.os.Bundle
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import strings.StringDecoder

/** Facebook login: on success fetches the user's id, name and picture and keeps them. */
object FacebookLogin {

    private var callbackManager: CallbackManager? = null

    /**
     * The host passes its activity results to this manager so the login result reaches the
     * callback; it is null until the first login.
     */
    fun getCallbackManager(): CallbackManager? = callbackManager

    fun login(activity: Activity) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity)
        }
        // Created on the first login and reused, so every later login registers on the same
        // manager.
        val manager = callbackManager ?: CallbackManager.Factory.create().also { callbackManager = it }
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                fetchUserInfo(result.accessToken)
            }

            override fun onCancel() {
                AdSdk.callBack?.onFbCancel()
            }

            override fun onError(error: FacebookException) {
                AdSdk.callBack?.onFbError(error.message ?: "")
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    private fun fetchUserInfo(token: AccessToken) {
        val request = GraphRequest.newMeRequest(token) { user, response ->
            if (user == null) {
                AdSdk.callBack?.onFbError(response?.error?.errorMessage ?: "")
                return@newMeRequest
            }
            // The picture URL sits at picture.data.url in the Graph response; a missing level
            // gives an empty string.
            val avatarUrl = user.optJSONObject("picture")?.optJSONObject("data")?.optString("url") ?: ""
            val info = FaceBookInfo(user.optString("id"), user.optString("name"), avatarUrl)
            // kept under the key that WCommercialSDK.getFaceBookInfo reads
            AdCache.getInstance().putString(StringDecoder.decode("", ""), JsonParser.toJson(info))
            Logger.logDefault(info.toString())
            AdSdk.callBack?.onFbSuccess(info)
        }
        request.parameters = Bundle().apply { putString("fields", "id,name,picture") }
        request.executeAsync()
    }
}
