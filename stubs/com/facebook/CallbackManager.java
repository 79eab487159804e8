// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook;

/**
 * What a login's callbacks are registered with. With no sign-in screen to return from, it holds
 * nothing.
 */
public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
