/*
 * Serves login, verification codes and registration for more than one screen, so its view type is
 * the plain BaseView. Login replies are routed by checking the view's runtime class, while code
 * and registration replies cast the view to RegisterActivity.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.BaseView;
import com.example.cem.meterboxconnect.Model.UserModel;
import com.example.cem.meterboxconnect.activity.LauchActivity;
import com.example.cem.meterboxconnect.activity.LoginActivity;
import com.example.cem.meterboxconnect.activity.RegisterActivity;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;

public class UserPresenter extends BasePresenter<BaseView,UserModel> {

    public UserPresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        baseModel = new UserModel(this);
    }

    public void Login(String account,String password){
        baseModel.userLogin(account,password);
    }
    /**
     * A LauchActivity view moves on to the home screen and ignores loginInfo, a LoginActivity view
     * receives loginInfo, and any other view gets nothing.
     */
    public void LoginSuccess(LoginUserInfo loginInfo){
        if (baseView instanceof LauchActivity){
            ((LauchActivity)baseView).toHomeActivity();
        }
        if (baseView instanceof LoginActivity){
            ((LoginActivity)baseView).LoginSuccess(loginInfo);
        }
    }
    public void LoginFail(String code,String text){
        if (baseView instanceof  LoginActivity){
            ((LoginActivity)baseView).LoginFail(code,text);
        }

        if (baseView instanceof LauchActivity){
            ((LauchActivity)baseView).LoginFail(code,text);
        }
    }

    public void getCode(String email){
        baseModel.getCode(email);
    }

    /**
     * Casts without a check, so this method and the other code and register replies require the
     * presenter to have been built with a RegisterActivity; any other view throws
     * ClassCastException.
     */
    public void getCodeSuccess(String msg){
        ((RegisterActivity)baseView).getCodeSuccess(msg);
    }

    public void getCodeFail(String msg){
        ((RegisterActivity)baseView).getCodeFail(msg);
    }

    public void userRegister(String email,String password,String code){
        baseModel.userRegister(email,password,code);
    }

    public void userRegisterSuccess(String msg){
        ((RegisterActivity)baseView).registerSuccess(msg);
    }
    public void userRegisterFail(String msg){
        ((RegisterActivity)baseView).registerFail(msg);
    }
}
