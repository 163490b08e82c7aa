// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
//
// profileJson is the stand-in's own field: the user's graph object as a JSON string, carried by
// the login result (extra "profile") and answered by GraphRequest.newMeRequest(...).
package com.facebook;

public class AccessToken {
    private final String profileJson;

    public AccessToken(String profileJson) {
        this.profileJson = profileJson;
    }

    public String getProfileJson() { return profileJson; }
}
