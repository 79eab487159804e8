/*
 * Wraps the Facebook login flow. The constructor initialises the SDK, builds a login button that
 * asks for the email permission, and registers one callback on the shared LoginManager through a
 * static CallbackManager. A successful login first reports the token, then runs an asynchronous
 * Graph "me" request whose id, name and email are reported afterwards. Cancel and error are passed
 * straight on, and a token tracker reports a logout when the current token turns null.
 */
package com.garrirel.pia_framework.FaceBook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.garrirel.pia_framework.CallBack.PIA_FaceBook_CallBack;

import org.json.JSONObject;

public class PIA_FaceBook {
    /**
     * Static so the hosting activity can reach it to forward its login results; every new instance
     * overwrites it with a fresh manager.
     */
    public static CallbackManager callbackManager;
    private LoginButton loginButton;
    private PIA_FaceBook_CallBack callback;
    private String name;
    private String email;
    private String id;
    private String Token;

    public PIA_FaceBook(Activity a, PIA_FaceBook_CallBack CB ) {
        this.callback=CB;
        // Runs first because the LoginButton and CallbackManager created below rely on an
        // initialised SDK.
        FacebookSdk.sdkInitialize(a.getApplicationContext());
        loginButton = new LoginButton(a);
        loginButton.setReadPermissions("email");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is reported at once, before the Graph request starts, so
                        // PIA_FaceBook_login always reaches the callback ahead of
                        // PIA_FaceBook_UserData.
                        Token = loginResult.getAccessToken().getToken();
                        if (PIA_FaceBook.this.callback != null) {
                            PIA_FaceBook.this.callback.PIA_FaceBook_login(Token);
                        }
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // optString yields an empty string rather than null for any field
                                // the response lacks, so the callback never gets null here.
                                name = object.optString("name");
                                id = object.optString("id");
                                email = object.optString("email");
                                if (PIA_FaceBook.this.callback != null) {
                                    PIA_FaceBook.this.callback.PIA_FaceBook_UserData(id,name,email);
                                }
                            }
                        });
                        Bundle parameters = new Bundle();
                        // Names the fields the me request returns, so email is included alongside
                        // id and name.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        if (PIA_FaceBook.this.callback != null) {
                            PIA_FaceBook.this.callback.PIA_FaceBook_login_cancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (PIA_FaceBook.this.callback != null) {
                            PIA_FaceBook.this.callback.PIA_FaceBook_login_error();
                        }
                    }

                });
        // Only a change to a null token is acted on, as a logout; new or refreshed tokens are
        // ignored.
        AccessTokenTracker  accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                // A null current token means the user logged out
                if (currentAccessToken==null) {
                    if (PIA_FaceBook.this.callback != null) {
                        PIA_FaceBook.this.callback.PIA_FaceBook_logout();
                    }
                }
            }
        };
    }

    /**
     * True whenever the SDK holds a current token; its expiry is not checked.
     */
    public Boolean check_islogin(){
         if(AccessToken.getCurrentAccessToken() != null){
             return true;
         } else return false;
    }

    public void logout(){
        LoginManager.getInstance().logOut();
    }

    public LoginButton get_login_button(){
        return loginButton;
    }

    /**
     * Needs a current token: with none, getCurrentAccessToken returns null and this call throws,
     * so check check_islogin first. It also refreshes the cached Token field.
     */
    public String get_token(){
        Token=AccessToken.getCurrentAccessToken().getToken();
        return Token;
    }
}
