// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
//
// There is no graph server: executeAsync() posts (on the main looper) the access token's
// profileJson as the "me" object when the login carried one, else a null object and an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public Bundle getParameters() { return parameters; }

    public void executeAsync() {
        JSONObject obj = null;
        FacebookRequestError error = null;
        String profileJson = accessToken == null ? null : accessToken.getProfileJson();
        if (profileJson != null) {
            try {
                obj = new JSONObject(profileJson);
            } catch (JSONException e) {
                error = new FacebookRequestError(e.getMessage());
            }
        } else {
            error = new FacebookRequestError("No graph server for the stand-in");
        }
        JSONObject result = obj;
        GraphResponse response = new GraphResponse(error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(result, response);
            }
        });
    }
}
