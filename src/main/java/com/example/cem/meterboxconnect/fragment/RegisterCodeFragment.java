/*
 * Second step of sign-up: it shows the email from the first step, sends a verification code when
 * the countdown button starts, and submits the email, password and entered code to
 * RegisterActivity. The email and password come from the fragment arguments and are read again on
 * each resume, so the arguments must be set and the host must be a RegisterActivity.
 */
package com.example.cem.meterboxconnect.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.RegisterActivity;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.view.TimeButton;

public class RegisterCodeFragment extends BaseFragment implements View.OnClickListener, TimeButton.TimeButtonCallback {

    private String email;
    private String password;
    private TimeButton btn_code;
    private EditText edit_code;

    @Override
    public int setContentView() {
        return R.layout.fragment_register_code;
    }

    @Override
    public void onInitView() {
        findViewById(R.id.button_complete).setOnClickListener(this);
        btn_code = (TimeButton) findViewById(R.id.btn_code);
        btn_code.setCallback(this);
        edit_code = (EditText) findViewById(R.id.edit_code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments must be non-null here; the values are held in fields for onBtnStart and
        // onClick.
        email = this.getArguments().getString("email");
        password = this.getArguments().getString("password");
        ((TextView) findViewById(R.id.tv_email)).setText(email);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_complete) {
            // The code is trimmed before both the empty check and the register call, so input made
            // only of spaces counts as empty.
            if (!TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                if (!NetCheckUtil.checkNet(getActivity().getApplicationContext())) {
                    showToast(R.string.UnstableNetwork);
                    return;
                }
                ((RegisterActivity) getActivity()).register(email, password, edit_code.getText().toString().trim());
            } else {
                showToast(getString(R.string.email_code_input_tip));
            }
        }
    }

    /**
     * Lets the TimeButton start its countdown only when the network check passes, so no code
     * request is sent while offline.
     */
    @Override
    public boolean onValid() {
        if (!NetCheckUtil.checkNet(getActivity().getApplicationContext())) {
            showToast(R.string.UnstableNetwork);
            return false;
        }
        return true;
    }

    /**
     * Runs when the countdown starts, and asks the activity to send a code to the email from the
     * arguments.
     */
    @Override
    public void onBtnStart() {
        ((RegisterActivity) getActivity()).getVerifyCode(email);
    }

    @Override
    public void onBtnEnd() {

    }
}
