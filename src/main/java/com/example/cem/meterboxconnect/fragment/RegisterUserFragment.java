/*
 * First step of sign-up: it validates the email and password entered by the user and passes them
 * to RegisterActivity, which moves on to the code step. The checks run in a fixed order and stop
 * at the first failure, each with its own toast.
 */
package com.example.cem.meterboxconnect.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.RegisterActivity;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.tools.TemUtils;

public class RegisterUserFragment extends BaseFragment implements View.OnClickListener {

    private EditText input_pwd;
    private EditText input_email;

    @Override
    public int setContentView() {
        return R.layout.fragment_register_user;
    }

    @Override
    public void onInitView() {
        findViewById(R.id.button_next).setOnClickListener(this);
        input_email = (EditText) findViewById(R.id.input_email);
        input_pwd = (EditText) findViewById(R.id.input_pwd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_next) {
            String email = input_email.getText().toString().trim();
            // Trimmed before the checks, so leading and trailing spaces are not counted: "  abcde
            // " becomes "abcde", which has 5 characters and fails the minimum of 6 below.
            String password = input_pwd.getText().toString().trim();

            if (TextUtils.isEmpty(email) || !TemUtils.isValidEmail(email)) {
                showToast(getString(R.string.email_input_tip));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.password_input_tip));
                return;
            }

            if(password.length()<6){
                showToast(getString(R.string.password_length_tip));
                return;
            }

            // Checked last, so input errors are reported even while offline.
            if(!NetCheckUtil.checkNet(getContext())){
                showToast(getString(R.string.UnstableNetwork));
                return;
            }

            ((RegisterActivity) getActivity()).showCodeFragment(email,password);
        }
    }
}
