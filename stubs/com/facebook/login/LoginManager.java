// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
//
// Login starts the activity "com.facebook.standin.LOGIN" for REQUEST_CODE.
// Result protocol: extra "error_message" -> onError; else RESULT_OK -> optional extra "profile"
// (JSON of the user's graph object) makes the AccessToken -> onSuccess; else -> onCancel.
// No such activity -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String errorMessage = data == null ? null : data.getStringExtra("error_message");
            if (errorMessage != null) {
                callback.onError(new FacebookException(errorMessage));
            } else if (resultCode == Activity.RESULT_OK) {
                AccessToken token = new AccessToken(data == null ? null : data.getStringExtra("profile"));
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.standin.LOGIN");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("Facebook login is not available"));
            }
        }
    }
}
