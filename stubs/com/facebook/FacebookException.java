// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
