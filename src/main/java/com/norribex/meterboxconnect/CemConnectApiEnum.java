package com.norribex.meterboxconnect;

/**
 * Server API paths, each with a short label. Each "??" marks a path segment to be filled in before
 * the request is sent.
 */
public enum CemConnectApiEnum {

    /**
     * Fallback returned by URLValueOf when no path matches; its empty path and label stand for "no
     * API".
     */
    None("",""),
    //###################################################################//
    //用户
    //******************************************************************//
    /// 发送邮件验证码//
    EmailVerifyCode("/v1/emails/getverifycode", "发送邮件验证码"),

    /// 登陆//
    UserLogin("/v1/auth/oauth/user/username/login", "登陆"),
    
    /// 获取用户信息//
    UserInfo("/v1/users/??", "获取用户信息"),
    
    /// 更改用户邮箱//
    ChangeEmail("/v1/users/??/changeemail", "更改用户邮箱"),

    /// 更改用户密码//
    ChangePassword("/v1/users/??/changepassword", "更改用户密码"),

    /// 更改用户名//
    ChangeUserName("/v1/users/??/changeusername", "更改用户名"),

    /// 用户注册//
    Register("/v1/users/register", "用户注册"),

    /// 忘记密码//
    ForgetPassword("/v1/users/set_new_password", "忘记密码"),

    //###################################################################//
    //团队
    //******************************************************************//
    /// 获取团队信息//
    GetTeamsInfo("/v1/teams/??", "获取团队信息"),
    
    /// 更改团队名称//
    ChangeTeamsName("/v1/teams/??/changename", "更改团队名称"),
    
    ///  退出团队//
    ExitTeams("/v1/teams/??/secede", "退出团队"),
    
    ///  邀请应答//
    InviteAnswer("/v1/teams/??/users/??/accepted/??/??", "邀请应答"),
    
    ///  删除成员//
    RemoveUser("/v1/teams/??/users/??/remove", "删除成员"),

    /// 获取团队列表//
    GetTeamsList("/v1/teams/??/getteams", "获取团队列表"),

    /// 邀请其他成员加入团队//
    TnviteTeams("/v1/teams/invite", "邀请其他成员加入团队"),

    /// 撤销邀请//
    CancleTeams("/v1/teams/invite/cancle", "撤销邀请"),

    //###################################################################//
    //设备
    //******************************************************************//
    /// 更改设备名称//
    ChangeDevName("/v1/deviceinfo/??/changename", "更改设备名称"),

    /// 设备故障//
    DevFaultsubmit("/v1/deviceinfo/??/faultsubmit", "设备故障"),

    /// 设备参数//
    DevParameters("/v1/deviceinfo/devices/??/parameters", "设备参数"),

    /// 添加设备//
    DevAdd("/v1/deviceinfo/devices/??", "添加设备"),

    /// 移除设备//
    DevRemove("/v1/deviceinfo/devices/??/remove", "移除设备"),
    
    /// 获取设备固件版本//
    DevUpgrade("/v1/deviceinfo/devices/??/upgrade", "获取设备固件版本"),

    //###################################################################//
    //设备控制
    //******************************************************************//
    
    ///  设备开启或关闭//
    DevSwitch("/v1/devicecontroll/devices/??/operation/??", "设备开启或关闭"),

    /// 控制设备LED闪烁//
    DevLedPilotlamp("/v1/devicecontroll/devices/??/pilotlamp", "控制设备LED闪烁"),

    /// 设备设置//
    DevSeting("/v1/devicecontroll/devices/??/seting", "设备设置"),
    
    ///  获取震动设备//
    GetVibratesDev("/v1/devicecontroll/devices/hub/vibrates", "获取震动设备"),
    
    ///  中断设备连接//
    DevDisconnection("/v1/devicecontroll/devices/hub/vibrates/disconnection", "中断设备连接"),
    
    ///  设备状态//
    DevStatus("/v1/devicecontroll/devices/off/hub/status", "设备状态"),
    
