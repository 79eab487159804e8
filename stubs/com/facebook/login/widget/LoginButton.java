// Stand-in for the Facebook SDK: Facebook login is a sign-in service, which is not rebuilt here, so
// nobody is ever signed in. Only the members that PIA_FaceBook uses are provided.
package com.facebook.login.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

/**
 * A plain button: a click tries to log in through LoginManager, which reports an error.
 */
public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
        setText("Facebook");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logIn();
            }
        });
    }

    /** The permissions don't matter when nobody can sign in. */
    public void setReadPermissions(String... permissions) {
    }
}
