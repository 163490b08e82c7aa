// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
