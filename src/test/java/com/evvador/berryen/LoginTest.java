/*
 * Exercises the login page that the home page opens, its forgotten-password popup, the
 * registration form and the invitation form, against the harness's API server. Each test fills
 * fields by name, presses buttons and reads popups. Form checks done on the device raise their
 * popup at once. Server replies come later, so those checks go through waitFor. A successful login
 * or registration is checked twice: through the values stored in PIA_LocalValue and through what
 * the server recorded.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.login.referral;
import com.evvador.berryen.login.register;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Login, forgotten password, registration and inviting a friend. */
public class LoginTest extends AppHarness {

    /** The page the home page opens when nobody is logged in. */
    private Activity loginPage() throws Exception {
        // With nobody logged in, launching the home page starts the login page, and follow() hands
        // back that page.
        launch(homepage.class);
        return follow();
    }

    /** Shows the popup text, then closes the popup. */
    private static String popup() {
        // The text is read before the close button is pressed, so the caller gets the message and
        // the next step begins with the popup dismissed.
        String shown = texts(dialog());
        click(dialog(), "close");
        return shown;
    }

    @Test
    public void loginStoresTheMemberAndShowsTheMemberTab() throws Exception {
        Map<String, String> member = member();
        // The home page is held as a controller so it can be stopped while login runs and
        // restarted afterwards, which makes it rebuild its member tab.
        ActivityController<homepage> home = Robolectric.buildActivity(homepage.class).setup();
        Activity page = follow();
        home.pause().stop();
        View login = root(page);
        // The same field later takes a mobile number, yet it must still be an email-type text
        // input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((TextView) item(login, "email")).getInputType());

        // The first two attempts each leave the email or the password empty and are refused at
        // once with error_login. The third attempt reaches the server, which refuses the wrong
        // password.
        type(login, "password", "secret1");
        click(login, "login");
        assertTrue(popup().contains(PIA_LangString.get("error_login")));
        type(login, "email", "taiman@example.com");
        type(login, "password", "");
        click(login, "login");
        assertTrue(popup().contains(PIA_LangString.get("error_login")));
        type(login, "password", "wrong");
        click(login, "login");
        waitFor(() -> dialog() != null && texts(dialog()).contains("手機號碼/電郵或密碼錯誤"));
        click(dialog(), "close");

        // A mobile number in the email field also logs in. The welcome text carries the member's
        // name from the server's reply.
        type(login, "email", "91234567");
        type(login, "password", "secret1");
        click(login, "login");
        waitFor(() -> dialog() != null && texts(dialog()).contains(PIA_LangString.get("welcome") + " 陳大文"));
        assertEquals("1", PIA_LocalValue.get("user_id"));
        assertEquals("taiman@example.com", PIA_LocalValue.get("user_email"));
        assertEquals(member.get("session"), PIA_LocalValue.get("member_session_id"));
        // Login also sends the device's push token, which the server keeps on the member record.
        assertFalse(member.getOrDefault("push_token", "").isEmpty());

        click(dialog(), "close_window");
        // Closing the welcome popup finishes the login page. Restarting the stopped home page then
        // shows the member tab's upload_image control.
        assertTrue(page.isFinishing());
        home.restart().start().resume();
        assertTrue(item(root(home.get()), "upload_image").isShown());
    }

    @Test
    public void forgotPasswordSendsTheAddress() throws Exception {
        member();
        View login = root(loginPage());
        // The same popup answers a known address and an unknown one, each with the server's own
        // message.
        click(login, "forgot");
        type(dialog(), "email", "taiman@example.com");
        click(dialog(), "submit");
        waitFor(() -> dialog() != null && texts(dialog()).contains("新密碼已寄到你的電郵"));
        click(dialog(), "close");

        click(login, "forgot");
        type(dialog(), "email", "nobody@example.com");
        click(dialog(), "submit");
        waitFor(() -> dialog() != null && texts(dialog()).contains("找不到此電郵地址"));
    }

    @Test
    public void registerChecksTheFormThenRegisters() throws Exception {
        click(root(loginPage()), "register");
        register page = (register) follow();
        View form = root(page);
        // Each submit fixes one problem so that the next check fires. The order is empty fields, a
        // malformed email, a five-character password, a confirmation that does not match, then the
        // unticked agreement box.
        click(form, "submit");
        assertTrue(popup().contains(PIA_LangString.get("error_register")));
        type(form, "mobile", "98765432");
        type(form, "email", "siuming@example");
        type(form, "name", "李小明");
        type(form, "password", "abc12");
        type(form, "confirm_password", "abc12");
        click(form, "submit");
        assertTrue(popup().contains(PIA_LangString.get("error_email")));
        type(form, "email", "siuming@example.com");
        click(form, "submit");
        assertTrue(popup().contains(PIA_LangString.get("error_password")));
        type(form, "password", "abc123");
        click(form, "submit");
        assertTrue(popup().contains(PIA_LangString.get("error_confirm")));
        type(form, "confirm_password", "abc123");
        click(form, "submit");
        assertTrue(popup().contains(PIA_LangString.get("error_agree")));
        type(form, "name_referral", "陳大文");
        type(form, "mobile_referral", "91234567");
        click(form, "checkbox");
        click(form, "submit");
        // Passing every check only raises a confirmation popup. Nothing reaches the server until
        // confirm is pressed.
        assertTrue(texts(dialog()).contains(PIA_LangString.get("confirm_message")));
        assertTrue(server.members.isEmpty());

        click(dialog(), "confirm");
        waitFor(() -> dialog() != null && texts(dialog()).contains("註冊成功"));
        Map<String, String> member = server.members.get(0);
        assertEquals("李小明", member.get("user_name"));
        assertEquals("陳大文", member.get("sponsor_name"));
        assertEquals("91234567", member.get("sponsor_mobile"));
        // Registering also logs the new member in, storing the id and session the server gave.
        assertEquals(member.get("user_id"), PIA_LocalValue.get("user_id"));
        assertEquals(member.get("session"), PIA_LocalValue.get("member_session_id"));
        assertEquals("register", PIA_Temp.value.get("redirect"));
        click(dialog(), "close_window");
        assertTrue(page.isFinishing());
    }

    @Test
    public void referralChecksAndSendsTheInvitation() throws Exception {
        loggedIn();
        View home = root(launch(homepage.class));
        click(home, "footer6");
        click(home, "invite");
        Activity page = follow();
        assertTrue(page instanceof referral);
        View form = root(page);
        type(form, "name", "張三");
        // Only the name is filled in, so the form is refused on the device and the server records
        // no invitation.
        click(form, "invite");
        assertTrue(popup().contains(PIA_LangString.get("error_register")));
        assertTrue(server.invitations.isEmpty());

        type(form, "mobile", "61234567");
        click(form, "invite");
        waitFor(() -> dialog() != null && texts(dialog()).contains("邀請已送出"));
        Map<String, String> invitation = server.invitations.get(0);
        assertEquals("張三", invitation.get("new_guest_name"));
        assertEquals("61234567", invitation.get("new_guest_mobile"));
        // The invitation carries the inviter's user_id, taken from the stored login.
        assertEquals("1", invitation.get("user_id"));
    }
}
