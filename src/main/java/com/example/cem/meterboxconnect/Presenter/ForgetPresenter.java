/*
 * Serves the password reset flow: requesting a verification code for an email, then submitting the
 * email, the new password and the code. Both requests are handed to the model, and each result
 * message is forwarded to the activity's matching success or failure method.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.ForgetPasswordModel;
import com.example.cem.meterboxconnect.activity.ForgetPasswordActivity;

public class ForgetPresenter extends BasePresenter<ForgetPasswordActivity,ForgetPasswordModel> {

    public ForgetPresenter(ForgetPasswordActivity baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        baseModel = new ForgetPasswordModel(this);
    }

    public void getVerifyCode(String email){
        baseModel.getVerifyCode(email);
    }

    public void forgetPassword(String email,String password,String code){
        baseModel.forgetPassword(email,password,code);
    }

    public void getCodeSuccess(String msg){
        baseView.getCodeSuccess(msg);
    }
    public void getCodeFail(String msg){
        baseView.getCodeFail(msg);
    }
    public void forgetPasswordSuccess(String msg){
        baseView.forgetPasswordSuccess(msg);
    }
    public void forgetPasswordFail(String msg){
        baseView.forgetPasswordFail(msg);
    }
}
