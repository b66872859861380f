/*
 * Login form that checks the email and password, then sends the email with an MD5 hash of the
 * password through UserPresenter. On success it opens HomeActivity and stores the email, the
 * hashed password and a logged-in flag in preferences. onClick routes the login, register and
 * forgot-password views by id.
 */
package com.example.cem.meterboxconnect.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.UserPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.tools.CodeHelp;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.tools.PreferencesUtils;
import com.example.cem.meterboxconnect.tools.TemUtils;

public class LoginActivity extends BaseActivity<UserPresenter> {

    private EditText input_email;
    private EditText input_pwd;

    @Override
    protected int createLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopView(false);
        input_email = findViewById(R.id.input_email);
        input_pwd = findViewById(R.id.input_pwd);
        TextView forget_pwd = findViewById(R.id.forget_pwd);
        forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                login();
                break;
            case R.id.button_register:
                toRegisterActivity();
                break;
            case R.id.forget_pwd:
                toForgetActivity();
                break;
        }
    }

    private void toForgetActivity() {
        startActivity(ForgetPasswordActivity.class);
    }

    /**
     * Checks in order: a non-empty, valid email; a non-empty password; at least 6 characters; then
     * network. For example, a trimmed password "abc12" (5 chars) stops at the length toast. Only
     * the first failing check shows a toast.
     */
    private void login() {
        String account = input_email.getText().toString().trim();
        String pwd = input_pwd.getText().toString().trim();
        if (!TextUtils.isEmpty(account) && TemUtils.isValidEmail(account)) {
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.length() < 6) {
                    showToast(getString(R.string.password_length_tip));
                    return;
                }
                if (NetCheckUtil.checkNet(getApplicationContext())) {
                    // The loading dialog is closed by LoginSuccess or LoginFail.
                    showLoadingDialog(false);
                    presenter.Login(account, CodeHelp.md5(pwd));
                } else {
                    showToast(getString(R.string.UnstableNetwork));
                }
            } else {
                showToast(getString(R.string.password_input_tip));
            }
        } else {
            showToast(getString(R.string.email_input_tip));
        }
    }

    private void toHomeActivity() {
        startActivity(HomeActivity.class);
        finish();
    }

    private void toRegisterActivity() {
        startActivity(RegisterActivity.class);
    }

    /**
     * Opens HomeActivity, then saves the email from the server reply and an MD5 hash of the
     * password field's current text.
     */
    public void LoginSuccess(LoginUserInfo user) {
        dismissDialog();
        toHomeActivity();
        save2Local(user.getEmail(), CodeHelp.md5(input_pwd.getText().toString()));
    }

    public void LoginFail(String code, String message) {
        dismissDialog();
        showToast(message);
    }

    /**
     * Writes the preference keys user_email, user_password and is_login.
     */
    private void save2Local(String user_account, String user_pwd) {
        PreferencesUtils.putString("user_email", user_account);
        PreferencesUtils.putString("user_password", user_pwd);
        PreferencesUtils.putBoolean("is_login", true);
    }

    @Override
    protected void setPresenter() {
        presenter = new UserPresenter(this);

    }
}
