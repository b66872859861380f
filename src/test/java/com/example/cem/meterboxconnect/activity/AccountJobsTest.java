/*
 * Robolectric tests that drive the account screens from start to finish against the test server
 * started by AppTestBase. They cover registration, password reset, automatic sign-in from the
 * splash screen, editing the name, e-mail and password, the help PDF and an expired token. Each
 * test uses a fresh e-mail, and verification codes and login counts are read back from the
 * server's log lines through codeFor and logins. Screens are opened with start or next, filled in
 * with type and click, and asynchronous replies are awaited with waitFor or waitForToast before
 * any assertion.
 */
package com.example.cem.meterboxconnect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.tools.CodeHelp;
import com.example.cem.meterboxconnect.view.MyDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.norribex.meterboxconnect.config.HealthNetConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void registerWithTheMailedCodeThenSignIn() throws Exception {
        String email = newEmail();
        LoginActivity login = start(LoginActivity.class);
        // The register button starts RegisterActivity, and next waits for that start and builds
        // the activity from the same intent.
        click(login, R.id.button_register);
        RegisterActivity reg = (RegisterActivity) next(login);
        type(reg, R.id.input_email, email);
        type(reg, R.id.input_pwd, "secret1");
        click(reg, R.id.button_next);
        // After Next, the code step shows the entered e-mail in tv_email.
        assertEquals(email, ((TextView) reg.findViewById(R.id.tv_email)).getText().toString());
        click(reg, R.id.btn_code);
        // Asking for a code makes the button count down, starting with the text "Resend after 60".
        assertTrue(((TextView) reg.findViewById(R.id.btn_code)).getText().toString().startsWith("Resend after 60"));
        // codeFor blocks until the server has logged a code for this address.
        type(reg, R.id.edit_code, codeFor(email));
        click(reg, R.id.button_complete);
        // The screen finishes only after the server accepts the registration.
        waitFor(reg::isFinishing);
        // signIn fails unless the login screen starts another screen within 10 s, and it casts
        // that screen to HomeActivity.
        signIn(email, "secret1");   // the server kept the md5 that login sends
    }

    @Test
    public void registerRefusesBadInputAWrongCodeAndATakenEmail() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.input_email, "not-an-email");
        type(reg, R.id.input_pwd, "secret1");
        click(reg, R.id.button_next);
        // Local checks show their toast during the click itself, so no waiting is needed.
        assertEquals(reg.getString(R.string.email_input_tip), toast());
        String email = newEmail();
        type(reg, R.id.input_email, email);
        type(reg, R.id.input_pwd, "abc12");
        click(reg, R.id.button_next);
        // A five-character password is refused, while the seven-character "secret1" below passes.
        assertEquals(reg.getString(R.string.password_length_tip), toast());
        type(reg, R.id.input_pwd, "secret1");
        click(reg, R.id.button_next);
        click(reg, R.id.btn_code);
        // Appending "9" gives a code that differs from the mailed one.
        type(reg, R.id.edit_code, codeFor(email) + "9");
        click(reg, R.id.button_complete);
        waitForToast(reg.getString(R.string.ErrorApi_SMS_VERIFYCODE_ERROR));
        // A failed registration leaves the screen open for a new try.
        assertFalse(reg.isFinishing());

        String taken = newEmail();
        seedUser(taken, "secret1");
        reg = start(RegisterActivity.class);
        type(reg, R.id.input_email, taken);
        type(reg, R.id.input_pwd, "secret1");
        click(reg, R.id.button_next);
        // The typed code is arbitrary, because the expected reply is the taken-email error, not
        // the code error.
        type(reg, R.id.edit_code, "123456");
        click(reg, R.id.button_complete);
        waitForToast(reg.getString(R.string.ErrorApi_EMAIL_REGISTER));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String email = newEmail();
        seedUser(email, "oldpass1");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_pwd);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
        type(forget, R.id.input_email, email);
        click(forget, R.id.btn_code);
        // The toast confirms that the server accepted the request for a code.
        waitForToast(forget.getString(R.string.send_email_success));
        type(forget, R.id.edit_code, codeFor(email));
        type(forget, R.id.input_pwd, "newpass1");
        click(forget, R.id.button_next);
        waitFor(forget::isFinishing);

        login = start(LoginActivity.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_pwd, "oldpass1");
        click(login, R.id.button_login);
        // After the reset, the old password is refused with the wrong-password message, and then
        // the new one signs in.
        waitForToast(login.getString(R.string.ErrorApi_user_password_error));
        signIn(email, "newpass1");
    }

    @Test
    public void forgottenPasswordWithAWrongCodeIsRefused() throws Exception {
        String email = newEmail();
        seedUser(email, "oldpass1");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.input_email, email);
        click(forget, R.id.btn_code);
        // The changed code is refused, the screen stays open and the old password still works.
        type(forget, R.id.edit_code, codeFor(email) + "9");
        type(forget, R.id.input_pwd, "newpass1");
        click(forget, R.id.button_next);
        waitForToast(forget.getString(R.string.ErrorApi_SMS_VERIFYCODE_ERROR));
        assertFalse(forget.isFinishing());
        signIn(email, "oldpass1");
    }

    @Test
    public void startWithSavedAccountSignsInAgainOrOpensHomeOffline() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        // This counts the log's login lines so far, including the one from signIn, so the checks
        // below only look at the change.
        int logins = logins(email);
        LauchActivity splash = start(LauchActivity.class);
        assertTrue(next(splash) instanceof HomeActivity);
        // The splash screen signed in once more by itself with the saved account.
        assertEquals(logins + 1, logins(email));

        // With no active network the splash screen goes to Home without contacting the server. The
        // count stays the same and the start happens at once, which is why getNextStartedActivity
        // is read without waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = start(LauchActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(logins + 1, logins(email));
    }

    @Test
    public void startWhenTheServerRefusesShowsWhyAndOpensLogin() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        LoginUserInfo saved = UserDataHelp.queryUserInfo();
        // The saved password no longer matches the server's, so the automatic sign-in is refused.
        saved.setPassword(CodeHelp.md5("changed1"));   // as if changed on another phone
        UserDataHelp.updateUserInfo(saved);
        LauchActivity splash = start(LauchActivity.class);
        assertEquals(LoginActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
        // The server's reason is shown as a toast on the way to the login screen.
        assertEquals(splash.getString(R.string.ErrorApi_user_password_error), toast());
    }

    @Test
    public void changeNameEmailAndPasswordFromTheUserScreen() throws Exception {
        String email = newEmail();
        String name = email.substring(0, email.indexOf('@'));
        HomeActivity home = userScreen(email);
        TextView shownName = home.findViewById(R.id.user_name);
        TextView shownEmail = home.findViewById(R.id.user_email);
        // seedUser names the account after the e-mail's local part, so that is the name shown at
        // first.
        assertEquals(name, shownName.getText().toString());
        assertEquals(email, shownEmail.getText().toString());

        UpdateUserInfoActivity edit = edit(home, R.id.rl_user_name);
        // The edit screen opens already filled with the current name.
        assertEquals(name, ((EditText) edit.findViewById(R.id.edit_username)).getText().toString());
        type(edit, R.id.edit_username, "Alice");
        click(edit, R.id.button_updateusername);
        // Home updates the shown name only after it receives the edit screen's result.
        returnResult(home, edit, R.string.update_user_succ_toast);
        assertEquals("Alice", shownName.getText().toString());

        String email2 = newEmail();
        edit = edit(home, R.id.rl_user_email);
        // The e-mail is typed into the field with id edit_mobile, which the e-mail row's screen
        // uses.
        type(edit, R.id.edit_mobile, email2);
        click(edit, R.id.btn_code);
        type(edit, R.id.edit_code, codeFor(email2));
        click(edit, R.id.button_updatemobile);
        returnResult(home, edit, R.string.update_mobile_succ_toast);
        assertEquals(email2, shownEmail.getText().toString());

        edit = edit(home, R.id.rl_user_password);
        type(edit, R.id.edit_updateoldpassword, "secret1");
        type(edit, R.id.edit_updatenewpassword, "secret2");
        click(edit, R.id.button_updatepassword);
        returnResult(home, edit, R.string.update_newpsw_succ_toast);

        // The local account record holds all three new values, with the password stored as its
        // md5.
        LoginUserInfo saved = UserDataHelp.queryUserInfo();
        assertEquals("Alice", saved.getUsername());
        assertEquals(email2, saved.getEmail());
        assertEquals(CodeHelp.md5("secret2"), saved.getPassword());
        LauchActivity splash = start(LauchActivity.class);   // the next start signs in with them
        assertTrue(next(splash) instanceof HomeActivity);
        // The new e-mail has exactly one login, the splash screen's, which shows that it signed in
        // with the updated details.
        assertEquals(1, logins(email2));
    }

    @Test
    public void editScreenRefusesBadEmailTakenEmailAndWrongOldPassword() throws Exception {
        HomeActivity home = userScreen(newEmail());
        UpdateUserInfoActivity edit = edit(home, R.id.rl_user_email);
        type(edit, R.id.edit_mobile, "not-an-email");
        click(edit, R.id.button_updatemobile);
        assertEquals(edit.getString(R.string.email_input_tip), toast());
        String taken = newEmail();
        seedUser(taken, "secret1");
        type(edit, R.id.edit_mobile, taken);
        click(edit, R.id.button_updatemobile);
        waitForToast(edit.getString(R.string.ErrorApi_EMAIL_REGISTER));

        edit = edit(home, R.id.rl_user_password);
        type(edit, R.id.edit_updateoldpassword, "wrong12");
        type(edit, R.id.edit_updatenewpassword, "secret2");
        click(edit, R.id.button_updatepassword);
        waitForToast(edit.getString(R.string.ErrorApi_PASSWORD_ERROR));
        // Two seconds covers the delayed close that returnResult waits for on success, so the
        // screen still being open here shows that the failure kept it.
        idleFor(2000);
        assertFalse(edit.isFinishing());
        // The saved password is unchanged after the refusal.
        assertEquals(CodeHelp.md5("secret1"), UserDataHelp.queryUserInfo().getPassword());
    }

    @Test
    public void helpRowOpensTheHelpPdf() throws Exception {
        HomeActivity home = userScreen(newEmail());
        click(home, R.id.rl_help);
        PdfPreviewActivity help = (PdfPreviewActivity) next(home);
        assertTrue(((PDFView) help.findViewById(R.id.pdf_view)).isShown());
        // PdfRenderer does not run under Robolectric (no pdfium), so loadComplete is not reached here.
        try (InputStream in = help.getAssets().open("pdf/help.pdf")) {
            // A PDF file starts with "%PDF", so a first byte of '%' shows that the asset is
            // present and readable.
            assertEquals('%', in.read());
        }
    }

    @Test
    public void expiredSignInClearsTheAccountAndLeadsToLogin() throws Exception {
        HomeActivity home = userScreen(newEmail());
        // The server does not accept this token, so the next request is refused as an expired
        // sign-in.
        HealthNetConfig.getInstance().setAccess_token("expired");
        UpdateUserInfoActivity edit = edit(home, R.id.rl_user_name);
        type(edit, R.id.edit_username, "Bob");
        click(edit, R.id.button_updateusername);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The saved account and the token are already cleared while the dialog is still showing,
        // before the user confirms.
        assertNull(UserDataHelp.queryUserInfo());
        assertTrue(TextUtils.isEmpty(HealthNetConfig.getInstance().getAccess_token()));
        // Pressing OK starts the login screen from the edit screen and finishes Home.
        assertTrue(dialog.findViewById(R.id.hint_btn_ok).performClick());
        assertEquals(LoginActivity.class.getName(), nextIntent(edit).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The last code the server "mailed" to this address (it writes it to its log). */
    private String codeFor(String email) throws Exception {
        // The server writes one line per code sent, in the form "verify code for <email>: <code>".
        final String prefix = "verify code for " + email + ": ";
        final String[] code = new String[1];
        waitFor(() -> {
            for (String line : server.logLines()) {
                // Each matching line overwrites the last one found, so after a resend the latest
                // code wins.
                if (line.startsWith(prefix)) {
                    code[0] = line.substring(prefix.length());
                }
            }
            // waitFor keeps polling until at least one code for this address has been logged.
            return code[0] != null;
        });
        return code[0];
    }

    private int logins(String email) {
        int n = 0;
        for (String line : server.logLines()) {
            // Only exact "login <email>" lines are counted, so for example two sign-ins give 2.
            n += line.equals("login " + email) ? 1 : 0;
        }
        return n;
    }

    /** Signs a new account (password secret1) in and opens the user screen from the drawer header. */
    private HomeActivity userScreen(String email) throws Exception {
        seedUser(email, "secret1");
        HomeActivity home = signIn(email, "secret1");
        // Tapping the drawer header opens the user screen inside HomeActivity.
        assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).performClick());
        // The help row only exists once the user screen is shown, so waiting for it shows that the
        // screen is open.
        waitFor(() -> home.findViewById(R.id.rl_help) != null);
        return home;
    }

    private UpdateUserInfoActivity edit(HomeActivity home, int row) throws Exception {
        click(home, row);
        // The edit screen is built from the intent that Home started, so the intent's extras reach
        // it.
        return start(UpdateUserInfoActivity.class, nextIntent(home));
    }

    /** Waits for the success toast and the close, and hands the result back to the user screen. */
    private void returnResult(HomeActivity home, Activity edit, int toastId) throws Exception {
        waitForToast(edit.getString(toastId));
        // The edit screen closes after a delay, so main-thread time is advanced before checking
        // that it has finished.
        idleFor(2000);
        assertTrue(edit.isFinishing());
        ShadowActivity shadow = shadowOf(edit);
        // This hands the edit screen's result code and data to Home's result handling, using the
        // edit screen's own intent as the request.
        shadowOf(home).receiveResult(edit.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
