/*
 * Handles password recovery by email in two separate requests. One asks for a verification code
 * for the address, and the other sends the address, the new password and a code. Replies come back
 * as EmailVerifyCode and ForgetPassword and are passed to ForgetPresenter with response.msg,
 * whether they succeed or fail.
 */
package com.example.cem.meterboxconnect.Model;

import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.ForgetPresenter;

public class ForgetPasswordModel extends BaseModel<ForgetPresenter> {
    public ForgetPasswordModel(ForgetPresenter presenter) {
        super(presenter);
    }
    public void getVerifyCode(String emailAddress){
        CEMConnectLib.getInstance().getVerifyCode(emailAddress);
    }

    public void forgetPassword(String emailAddress , String newPassword, String code){
        CEMConnectLib.getInstance().forgetPassword(emailAddress,newPassword,code);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        super.CemNetworkResponse(response);
        switch (response.type) {
            // Neither branch reads response.data, so the outcome is decided by state alone.
            case EmailVerifyCode:
                if( response.state == ServerState_Enmu.Success){
                    presenter.getCodeSuccess( response.msg) ;
                }else {
                    presenter.getCodeFail( response.msg) ;
                }
                break;
            case ForgetPassword:
                if(response.state == ServerState_Enmu.Success ){
                    presenter.forgetPasswordSuccess( response.msg );
                }else {
                    presenter.forgetPasswordFail( response.msg );
                }
                break;
        }
    }
}
