/*
 * Handles login, registration and verification code requests for the user screen. userLogin keeps
 * the entered password and calls the library. When the UserLogin reply arrives, CemNetworkResponse
 * copies the fields of its JSON payload into a LoginUserInfo and adds the kept password. It then
 * stores the result through UserDataHelp and passes it to the presenter. Registration hashes the
 * password with CodeHelp.md5 first, and the code and registration replies forward only obj.msg.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ConnectResponseCallback;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.UserPresenter;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.bean.TeamsBean;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.tools.CodeHelp;

public class UserModel extends BaseModel<UserPresenter> implements ConnectResponseCallback {

    public UserModel(UserPresenter presenter) {
        super(presenter);
    }

    /**
     * Holds the password from the latest userLogin call, which is read when the login reply is
     * turned into a LoginUserInfo, because none of the reply fields copied below hold it. A second
     * login started before the first reply arrives replaces it.
     */
    private String password;

    //用户登录
    public void userLogin(String account, String password) {
        this.password = password;
        // The password is passed to Login as given, without the md5 step that userRegister
        // applies.
        CEMConnectLib.getInstance().Login(account, password);
    }

    //获取邮箱验证码
    public void getCode(String email) {
        CEMConnectLib.getInstance().getVerifyCode(email);
    }

    //用户注册
    public void userRegister(String userName, String password, String code) {
        CEMConnectLib.getInstance().Register(userName, CodeHelp.md5(password), code);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj obj) {
        super.CemNetworkResponse(obj);
        switch (obj.type) {
            case UserLogin://用户登录
                // A Success reply with a null payload falls to LoginFail, which then receives the
                // numeric value of Success.
                if (obj.getState() == ServerState_Enmu.Success && obj.data != null) {
                    String data = obj.data.toString();
                    JSONObject json = JSONObject.parseObject(data);
                    LoginUserInfo userInfo = new LoginUserInfo();
                    userInfo.setUserId(json.getString("userId"));
                    userInfo.setUsername(json.getString("username"));
                    userInfo.setPassword(password);
                    userInfo.setEmail(json.getString("email"));
                    userInfo.setAccess_token(json.getString("access_token"));
                    userInfo.setToken_type(json.getString("token_type"));
                    userInfo.setRefresh_token(json.getString("refresh_token"));
                    // expires_in is read as an Integer, while teams and scope are taken as JSON
                    // text and parsed into typed lists.
                    userInfo.setExpires_in(json.getInteger("expires_in"));
                    userInfo.setTeams(JSONArray.parseArray(json.getString("teams"), TeamsBean.class));
                    userInfo.setScope(JSONArray.parseArray(json.getString("scope"), String.class));

                    // If queryUserInfo finds no stored record, the new one is inserted; otherwise
                    // the stored record is merged with this login through updateByLoginUser and
                    // written back.
                    LoginUserInfo info = UserDataHelp.queryUserInfo();
                    if (info == null) {
                        UserDataHelp.insertOrReplaceUserInfo(userInfo);
                    } else {
                        info.updateByLoginUser(userInfo);
                        UserDataHelp.updateUserInfo(info);
                    }
                    // The presenter gets the freshly built userInfo, not the stored record that
                    // may have been merged.
                    presenter.LoginSuccess(userInfo);
                } else {
                    // The failure passes the reply state as a number, through Value(), together
                    // with obj.msg.
                    presenter.LoginFail(obj.state.Value(), obj.msg);
                }
                break;
            case EmailVerifyCode://邮箱验证码
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.getCodeSuccess(obj.msg);
                } else {
                    presenter.getCodeFail(obj.msg);
                }
                break;
            case Register://用户注册
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.userRegisterSuccess(obj.msg);
                } else {
                    presenter.userRegisterFail(obj.msg);
                }
                break;
        }
    }
}
