// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Holds the callback that the last registerCallback gave; every login attempt reports an error to
 * it.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Called by LoginButton's click. */
    public void logIn() {
        if (callback != null) {
            callback.onError(new FacebookException("No Facebook sign-in service here"));
        }
    }

    /** No token is ever current, so none is left to clear. */
    public void logOut() {
    }
}
