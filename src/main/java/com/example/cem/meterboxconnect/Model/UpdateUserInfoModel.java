/*
 * Sends account changes and verification code requests through CEMConnectLib and reports each
 * reply to UpdateUserInfoPresenter. The changes cover the user name, the password and the account
 * address. Passwords are hashed with CodeHelp.md5 before sending. The ChangeEmail reply is
 * reported through the presenter's mobile methods. Success callbacks for the three changes take no
 * argument, while their failure callbacks receive obj.msg.
 */
package com.example.cem.meterboxconnect.Model;

import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.UpdateUserInfoPresenter;
import com.example.cem.meterboxconnect.tools.CodeHelp;
import com.tjy.Tools.log;

public class UpdateUserInfoModel extends BaseModel<UpdateUserInfoPresenter> {
    public UpdateUserInfoModel(UpdateUserInfoPresenter presenter) {
        super(presenter);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj obj) {
        super.CemNetworkResponse(obj);
        switch (obj.type) {
            case ChangeEmail://修改账号
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changeUserMobileSuccess();
                } else {
                    presenter.changeUserMobileFail(obj.msg);
                }
                break;
            case ChangeUserName://修改用户名称
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changeUserNameSuccess();
                } else {
                    presenter.changeUserNameFail(obj.msg);
                }
                break;
            case ChangePassword://修改密码
                if (obj.state == ServerState_Enmu.Success) {
                    // String.valueOf turns a null payload into the text null rather than throwing.
                    log.e("=====Success===" + String.valueOf(obj.data));
                    presenter.changeUserPasswordSuccess();
                } else {
                    log.e("====Fail====" + obj.msg);
                    presenter.changeUserPasswordFail(obj.msg);
                }
                break;
            case EmailVerifyCode://邮箱验证码
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.getCodeSuccess(obj.msg);
                } else {
                    presenter.getCodeFail(obj.msg);
                }
                break;
        }
    }


    //修改用户名称
    public void changeUserName(String userName) {
        CEMConnectLib.getInstance().ChangeUserName(userName);
    }

    //修改密码
    public void changeUserPassword(String oldPassword, String newPassword) {
        // Both the old and the new password are hashed with CodeHelp.md5 before sending, so the
        // library receives only the hashed forms.
        CEMConnectLib.getInstance().ChangePassword(CodeHelp.md5(oldPassword), CodeHelp.md5(newPassword));
    }

    //修改账号
    public void changeUserMobile(String mobile, String code) {
        // The value is sent as an email change, and its reply is handled by the ChangeEmail case
        // above.
        CEMConnectLib.getInstance().ChangeEmail(mobile);
    }

    //发送验证码
    public void getCode(String mobile) {
        // The reply arrives as EmailVerifyCode, and its message goes to getCodeSuccess or
        // getCodeFail.
        CEMConnectLib.getInstance().getVerifyCode(mobile);
    }
}
