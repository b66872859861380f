/*
 * Common base for the screen models. It holds the presenter each subclass reports to, registers
 * the model as CEMConnectLib's response callback, and handles an expired token for every reply
 * before the subclass looks at it. setConnectListener must be called with the current BaseView
 * before replies arrive. That call both registers the callback and supplies the context the
 * re-login dialog is built from.
 */
package com.example.cem.meterboxconnect.Model;

import android.content.Intent;

import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ConnectResponseCallback;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.example.cem.meterboxconnect.BaseView;
import com.example.cem.meterboxconnect.MyApplication;
import com.example.cem.meterboxconnect.Presenter.BasePresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.LoginActivity;
import com.example.cem.meterboxconnect.tools.AppManager;
import com.example.cem.meterboxconnect.view.MyDialog;

public abstract class BaseModel <P extends BasePresenter> implements ConnectResponseCallback {
    protected P presenter;
    private BaseView baseView;

    public BaseModel(P presenter ) {
        this.presenter = presenter;
    }

    public void setConnectListener( BaseView baseView ){
        this.baseView = baseView;
        CEMConnectLib.getInstance().setOnConnectResponseCallback( this );
    }
    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        ServerState_Enmu reEnmu = response.getState();
        // States are compared by their Value() strings, not by enum identity. On a token-invalid
        // reply, the stored network config and every saved login-user row are cleared before the
        // dialog appears.
        if(ServerState_Enmu.TokenInvalid_Err.Value().equals(reEnmu.Value())){
            HealthNetConfig.getInstance().clearAll();
            MyApplication.getDaoInstant().getLoginUserInfoDao().deleteAll();
            // 跳转登录
            showReLoginDialog();
        }
    }

    private MyDialog exitDilog;
    private void showReLoginDialog(  ){
        // The dialog is built once and then reused. It therefore keeps the BaseView it was first
        // created with, even if setConnectListener is later called with another view.
        if( exitDilog == null ){
            exitDilog = new MyDialog( baseView, MyDialog.RELOGIN ).setTitile(baseView.getResources().getString(R.string.tip))
                    .setRight(baseView.getResources().getString(R.string.ok)).setMessage(baseView.getResources().getString(R.string.token_expried)).setHintDialogListener(new MyDialog.HintDialogListener() {
                        @Override
                        public void leftCallback() {
                            //返回到登录界面
                            AppManager.finishAllActivity();
                            Intent intent = new Intent(baseView, LoginActivity.class);
                            baseView.startActivity(intent);
                            baseView.finish();
                        }

                        @Override
                        public void rightCallback() {

                        }
                    });
        }

        // These are applied on each show, so neither the back key nor an outside touch can dismiss
        // the prompt.
        exitDilog.setCancelable(false);
        exitDilog.setCanceledOnTouchOutside(false);
        exitDilog.show();
    }
}
