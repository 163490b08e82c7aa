// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
