/*
 * Lets the user change one of three account details (name, the value entered in the mobile field,
 * or password) on a single screen whose panel is chosen by the integer extra "updateType" (1, 2 or
 * 3). onCreate reads the extras, binds the views and calls setTopContent to show one panel. A
 * button click in onClick validates the input, checks the network, hands the values to
 * UpdateUserInfoPresenter and then shows a loading dialog. The public Success and Fail methods
 * close out each request: a failure dismisses the dialog and toasts the message, while a success
 * toasts, waits two seconds, returns RESULT_OK with the new value and finishes. Both password
 * fields have long press, the selection menu and the text handles turned off.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.UpdateUserInfoPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.view.TimeButton;

import java.lang.reflect.Field;

public class UpdateUserInfoActivity extends BaseActivity<UpdateUserInfoPresenter> implements View.OnClickListener, TimeButton.TimeButtonCallback {
    private LinearLayout updateusername_ll, updatemobile_ll, updatepassword_ll;
    private EditText edit_username,edit_mobile,edit_code,edit_updateoldpassword,edit_updatenewpassword;
    private TimeButton btn_code;
    private Button button_updateusername,button_updatemobile,button_updatepassword;
    /**
     * Selects the panel setTopContent shows: 1 is name, 2 is mobile, 3 is password; it stays 1
     * when the activity is started without the extra.
     */
    private int updateType = 1;
    private Intent intent;
    /**
     * Current name from the starting intent; setTopContent case 1 pre-fills the name field with
     * it.
     */
    private String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopView(true);
        intent = getIntent();
        if (null != intent) {
            updateType = intent.getIntExtra("updateType", 1);
            userName = intent.getStringExtra("userName");
        }
        updateusername_ll = (LinearLayout) findViewById(R.id.updateusername_ll);
        updatemobile_ll = (LinearLayout) findViewById(R.id.updatemobile_ll);
        updatepassword_ll = (LinearLayout) findViewById(R.id.updatepassword_ll);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_updateoldpassword = (EditText) findViewById(R.id.edit_updateoldpassword);
        edit_updatenewpassword = (EditText) findViewById(R.id.edit_updatenewpassword);
        btn_code = (TimeButton) findViewById(R.id.btn_code);
        // Registers this activity as the TimeButtonCallback, so the button's start hook,
        // onBtnStart, can request a code.
        btn_code.setCallback(this);
        button_updateusername = (Button) findViewById(R.id.button_updateusername);
        button_updatemobile = (Button) findViewById(R.id.button_updatemobile);
        button_updatepassword = (Button) findViewById(R.id.button_updatepassword);
        button_updateusername.setOnClickListener(this);
        button_updatemobile.setOnClickListener(this);
        button_updatepassword.setOnClickListener(this);
        // Must run after the views are bound and userName is read, because it toggles the three
        // panels and fills the name field.
        setTopContent(updateType);

        // With long click off, a long press cannot open text selection; the touch listener and
        // action mode callback below close the other routes to copy and paste.
        edit_updateoldpassword.setLongClickable(false);
        edit_updateoldpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An OnTouchListener runs before the EditText handles the touch, so the handles
                // are switched off first; returning false then lets the field process the event
                // normally, so focus and typing still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setInsertionDisabled(edit_updateoldpassword);
                }
                return false;
            }
        });

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste menu appears.
        edit_updateoldpassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // The new password field gets the same three protections as the old one: no long click,
        // handles disabled on touch, and no selection menu.
        edit_updatenewpassword.setLongClickable(false);
        edit_updatenewpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setInsertionDisabled(edit_updatenewpassword);
                }
                return false;
            }
        });

        edit_updatenewpassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Uses reflection to reach TextView's private mEditor object and sets the Editor's
     * mInsertionControllerEnabled and mSelectionControllerEnabled flags to false, which hides the
     * cursor and selection handles. Any exception, such as a field that a given platform release
     * does not have, is caught and printed, and the field keeps its handles.
     */
    private void setInsertionDisabled(EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            // Turn off the insertion handle
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            // Turn off the selection handles
            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows only the panel for the given type and sets the title. A type other than 1, 2 or 3 sets
     * no title and leaves the panels as the layout declares them.
     */
    private void setTopContent(int type) {
        switch (type) {
            case 1:
                setTitleText(R.string.update_user);
                updateusername_ll.setVisibility(View.VISIBLE);
                updatemobile_ll.setVisibility(View.GONE);
                updatepassword_ll.setVisibility(View.GONE);
                edit_username.setText(userName);
                // Type 1 needs a non-null userName, because its length puts the cursor after the
                // last character, e.g. index 4 for a four-letter name.
                edit_username.setSelection(userName.length());
                break;
            case 2:
                setTitleText(R.string.update_mobile);
                updateusername_ll.setVisibility(View.GONE);
                updatemobile_ll.setVisibility(View.VISIBLE);
                updatepassword_ll.setVisibility(View.GONE);
                break;
            case 3:
                setTitleText(R.string.update_psw);
                updateusername_ll.setVisibility(View.GONE);
                updatemobile_ll.setVisibility(View.GONE);
                updatepassword_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch validates before any network work and shows the loading dialog only after
        // the presenter has the request, so an early return leaves no dialog open.
        switch (v.getId()) {
            case R.id.button_updateusername:
               // Trimmed, so text made only of spaces counts as empty.
               String uname = edit_username.getText().toString().trim();
                if (uname.isEmpty()) {
                    showToast(R.string.update_user_toast);
                } else {
                    // 判断网络异常
                    if (!NetCheckUtil.checkNet(getApplicationContext())) {
                        showToast(R.string.UnstableNetwork);
                        return;
                    }
                    presenter.changeUserName(uname);
                    showLoadingDialog(false);
                }
                break;
            case R.id.button_updatemobile:
                String mobile = edit_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast(R.string.find_psw_mobile);
                } else {
                    // 判断网络异常
                    if (!NetCheckUtil.checkNet(getApplicationContext())) {
                        showToast(R.string.UnstableNetwork);
                        return;
                    }

                    // This format check runs after the network check, so when offline an invalid
                    // entry shows the network message first.
                    if (!TemUtils.isValidEmail(mobile)) {
                        showToast(getString(R.string.email_input_tip));
                        return;
                    }

                    presenter.changeUserMobile(mobile, "1234");
                    showLoadingDialog(false);
                }
                break;
            case R.id.button_updatepassword:
                String old_pwd = edit_updateoldpassword.getText().toString().trim();
                String new_pwd = edit_updatenewpassword.getText().toString().trim();
                // The checks run in this order, each ending with a toast: either field empty, both
                // fields equal, either field shorter than six characters after trimming. For
                // example, old "abc12" and new "xyz789" fail the length check, since "abc12" has
                // five characters.
                if (old_pwd.isEmpty() || new_pwd.isEmpty()) {
                    showToast(R.string.password_succ_toast);
                } else {
                    if (old_pwd.equals(new_pwd)) {
                        showToast(R.string.psw_hint);
                    } else if (old_pwd.length() < 6 || new_pwd.length() < 6) {
                        showToast(R.string.password_toast);
                    } else {
                        // 判断网络异常
                        if (!NetCheckUtil.checkNet(getApplicationContext())) {
                            showToast(R.string.UnstableNetwork);
                            return;
                        }
                        presenter.changeUserPassword(old_pwd, new_pwd);
                        showLoadingDialog(false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onValid() {
        return true;
    }

    @Override
    protected void setPresenter() {
        presenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_updateinfo;
    }

    /**
     * Keeps the loading dialog up while the toast shows. After 2000 ms it dismisses the dialog,
     * returns RESULT_OK with the new name under "edit_username" and closes. The no-argument
     * Handler binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread.
     */
    public void changeUserNameSuccess() {
        showToast(R.string.update_user_succ_toast);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Intent intent = new Intent();
                // Returns the trimmed text, the value the request sent.
                intent.putExtra("edit_username",edit_username.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        },2000);
    }

    /**
     * Dismisses the loading dialog opened in onClick and shows the message given.
     */
    public void changeUserNameFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    /**
     * Uses the same two-second delayed finish as the name case; the result carries the mobile
     * field's text under "edit_usermobile", read when the delay ends.
     */
    public void changeUserMobileSuccess() {
        showToast(R.string.update_mobile_succ_toast);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("edit_usermobile",edit_mobile.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        },2000);
    }

    public void changeUserMobileFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    public void getCodeSuccess(String msg) {

    }

    /**
     * Shows the message only; onBtnStart opens no loading dialog, so there is none to dismiss.
     */
    public void getCodeFail(String msg) {
        showToast(msg);
    }

    /**
     * Uses the same delayed finish; the result carries the new password field's text under
     * "edit_userpsw".
     */
    public void changeUserPasswordSuccess() {
        showToast(R.string.update_newpsw_succ_toast);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("edit_userpsw",edit_updatenewpassword.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        },2000);
    }

    public void changeUserPasswordFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    /**
     * Start hook from the TimeButton. A code is requested only if the field passes
     * TemUtils.isValidEmail; otherwise nothing is sent and no message is shown.
     */
    @Override
    public void onBtnStart() {
        String mobile = edit_mobile.getText().toString();//获取手机号
        if (TemUtils.isValidEmail(mobile)) {//判断手机号合法
            presenter.getCode(mobile);//获取手机验证码
        }
    }

    @Override
    public void onBtnEnd() {

    }
}
