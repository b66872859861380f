/*
 * Shows the stored signed-in user on every resume and opens the editing screen for the name, email
 * or password row, passing the edit type both as an extra and as the request code. When that
 * screen returns OK, onActivityResult reloads the stored user, changes only the field that matches
 * the request code, writes the row back and refreshes the two text views. The help row opens the
 * PDF preview instead.
 */
package com.example.cem.meterboxconnect.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.PdfPreviewActivity;
import com.example.cem.meterboxconnect.activity.UpdateUserInfoActivity;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.tools.CodeHelp;

/**
 * 我的：显示当前用户的名称和邮箱；名称、邮箱、密码在 UpdateUserInfoActivity 中修改，
 * 修改成功后更新保存的登录用户（密码保存 md5，供下次自动登录）。
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These values go out as the updateType extra and come back as requestCode, so
     * onActivityResult can tell which field was edited.
     */
    private static final int UPDATE_NAME = 1;
    private static final int UPDATE_EMAIL = 2;
    private static final int UPDATE_PASSWORD = 3;

    private TextView user_name;
    private TextView user_email;

    @Override
    public int setContentView() {
        return R.layout.fragment_user;
    }

    @Override
    public void onInitView() {
        user_name = findViewById(R.id.user_name);
        user_email = findViewById(R.id.user_email);
        findViewById(R.id.rl_user_name).setOnClickListener(this);
        findViewById(R.id.rl_user_email).setOnClickListener(this);
        findViewById(R.id.rl_user_password).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        LoginUserInfo user = UserDataHelp.queryUserInfo();
        // user_name is null before onInitView has run, and no row means nobody is signed in; in
        // either case the views are left as they are.
        if (user != null && user_name != null) {
            user_name.setText(user.getUsername());
            user_email.setText(user.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_name:
                toUpdate(UPDATE_NAME);
                break;
            case R.id.rl_user_email:
                toUpdate(UPDATE_EMAIL);
                break;
            case R.id.rl_user_password:
                toUpdate(UPDATE_PASSWORD);
                break;
            case R.id.rl_help:
                startActivity(PdfPreviewActivity.class);
                break;
        }
    }

    private void toUpdate(int updateType) {
        Bundle bundle = new Bundle();
        bundle.putInt("updateType", updateType);
        // The name currently on screen is sent along, so the editor starts from what the user
        // sees.
        bundle.putString("userName", user_name.getText().toString());
        startActivityForResult(UpdateUserInfoActivity.class, bundle, updateType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is read again here instead of being kept in a field, so the edit applies to what
        // is stored now.
        LoginUserInfo user = UserDataHelp.queryUserInfo();
        if (resultCode != Activity.RESULT_OK || data == null || user == null) {
            return;
        }
        // 请求发送的是去掉首尾空格的值
        switch (requestCode) {
            case UPDATE_NAME:
                user.setUsername(data.getStringExtra("edit_username").trim());
                break;
            case UPDATE_EMAIL:
                user.setEmail(data.getStringExtra("edit_usermobile").trim());
                break;
            case UPDATE_PASSWORD:
                // Only the MD5 hex of the trimmed password is stored; for example, a typed " abc "
                // is saved as md5("abc").
                user.setPassword(CodeHelp.md5(data.getStringExtra("edit_userpsw").trim()));
                break;
            // Any other request code leaves the stored user untouched.
            default:
                return;
        }
        UserDataHelp.updateUserInfo(user);
        showUser();
    }

    /**
     * All six result hooks only redisplay the stored user, so success and failure look the same
     * here.
     */
    public void changeUserNameSuc() {
        showUser();
    }

    public void changeUserNameFail() {
        showUser();
    }

    public void changeUserEmailSuc() {
        showUser();
    }

    public void changeUserEmailFail() {
        showUser();
    }

    public void changePasswordSuc() {
        showUser();
    }

    public void changePasswordFail() {
        showUser();
    }
}
