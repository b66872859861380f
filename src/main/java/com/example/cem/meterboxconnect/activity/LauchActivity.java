/*
 * A launch screen that picks the first real screen. With no stored user, it opens LoginActivity
 * after 2000 ms. With a stored user and a network connection, it logs in again through
 * UserPresenter using the stored email and password. With a stored user but no network, it goes
 * straight to HomeActivity. LoginFail shows the message and falls back to the login screen.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.UserPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;

public class LauchActivity extends BaseActivity<UserPresenter> {

    private ImageView imageView;
    private final long time = 2000;
    /**
     * Set in onDestroy so the delayed task does nothing once this activity is gone.
     */
    private boolean isExit = false;

    @Override
    protected int createLayout() {
        return R.layout.activity_lauch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopView(false);
        imageView = findViewById(R.id.lauch_image);

        final LoginUserInfo user = UserDataHelp.queryUserInfo();
        // The delayed task acts only when there is no stored user. With a stored user, the login
        // result or the offline branch decides where to go.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isExit) {
                    if (user == null) {
                        toNextActivity();
                    }
                }
            }
        }, time);

        if (null != user) {
            if (NetCheckUtil.checkNet(getApplicationContext())) {
                String account = user.getEmail();
                String pwd = user.getPassword();
                Log.e(TAG, "onCreate: " + account);
                presenter.Login(account, pwd);
            } else {
                toHomeActivity();
            }
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(LauchActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExit = true;
    }

    public void toHomeActivity() {
        startActivity(HomeActivity.class);
        finish();
    }

    public void LoginFail(String code, String message) {
        showToast(message);
        toNextActivity();
    }

    @Override
    protected void setPresenter() {
        presenter = new UserPresenter(this);
    }
}
