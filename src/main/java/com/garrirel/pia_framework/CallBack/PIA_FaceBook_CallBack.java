/*
 * Login callbacks: token on success, error, cancel, logout, and the user's id, name and email.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_FaceBook_CallBack {
    void PIA_FaceBook_login(String facebooktoken);
    void PIA_FaceBook_login_error();
    void PIA_FaceBook_login_cancel();
    void PIA_FaceBook_logout();
    void PIA_FaceBook_UserData(String id, String name, String email);
}
