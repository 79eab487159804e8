// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook;

/**
 * A signed-in user's token. None is ever made, so there is never a current one.
 */
public final class AccessToken {

    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
