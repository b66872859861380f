/*
 * First screen of adding a device: it fills a spinner with the device_type array, and its OK
 * button asks AddDeviceActivity to add fragment 11 with an empty bundle. On each resume it shows a
 * tip dialog until the user presses the dialog's left button, which stores IsReadAddTip=true in
 * preferences. The dialog is built once and then reused on later resumes.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.tools.PreferencesUtils;
import com.example.cem.meterboxconnect.view.MyDialog;
import com.example.cem.meterboxconnect.view.MySpinnerView;

public class SelectDeviceFragment extends BaseFragment implements View.OnClickListener {

    private Button btn_ok;
    private MyDialog hintDialog;
    private MySpinnerView type_spinner;

    @Override
    public int setContentView() {
        return R.layout.fragment_select_device;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a tip closed without pressing the left button appears again
        // next time.
        if (isShowDialog()) {
            showDialog();
        }
    }

    @Override
    public void onInitView() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        type_spinner = (MySpinnerView) findViewById(R.id.type_spinner);
        type_spinner.setData(getResources().getStringArray(R.array.device_type));
    }

    private void showDialog() {
        // Created on the first call only; later calls show the same instance again.
        if (hintDialog == null) {
            hintDialog = new MyDialog(getActivity(), MyDialog.HINT_DIALOG)
                    .setTitile(getString(R.string.Tips))
                    .setMessage(getResources().getString(R.string.add_device_hint2))
                    .setHintDialogListener(new MyDialog.HintDialogListener() {
                        @Override
                        public void rightCallback() {

                        }

                        @Override
                        public void leftCallback() {
                            // The only place that sets the flag, and it makes isShowDialog return
                            // false from then on.
                            PreferencesUtils.putBoolean("IsReadAddTip", true);
                        }
                    });
        }
        hintDialog.show();
    }

    private void toSelectHub() {
        ((AddDeviceActivity) getActivity()).addFragment(11,new Bundle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            toSelectHub();
        }
    }

    private boolean isShowDialog() {
        // The tip is shown while the stored IsReadAddTip flag is false.
        return !PreferencesUtils.getBoolean("IsReadAddTip");
    }
}
