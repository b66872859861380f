/*
 * Runs a two-step sign-up. The first fragment collects the email and password, the second collects
 * the verification code, and both share one container. The fragments call register and
 * getVerifyCode, which forward to UserPresenter; the presenter replies through the success and
 * fail methods, which show its message.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.UserPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.fragment.RegisterCodeFragment;
import com.example.cem.meterboxconnect.fragment.RegisterUserFragment;

public class RegisterActivity extends BaseActivity<UserPresenter> {
    private Fragment userFragment, codeFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int createLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void setPresenter() {
        presenter = new UserPresenter(this);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.register));
        fragmentManager = getSupportFragmentManager();
        // Both fragments are built up front, so showCodeFragment can attach arguments to
        // codeFragment before showing it.
        userFragment = new RegisterUserFragment();
        codeFragment = new RegisterCodeFragment();
        fragmentManager.beginTransaction().replace(R.id.register_fragment, userFragment).commit();
    }

    /**Register  	*/
    public void register(String email, String pwd, String code) {
        presenter.userRegister(email, pwd, code);
    }

    /**
     * Closes the screen after success, then toasts the message from the presenter.
     */
    public void registerSuccess(String msg) {
        finish();
        showToast(msg);
    }

    public void registerFail(String msg) {
        showToast(msg);
    }

    /**Verification code	*/
    public void getVerifyCode(String email) {
        presenter.getCode(email);
    }

    public void getCodeSuccess(String msg) {
    }

    public void getCodeFail(String msg) {
        showToast(msg);
    }

    /**Switch to the verification code	*/
    public void showCodeFragment(String username, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("email", username);
        bundle.putString("password", pwd);
        codeFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.register_fragment, codeFragment).commit();
    }
}