    ///  获取已连接设备列表//
    DevHubList("/v1/devicecontroll/devices/user/hubs", "获取已连接设备列表"),
    
    //###################################################################//
    //设备数据实时
    //******************************************************************//

    ///  获取设备最新一条数据//
    DevNewData("/v1/measure/latest/devices/??", "获取设备最新一条数据"),
    
    /// 获取设备电池电量//
    DevBatteryLevel("/v1/measure/latest/devices/??/battery_level", "获取设备电池电量"),

    /// 获取设备一段时间数据//
    DevDatas("/v1/measure/latest/devices/??/datas", "获取设备一段时间数据"),
    
    /// 获取设备运行状态列表//
    DevOpenStatus("/v1/measure/latest/teams/??/devices/status", "获取设备运行状态列表"),

    //###################################################################//
    //设备数据历史
    //******************************************************************//
    
    ///  获取设备某一天历史数据//
    DevDateDay("/v1/measure/history/devices/??/datas", "获取设备某一天历史数据"),
    
    ///  导出某一天历史数据PDF报表//
    DevDataReport("/v1/measure/history/devices/??/report", "导出某一天历史数据PDF报表"),
    
    ///  获取某一台设备历史数据记录列表//
    DevHistoryInfo("/v1/measure/history/devices/??/status", "获取某一台设备历史数据记录列表"),

    ///  获取用户所有设备历史数据记录列表//
    UserDevHistoryInfo("/v1/measure/history/devices/status", "获取用户所有设备历史数据记录列表"),

    //  数据记录删除//
    DevDeleteData("/v1/measure/history/records/remove", "数据记录删除"),
    
    //###################################################################//
    //设备报警
    //******************************************************************//

    ///  标记用户报警信息已读//
    AlarmReaded("/v1/alarms/history/alarmsInfo/readed", "标记用户报警信息已读"),

    // 获取一个月中存在未读报警的日期//
    AlarmDataForMouth("/v1/alarms/history/devices/??/alarm/day", "获取一个月中存在未读报警的日期"),

    ///  历史数据中报警详情列表//
    DevHistoryAlarmList("/v1/alarms/history/devices/??/alarmsInfo", "历史数据中报警详情列表"),
    
    ///  实时数据中报警详情列表//
    DevRealtimeAlarmList("/v1/alarms/latest/devices/??/alarmsInfo", "实时数据中报警详情列表"),
    
    ///  主页获取报警详情列表//
    DevMainAlarm("/v1/alarms/history/teams/??/devices/alarmsInfo", "主页获取报警详情列表"),

    ///  下载File//
    LOADFILE("/report/", "下载File"),


/**
 * This semicolon ends the constant list; new constants go above it.
 */
;





    /**
     * Both fields have public setters, so a constant's path and label can change at runtime and
     * the change is seen everywhere that constant is used.
     */
    private String apiurl = "";
    private String type;
    /**
     * The declared path with its "??" segments, kept when setApiurl stores a filled-in one.
     */
    private final String template;

    CemConnectApiEnum(String url, String type) {
        this.apiurl = url;
        this.type = type;
        this.template = url;
    }

    /**
     * Looks up a constant by an exact, case-sensitive path match, then by its template, where each
     * "??" stands for one filled-in segment, so the reply to an earlier call whose path a later
     * setApiurl replaced is still found. Returns None when nothing matches. If two constants ever
     * share a path, the first one in declaration order wins.
     */
    public static CemConnectApiEnum URLValueOf(String url) {
        for (CemConnectApiEnum ccae : CemConnectApiEnum.values()) {
            // A null url never matches, because equals is called on the stored path, so the loop
            // falls through to None.
            if (ccae.getApiurl().equals(url)) {
                return ccae;
            }
        }
        for (CemConnectApiEnum ccae : CemConnectApiEnum.values()) {
            if (url != null && url.matches(ccae.template.replace("??", "[^/]+"))) {
                return ccae;
            }
        }
        return None;
    }

    public String getApiurl() {
        return apiurl;
    }

    public void setApiurl(String apiurl) {
        this.apiurl = apiurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
