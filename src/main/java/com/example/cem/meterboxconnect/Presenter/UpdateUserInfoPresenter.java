/*
 * Backs the screen for changing the user's name, password and mobile number, including asking for
 * a verification code for a mobile number. Requests go to UpdateUserInfoModel unchanged. Success
 * callbacks for the three changes carry no message, while failures and code replies pass a message
 * to the activity.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.UpdateUserInfoModel;
import com.example.cem.meterboxconnect.activity.UpdateUserInfoActivity;

public class UpdateUserInfoPresenter extends BasePresenter<UpdateUserInfoActivity, UpdateUserInfoModel>{
    /**
     * Declared before the constructor but still run from the BasePresenter constructor, so the
     * model exists once construction ends.
     */
    @Override
    void setBaseModel() {
        this.baseModel=new UpdateUserInfoModel(this);
    }

    public UpdateUserInfoPresenter(UpdateUserInfoActivity baseView) {
        super(baseView);
    }

    public void changeUserName(String name){
        baseModel.changeUserName(name);
    }

    public void changeUserNameSuccess(){
        baseView.changeUserNameSuccess();
    }
    public void changeUserNameFail(String msg){
        baseView.changeUserNameFail(msg);
    }

    public void changeUserPassword(String oldPassword,String newPassword){
        baseModel.changeUserPassword(oldPassword,newPassword);
    }

    public void changeUserPasswordSuccess(){
        baseView.changeUserPasswordSuccess();
    }
    public void changeUserPasswordFail(String msg){
        baseView.changeUserPasswordFail(msg);
    }

    /**
     * code is sent with the new mobile number; getCode(mobile) is the request that asks for one.
     */
    public void changeUserMobile(String mobile,String code){
        baseModel.changeUserMobile(mobile,code);
    }

    public void changeUserMobileSuccess(){
        baseView.changeUserMobileSuccess();
    }
    public void changeUserMobileFail(String msg){
        baseView.changeUserMobileFail(msg);
    }

    public void getCode(String mobile){
        baseModel.getCode(mobile);
    }

    public void getCodeSuccess(String msg){
        baseView.getCodeSuccess(msg);
    }
    public void getCodeFail(String msg){
        baseView.getCodeFail(msg);
    }
}
