/*
 * Backs the home screen. It covers device status and switching, gateway status, teams (details,
 * renaming, leaving, invites and their answers, removing members), the user's pages of history
 * data, and account changes for name, email and password. Every request method only forwards its
 * arguments to HomeModel, and every reply method either forwards its argument to the activity or
 * does nothing. No state is kept between calls.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.HomeModel;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.GatewayStatus;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.bean.TeamDetail;
import com.example.cem.meterboxconnect.bean.TeamsBean;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeActivity,HomeModel> {

    public HomePresenter(HomeActivity baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        this.baseModel=new HomeModel(this);
    }

    /**
     * teamId picks the team whose devices are listed; the whole list arrives as one
     * HomeDeviceBean.
     */
    public void getDeviceStatusList(String teamId){
        baseModel.getDeviceStatusList(teamId);
    }
    public void getDeviceListSuccess(HomeDeviceBean result){
        this.baseView.getDeviceListSuccess(result);
    }
    public void getDeviceListFail(String msg){
        this.baseView.getDeviceListFail(msg);
    }
    /**
     * onOff is the wanted state; the view learns whether it was applied only through
     * deviceStatusSuccess or deviceStatusFail.
     */
    public void setDeviceStatus(String id,boolean onOff){
        baseModel.setDeviceStatus(id,onOff);
    }
    public void deviceStatusSuccess(String suc){
        baseView.deviceStatusSuccess(suc);
    }

    public void deviceStatusFail(String msg){
        baseView.deviceStatusFail(msg);
    }
    /**
     * Both the device id and the gateway id are sent, and the reply is a single GatewayStatus
     * object.
     */
    public void gatewayStatus(String deviceId,String gatewayId){
        baseModel.gatewayStatus(deviceId,gatewayId);
    }
    public void gatewayStatusSuc(GatewayStatus result){
        baseView.gatewayStatusSuc(result);
    }
    public void gatewayStatusFail(String msg){
        baseView.gatewayStatusFail(msg);
    }
    /**
     * Takes no team id; the reply is the full list of TeamsBean entries.
     */
    public void getTeamsList(){
        baseModel.getTeamList();
    }
    public void getTeamsListSuc(List<TeamsBean> result){
        baseView.getTeamListSuc(result);
    }
    public void getTeamsListFail(String msg){
        this.baseView.getTeamListFail(msg);
    }

    /**
     * The reply reaches the view as getTeamDetailSuc or getTeamDetailFail.
     */
    public void getTeamInfo(String id){
        baseModel.getTeamInfo(id);
    }
    public void getTeamInfoSuc(TeamDetail result){
        baseView.getTeamDetailSuc(result);
    }
    public void getTeamInfoFail(String msg){
        baseView.getTeamDetailFail(msg);
    }

    public void changeTeamName(String id,String name){
        baseModel.changeTeamName(id,name);
    }

    public void exitTeam(String id){
        baseModel.exitTeam(id);
    }

    public void exitTeamSuc(String msg){
        this.baseView.exitTeamSuc(msg);
    }
    public void exitTeamFail(String msg){
        this.baseView.exitTeamFail(msg);
    }

    public void changeTeamNameFail(String m){}

    public void changeTeamNameSuc(String m){}

    /**
     * accept says whether the invitation to teamId is taken; teamName and userId are sent with it.
     */
    public void inviteAnswer(String teamId,boolean accept,String teamName,String userId){
        baseModel.inviteAnswer(teamId,accept,teamName,userId);
    }
    public void inviteAnswerSuc(String success){

    }
    public void inviteAnswerFail(String fail){

    }

    public void removeUser(String id,String userId){
        baseModel.removeUser(id,userId);
    }
    public void removeUserSuc(String s){
        baseView.removeUserSuc(s);
    }
    public void removeUserFail(String e){
        baseView.removeUserFail(e);
    }
    /**
     * emails is an array, so several addresses can be invited in one request. The team and the
     * inviting user's id and name travel with it, and replies reach invitationMemberSuc or
     * invitationMemberFail.
     */
    public void tnviteTeams(String[] emails,String teamId,String teamName,String userId ,String userName){
        baseModel.tnviteTeams(emails,teamId,teamName,userId,userName);
    }

    public void tnviteTeamsSuc(String msg){
        baseView.invitationMemberSuc(msg);
    }
    public void tnviteTeamsFail(String msg){
        baseView.invitationMemberFail(msg);
    }

    /**
     * Takes the same arguments as tnviteTeams, so one array of emails can have its invitations
     * withdrawn together.
     */
    public void cancleInvite(String[] emails,String teamId,String teamName,String userId ,String userName){
        baseModel.cancleInvite(emails,teamId,teamName,userId,userName);
    }

    public void cancleInviteSuc(String msg){
        baseView.cancleInviteSuc(msg);
    }
    public void cancleInviteFail(String msg){
        baseView.cancleInviteFail(msg);
    }

    /**
     * Unlike MeasurePresenter.getHistoryDataList, this takes no device id, only the page index and
     * page size.
     */
    public void getUserHistoryData(int pageIndex,int pageSize){
        baseModel.getUserHistoryData(pageIndex,pageSize);
    }


    public void getUserHistoryDataSuc(DeviceHistotyDataInfo result){
        baseView.getHistoryDataListSuc(result);
    }
    public void getUserHistoryDataFail(String msg){
        baseView.getHistoryDataListFail(msg);
    }

    public void changeUserName(String name){
        baseModel.changeUserName(name);
    }

    public void changeUserNameSuc(String success){
        baseView.changeUserNameSuc(success);
    }
    public void changeUserNameFail(String fail){
        baseView.changeUserNameFail(fail);
    }

    public void changeUserEmail(String email){
        baseModel.changeUserEmail(email);
    }
    public void changeUserEmailSuc(String success){
        baseView.changeUserEmailSuc(success);
    }
    public void changeUserEmailFail(String fail){
        baseView.changeUserEmailFail(fail);
    }

    /**
     * The old password is sent along with the new one; the reply message reaches changePasswordSuc
     * or changePasswordFail.
     */
    public void changePassword(String oldP,String newPassword){
        baseModel.changePassword(oldP,newPassword);
    }
    public void changePasswordSuc(String m){
        baseView.changePasswordSuc(m);
    }
    public void changePasswordFail(String m){
        baseView.changePasswordFail(m);
    }
}
