// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook;

/**
 * Told when the current token changes. It never changes here, so this is never called.
 */
public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
