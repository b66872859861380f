/*
 * Covers start-up and sign-in. The splash opens login after a delay, and a valid sign-in reaches
 * Home showing the user's name and storing the user. A wrong password or empty fields keep the
 * login screen and show a toast.
 */
package com.example.cem.meterboxconnect.activity;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndSignInTest extends AppTestBase {

    @Test
    public void startWithoutAccountShowsSplashThenLogin() throws Exception {
        LauchActivity splash = start(LauchActivity.class);
        // Nothing starts at once; the splash holds until main-looper time passes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Two seconds of idle time lets the splash's delayed step run.
        idleFor(2000);
        Activity next = next(splash);
        assertTrue(next instanceof LoginActivity);
        // The splash finishes once login has started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInOpensHomeWithTheUsersName() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        HomeActivity home = signIn(email, "secret1");
        NavigationView nav = home.findViewById(R.id.nav_view);
        TextView name = nav.getHeaderView(0).findViewById(R.id.head_name);
        // The header's name is the part of the email before '@'.
        assertEquals(email.substring(0, email.indexOf('@')), name.getText().toString());
        // The signed-in user is also stored locally, and queryUserInfo reads that record back.
        assertEquals(email, UserDataHelp.queryUserInfo().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_pwd, "secret2");
        click(login, R.id.button_login);
        // The toast uses the app's own string for the server's wrong-password error.
        waitForToast(login.getString(R.string.ErrorApi_user_password_error));
        // No activity starts and login stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the email check comes first and its tip is shown.
        click(login, R.id.button_login);
        assertEquals(login.getString(R.string.email_input_tip), toast());
        type(login, R.id.input_email, newEmail());
        // Once an email is typed, the password check is the next one to fail.
        click(login, R.id.button_login);
        assertEquals(login.getString(R.string.password_input_tip), toast());
    }
}
