// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** There is no service to set up, so this does nothing. */
    public static void sdkInitialize(Context context) {
    }
}
