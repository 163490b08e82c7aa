// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
//
// Result protocol of the stand-in (used by LoginManager and ShareDialog): the activity result's
// Intent extras decide: extra "error_message" (String) present -> callback.onError(new
// FacebookException(msg)); else resultCode == Activity.RESULT_OK -> onSuccess(...); else -> onCancel().
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    /** Handler registered per request code by LoginManager / ShareDialog. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
