/*
 * Resets a forgotten password using an email address, an emailed verification code and a new
 * password, through ForgetPresenter. The TimeButton calls this activity through
 * TimeButtonCallback: onValid checks the network and the email address, and onBtnStart asks the
 * presenter to send a code. The next button runs toForget, which validates all three fields and
 * the network, then sends an MD5 hash of the password. The presenter reports back through the
 * getCode and forgetPassword success and fail methods.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.ForgetPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.tools.CodeHelp;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.view.TimeButton;

public class ForgetPasswordActivity extends BaseActivity<ForgetPresenter> implements TimeButton.TimeButtonCallback, View.OnClickListener {


    private EditText mEtEmail;
    private EditText mEtPwd;
    private EditText mEtCode;
    private TimeButton mBtCode;

    @Override
    protected int createLayout() {
        return R.layout.activity_forget_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.forget_password));
        mEtEmail = (EditText) findViewById(R.id.input_email);
        mEtPwd = (EditText) findViewById(R.id.input_pwd);
        mEtCode = (EditText) findViewById(R.id.edit_code);
        mBtCode = (TimeButton) findViewById(R.id.btn_code);
        mBtCode.setCallback(this);
        findViewById(R.id.button_next).setOnClickListener(this);
    }

    @Override
    protected void setPresenter() {
        presenter = new ForgetPresenter(this);
    }

    @Override
    public boolean onValid() {
        if (!NetCheckUtil.checkNet(getApplicationContext())) {
            showToast(R.string.UnstableNetwork);
            return false;
        }
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !TemUtils.isValidEmail(email)) {
            showToast(getString(R.string.email_input_tip));
            return false;
        }

        return true;
    }

    @Override
    public void onBtnStart() {
        getVerifyCode();
    }

    @Override
    public void onBtnEnd() {

    }

    /**
     * Reads the trimmed email again; the outcome comes back in getCodeSuccess or getCodeFail.
     */
    private void getVerifyCode() {
        String email = mEtEmail.getText().toString().trim();
        presenter.getVerifyCode(email);

    }

    /**
     * The msg argument is ignored, and a fixed resource string is shown instead.
     */
    public void getCodeSuccess(String msg) {

        showToast(R.string.send_email_success);
    }

    public void getCodeFail(String msg) {

        showToast(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                toForget();
                break;
            default:
                break;
        }
    }

    /**
     * The order of checks is email, code, empty password, password length, then network, stopping
     * at the first failure. The length counts the trimmed text, so " abc12 " is 5 characters and
     * is rejected.
     */
    private void toForget() {
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !TemUtils.isValidEmail(email)) {
            showToast(getString(R.string.email_input_tip));
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.please_input_verification_code_tip));
            return;
        }
        String pwd = mEtPwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.password_input_tip));

            return;
        }
        if (pwd.length() < 6) {
            showToast(getString(R.string.password_length_tip));
            return;
        }

        if (!NetCheckUtil.checkNet(getApplicationContext())) {
            showToast(R.string.UnstableNetwork);
            return;
        }

        showLoadingDialog(true);
        // The password is hashed only after every check passes, so the presenter receives the
        // digest and never the typed text.
        pwd = CodeHelp.md5(pwd);
        presenter.forgetPassword(email,pwd,code);
    }

    /**
     * The screen closes after a successful reset; on failure it stays open with the fields kept so
     * the user can retry.
     */
    public void forgetPasswordSuccess(String msg) {
        dismissDialog();
        showToast(msg);
        finish();
    }

    public void forgetPasswordFail(String msg) {
        dismissDialog();
        showToast(msg);
    }
}
