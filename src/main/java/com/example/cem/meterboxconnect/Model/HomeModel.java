/*
 * Wraps the device, team and account requests of the connection library for the home screen and
 * turns their later replies into presenter calls. Each request method forwards its arguments to
 * the CEMConnectLib singleton and returns at once. The reply later reaches CemNetworkResponse,
 * which switches on the reply type and calls the matching success or failure method of the
 * presenter. Replies that carry a payload are parsed with fastjson from the payload's text form
 * into bean classes, while plain acknowledgements pass on only the reply message. Reply types
 * without a case here get no presenter call from this class.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ConnectResponseCallback;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.HomePresenter;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.GatewayStatus;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.bean.TeamDetail;
import com.example.cem.meterboxconnect.bean.TeamsBean;

import java.util.List;

public class HomeModel extends BaseModel<HomePresenter> implements ConnectResponseCallback {

    /**
     * The presenter given here is the one the handler below calls back through the presenter
     * field.
     */
    public HomeModel(HomePresenter presenter) {
        super(presenter);
    }

    //获取设备列表
    public void getDeviceStatusList(String teamId) {
        // The reply comes back as DevOpenStatus and is parsed into a HomeDeviceBean.
        CEMConnectLib.getInstance().DevOpenStatus(teamId);
    }

    //设置设备状态
    public void setDeviceStatus(String deviceId, boolean isOpen) {
        // Sends the same DevSwitch request as MeasureModel.setDeviceStatus; here the DevSwitch
        // case below handles the reply, and only its message reaches the presenter.
        CEMConnectLib.getInstance().DevSwitch(deviceId, isOpen);
    }

    //获取网关状态
    public void gatewayStatus(String deviceId, String gatewayId) {
        // The reply comes back as DevStatus and is mapped onto GatewayStatus.
        CEMConnectLib.getInstance().DevStatus(deviceId, gatewayId);
    }

    //获取频道列表
    public void getTeamList() {
        CEMConnectLib.getInstance().GetTeamsList();
    }

    //获取频道详情
    public void getTeamInfo(String teamId) {
        CEMConnectLib.getInstance().GetTeamsInfo(teamId);
    }

    //修改频道名称
    public void changeTeamName(String teamId, String teamName) {
        CEMConnectLib.getInstance().ChangeTeamsName(teamId, teamName);
    }

    //成员退出频道
    public void exitTeam(String teamId) {
        CEMConnectLib.getInstance().ExitTeams(teamId);
    }

    //回复邀请
    public void inviteAnswer(String teamId, boolean accept, String teamName, String userId) {
        CEMConnectLib.getInstance().InviteAnswer(teamId, accept, teamName, userId);
    }

    //移除用户
    public void removeUser(String teamId, String peopleId) {
        CEMConnectLib.getInstance().RemoveUser(teamId, peopleId);
    }

    //撤回邀请
    public void cancleInvite(String[] emails, String teamId, String teamName, String userId, String userName) {
        // Takes the same argument list as tnviteTeams; the CancleTeams reply carries only a
        // message to the presenter.
        CEMConnectLib.getInstance().CancleTeams(emails, teamId, teamName, userId, userName);
    }

    //邀请成员
    public void tnviteTeams(String[] emails, String teamId, String teamName, String userId, String userName) {
        CEMConnectLib.getInstance().TnviteTeams(emails, teamId, teamName, userId, userName);
    }

    //获取用户历史数据列表
    public void getUserHistoryData(int page, int size) {
        // page and size are forwarded unchanged; the UserDevHistoryInfo reply is parsed into
        // DeviceHistotyDataInfo.
        CEMConnectLib.getInstance().UserDevHistoryInfo(page, size);
    }

    //修改用户名称
    public void changeUserName(String userName) {
        CEMConnectLib.getInstance().ChangeUserName(userName);
    }

    //修改用户邮箱
    public void changeUserEmail(String email) {
        CEMConnectLib.getInstance().ChangeEmail(email);
    }

    //修改用户密码
    public void changePassword(String oldPassword, String newPassword) {
        // Both passwords are forwarded as given here, whereas UpdateUserInfoModel hashes them with
        // CodeHelp.md5 before making the same call.
        CEMConnectLib.getInstance().ChangePassword(oldPassword, newPassword);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj obj) {
        // The base handler runs first, before any routing below.
        super.CemNetworkResponse(obj);
        // obj.type names the request a reply belongs to; with no default branch, any other type
        // passes through this switch untouched.
        switch (obj.type) {
            case DevOpenStatus: {//读取设备列表
                if (obj.state == ServerState_Enmu.Success) {
                    // Unlike the other data-carrying cases, a successful reply with no data is
                    // still reported as success with a null bean, so getDeviceListSuccess must
                    // accept null.
                    if (obj.data != null) {
                        // The payload's text is parsed straight into HomeDeviceBean in one step.
                        HomeDeviceBean deviceBean = JSONObject.parseObject(obj.data.toString(), HomeDeviceBean.class);
                        presenter.getDeviceListSuccess(deviceBean);
                    } else {
                        presenter.getDeviceListSuccess(null);
                    }
                } else {
                    presenter.getDeviceListFail(obj.msg);
                }
                break;
            }
            case DevSwitch:
                // Success and failure are both reported with obj.msg only; any data in the reply
                // is not read.
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.deviceStatusSuccess(obj.msg);
                } else {
                    presenter.deviceStatusFail(obj.msg);
                }
                break;
            case DevStatus:
                // Here, as in the other bean cases except DevOpenStatus, a Success reply with null
                // data counts as failure and passes obj.msg on.
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    // The payload goes from text to a generic JSONObject first, and that object is
                    // then mapped onto GatewayStatus.
                    JSONObject jsonObject = JSONObject.parseObject(obj.data.toString());
                    GatewayStatus info = JSONObject.toJavaObject(jsonObject, GatewayStatus.class);
                    presenter.gatewayStatusSuc(info);
                } else {
                    presenter.gatewayStatusFail(obj.msg);
                }
                break;
            case GetTeamsList: {// 获取频道列表
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    // The empty braces make an anonymous TypeReference subclass, so the
                    // List<TeamsBean> type survives erasure and fastjson builds TeamsBean
                    // elements. For example, a JSON array of two objects yields a list of two
                    // beans.
                    List<TeamsBean> teamsInfo = JSON.parseObject(obj.data.toString(), new TypeReference<List<TeamsBean>>() {
                    });
                    presenter.getTeamsListSuc(teamsInfo);
                } else {
                    presenter.getTeamsListFail(obj.msg);
                }
                break;
            }
            case GetTeamsInfo: {// 获取频道详情
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    TeamDetail teamDetail = JSONObject.toJavaObject(JSONObject.parseObject(obj.data.toString()), TeamDetail.class);
                    presenter.getTeamInfoSuc(teamDetail);
                } else {
                    presenter.getTeamInfoFail(obj.msg);
                }
                break;
            }
            // This case and the acknowledgement cases after it share one shape: Success calls the
            // Suc method and any other state calls the Fail method, both with obj.msg.
            case ChangeTeamsName://修改频道名称
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changeTeamNameSuc(obj.msg);
                } else {
                    presenter.changeTeamNameFail(obj.msg);
                }
                break;
            case ExitTeams://成员退出频道
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.exitTeamSuc(obj.msg);
                } else {
                    presenter.exitTeamFail(obj.msg);
                }
                break;
            case InviteAnswer://回复邀请
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.inviteAnswerSuc(obj.msg);
                } else {
                    presenter.inviteAnswerFail(obj.msg);
                }
                break;
            case RemoveUser://移除用户
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.removeUserSuc(obj.msg);
                } else {
                    presenter.removeUserFail(obj.msg);
                }
                break;
            case TnviteTeams://邀请成员
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.tnviteTeamsSuc(obj.msg);
                } else {
                    presenter.tnviteTeamsFail(obj.msg);
                }
                break;
            case CancleTeams://撤回邀请
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.cancleInviteSuc(obj.msg);
                } else {
                    presenter.cancleInviteFail(obj.msg);
                }
                break;
            case UserDevHistoryInfo://获取用户历史数据列表
                // The account-wide history page is parsed into the same DeviceHistotyDataInfo bean
                // that MeasureModel uses for a single device's history.
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    DeviceHistotyDataInfo historyDatas = JSONObject.toJavaObject(JSONObject.parseObject(obj.data.toString()), DeviceHistotyDataInfo.class);
                    presenter.getUserHistoryDataSuc(historyDatas);
                } else {
                    presenter.getUserHistoryDataFail(obj.msg);
                }
                break;
            case ChangeUserName://修改用户名称
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changeUserNameSuc(obj.msg);
                } else {
                    presenter.changeUserNameFail(obj.msg);
                }
                break;
            case ChangeEmail://修改用户邮箱
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changeUserEmailSuc(obj.msg);
                } else {
                    presenter.changeUserEmailFail(obj.msg);
                }
                break;
            case ChangePassword://修改用户密码
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.changePasswordSuc(obj.msg);
                } else {
                    presenter.changePasswordFail(obj.msg);
                }
                break;
        }
    }
}
