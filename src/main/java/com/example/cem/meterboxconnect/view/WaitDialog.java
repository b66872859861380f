/*
 * Builds and closes a modal loading dialog. createLoadingDialog returns a dialog that is not yet
 * shown, with the dialog_loading layout, and neither the back key nor a touch outside can cancel
 * it. closeDialog dismisses it only when it is showing.
 */
package com.example.cem.meterboxconnect.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;

/**
 * 加载对话框：转圈加可选文字，默认不可取消。
 */
public class WaitDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipText = (TextView) view.findViewById(R.id.loading_msg);
        // A null or empty message leaves the text that the layout itself gives loading_msg.
        if (!TextUtils.isEmpty(msg)) {
            tipText.setText(msg);
        }
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null dialog or one that is not showing is ignored, so closing twice, or closing before
        // show, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
