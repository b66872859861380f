/*
 * Maps result-code strings to enum constants that each carry the code and a display message. The
 * constructor picks the message once per constant, when the enum is first loaded. Most codes
 * resolve to a localized Android string through CEMConnectLib's context; the rest keep the literal
 * text declared with the constant. Callers turn a received code into a constant with URLValueOf,
 * then read Value for the code and ValueStr for the message. Enum constants are singletons, so
 * setValueStr changes the message every caller sees for the rest of the process.
 */
package com.norribex.meterboxconnect;

public enum ServerState_Enmu {

    /**
     * E_0001_9999 has no switch case, so it reaches the default branch and keeps the literal
     * "request error" in every locale.
     */
    Fail("E_0001_9999", "request error"),

    /**
     * 服务器处理成功，返回正确数据。
     */
    Success("E_0000_0000", "成功"),
    Request_Error("E_0000_9999", "操作失败"),

    /**
     * 服务器繁忙，请稍后重试。
     */
    Busy("E_0000_0001", "服务器繁忙"),

    LoginErr("E_0100_0701", "用户名或密码错误"),
    FormatErr("E_0001_1101", "账户格式错误"),
    PASSWORD_WRONG_Err("E_0002_0702", "wrong password"),
    /**
     * The constructor forces this message to an empty string, so ValueStr never returns the
     * English text declared here unless setValueStr replaces it.
     */
    TokenInvalid_Err("E_0000_0800", "Invalid token"),
    /**
     * 邮箱存在
     */
    EMAIL_ALREADY_EXISTS_Err("E_0002_0731","Mailbox name already exists"),
    /**
     * 短信错误
     */
    SMS_CODE_Err("E_0002_0721","The SMS verification code entered incorrectly"),

    Net_Error("L_0000_0001", "网络不可用"),
    OutTime_Error("L_0000_0002", "请求网络超时"),
    ServerRequest_Error("L_0000_0003", "服务器处理请求出错"),
    ServerProcess_Error("L_0000_0004", "服务器无法处理请求"),
    Redirected_Error("L_0000_0005", "请求被重定向到其他页面"),
    Data_Error("L_0000_0006", "数据解析错误"),
    JsonParse_Error("E_0000_0051", "Json解析失败"),
    /**
     * FilePath_Error and Unknown_Error share L_0000_0007, so both get the ErrorApi_Unknown_Error
     * resource, and URLValueOf("L_0000_0007") returns FilePath_Error because it is declared first.
     */
    FilePath_Error("L_0000_0007", "图片保存到指定位置失败"),
    Unknown_Error("L_0000_0007", "未知错误"),
    Network_Error("L_0000_9999", "网络错误请重试！"),
    /**
     * 公共
     */
    PARAM_NULL("E_0000_0002", "存在参数为空"),//参数存在空值
    MOBILE_ILLEGAL("E_0000_0003", "手机号不合法"),
    PARAM_ERROR("E_0000_0400", "参数不合法"),
    DEVICE_NOT_NULL_ERROR("E_0000_0026", "设备未注册，请检查设备序列号是否正确或联系供应商!"),
    /**
     * TOKEN_NULL shares E_0000_0020 with DEVICE_NOT_REGISTER, so the switch gives both the
     * ErrorApi_DEVICE_NOT_REGISTER text, and a lookup of that code returns TOKEN_NULL, the earlier
     * constant.
     */
    TOKEN_NULL("E_0000_0020", "token为空"),
    /**
     * TOKEN_ERROR shares E_0000_0021 with BIND_FAIL, so both take ErrorApi_Token_Invalid_Error,
     * and a lookup of that code yields TOKEN_ERROR.
     */
    TOKEN_ERROR("E_0000_0021", "token不正确"),
    LIMIT_ERROR("E_0000_0401", "限制调用"),
    TOKEN_TIMEOUT("E_0000_0402", "token过期"),
    NO_AUTH("E_0000_0403", "禁止访问"),
    NOT_FOUND("E_0000_0404", "资源没找到"),
    DOWNGRADE("E_0000_0406", "服务降级中"),
    TOKEN_FAIL("E_0000_0407", "认证失败，用户不存在"),
    SERVER_ERROR("E_0000_0500", "服务器错误"),
    //设备
    DEVICE_OFFLINE("E_0000_0053", "设备不在线，请稍后再试"),

    //短信验证码错误
    SMS_VERIFYCODE_ERROR("E_0000_0005", "短信验证码输入不正确!"),
    SMS_VERIFYCODE_EXPIRE("E_0000_0006", "短信验证码已过期，请重新发送!"),
    SMS_VERIFYCODE_FAIL("E_0000_0015", "发送短信失败!"),
    SMS_VERIFYCODE_MAX("E_0000_0722", "发送短信次数大于当天最大可发送次数!"),
    SMS_TIME_MAX("E_0000_0723", "发送短信次数大于规定时间范围内最大可发送次数!"),
    SMS_VERIFYCODE_TOO_OFTEN("E_0000_0724", "发送短信太频繁，请稍后再试!"),

    /**
     * 手机号未注册
     **/
    USER_MOBILE_NOT_EXIST("E_0000_0004", "手机号未注册!"),
    USER_MOBILE_EXIST("E_0000_0007", "手机号已被注册过!"),
    NAME_PASSWORD_ERROR("E_0000_0008", "用户名或密码错误!"),
    PASSWORD_ERROR("E_0000_0009", "旧密码错误"),

    //用户
    USER_NAME_EXIST("E_0000_0010", "用户名已存在!"),
    USER_NOT_EXIST("E_0000_0011", "用户不存在!"),
    USER_REGISTER_FAIL("E_0000_0012", "用户注册失败，请重新注册!"),
    EMAIL_ERROR("E_0000_0014", "邮箱名格式不正确!"),
    EMAIL_REGISTER("E_0000_0013", "邮箱已被注册过!"),

    //邮箱
    SMS_CODE_EXPIRED("E_0002_0720", "邮箱验证码已过期!"),

    USER_NAME_ALREADY_EXISTS_ERR("E_0002_0730", "Username already exists!"),

    //设备
    DEVICE_NOT_REGISTER("E_0000_0020", "设备未注册，请检查设备号是否正确!"),
    /**
     * Like DEVICE_NOT_REGISTER, this constant is unreachable through URLValueOf, because
     * TOKEN_ERROR precedes it with the same code.
     */
    BIND_FAIL("E_0000_0021", "绑定失败!"),
    BIND_OTHER_EXISTS("E_0000_0022", "设备已被其他用户绑定,请先移除!"),
    DEVICE_REMOVE("E_0000_0023", "设备已被移除!"),
    BIND_MYSELF_EXISTS("E_0000_0024", "设备已绑定!"),
    DEVICE_UNBIND("E_0000_0025", "设备未绑定!"),
    DEVICE_OTHER_REMOVE("E_0000_0031", "无权移除!"),

    /**
     * No switch case matches E_0000_0040, E_0000_0041 or E_0000_0050, so these keep their declared
     * literals through the default branch regardless of locale.
     */
    IMAGE_FORMAT_ERROR("E_0000_0040", "图片格式错误!"),
    IMAGE_TOO_BIG("E_0000_0041", "图片大小超过所规定!"),

    UPLOAD_FAIL("E_0000_0050", "数据上传失败!"),

    /**
     * Each E_0004, E_0005 and E_0008 code from here down has a switch case that keeps the declared
     * English literal, so none of them is localized.
     */
    SETTING_PARAMS_FAIL("E_0005_0713", "Others are setting parameters, please try again later!!"),

    INVALID_PARAMS_FAIL("E_0005_0602", "Invalid parameter"),

    INVALID_PARAMS2_FAIL("E_0004_0602", "Invalid parameter"),

    SEND_COMMAND_FAIL("E_0005_0712", "Failed to send control command"),

    SEND_COMMAND_FAIL2("E_0005_0714", "Failed to send control command, please check whether the gateway is online, try again later"),

    BIND_HUB_FAIL("E_0004_0713", "Failed to send control command"),

    /**
     * 其他人正在操作
     */
    OPERATOR_FAIL("E_0005_0715", "Other people are operating, please try again later"),
    BIND_DEVICE_FAIL("E_0004_0711", "Device failed to bind to Hub, please check if the gateway is online, try again later"),

    SYSTEM_BUSY("E_0008_0001", "The system is busy, please try again later"),

    /**
     * Hub is not registered.
     */
    HUB_UNREGISTER_ERR("E_0005_0730", "Hub not registered"),
    /**
     * Device start err.
     */
    DEVICE_HAS_START_ERR("E_0005_0710", "Device has started"),
    /**
     * Device already add err
     */
    DEVICE_ALREADY_ADD_ERR("E_0004_0717", "Device has been added");

    /**
     * Both initial values are overwritten by the constructor, and valueStr can end up null when a
     * resource lookup runs without a context.
     */
    private String apicode = "";
    private String valueStr = "";

    /**
     * Runs once per constant, in declaration order, during enum class initialization. The switch
     * keys on the code rather than the constant, so constants that share a code get the same text.
     * If CEMConnectLib has no context at that moment, resource-backed entries get null, and
     * nothing retries the lookup later.
     */
    ServerState_Enmu(String apicode, String valueStr) {
        this.apicode = apicode;
        switch (apicode) {
            case "E_0000_0000":
                this.valueStr = getStringResouce(R.string.ErrorApi_Success);
                break;
            case "E_0000_9999":
                this.valueStr = getStringResouce(R.string.ErrorApi_Request_Error);
                break;
            case "E_0000_0001":
                this.valueStr = getStringResouce(R.string.ErrorApi_system_busy_error);
                break;
            case "L_0000_0001":
                this.valueStr = getStringResouce(R.string.ErrorApi_Net_Error);
                break;
            case "L_0000_0002":
                this.valueStr = getStringResouce(R.string.ErrorApi_OutTime_Error);
                break;
            case "L_0000_0003":
                this.valueStr = getStringResouce(R.string.ErrorApi_ServerRequest_Error);
                break;
            case "L_0000_0004":
                this.valueStr = getStringResouce(R.string.ErrorApi_ServerProcess_Error);
                break;
            case "L_0000_0006":
                this.valueStr = getStringResouce(R.string.ErrorApi_Data_Error);
                break;
            case "L_0000_0007":
                this.valueStr = getStringResouce(R.string.ErrorApi_Unknown_Error);
                break;
            case "L_0000_9999":
                this.valueStr = getStringResouce(R.string.ErrorApi_Network_Error);
                break;
            case "E_0100_0701":
                this.valueStr = getStringResouce(R.string.ErrorApi_user_password_error);
                break;
            case "E_0000_0002":
                this.valueStr = getStringResouce(R.string.ErrorApi_PARAM_NULL);
                break;
            case "E_0000_0003":
                this.valueStr = getStringResouce(R.string.ErrorApi_MOBILE_ILLEGAL);
                break;
            case "E_0000_0400":
                this.valueStr = getStringResouce(R.string.ErrorApi_PARAM_ERROR);
                break;
            case "E_0000_0026":
                this.valueStr = getStringResouce(R.string.ErrorApi_add_device_Error);
                break;
            // Cases that assign the parameter behave exactly like the default branch: the declared
            // literal is kept as the message.
            case "E_0002_0702":
                this.valueStr = valueStr;
                break;
            case "E_0002_0731":
                this.valueStr = valueStr;
                break;
            case "E_0000_0021":
                this.valueStr = getStringResouce(R.string.ErrorApi_Token_Invalid_Error);
                break;
            case "E_0000_0800":
                this.valueStr = "";
                break;
            case "E_0000_0401":
                this.valueStr = getStringResouce(R.string.ErrorApi_LIMIT_ERROR);
                break;
            case "E_0000_0402":
                this.valueStr = getStringResouce(R.string.ErrorApi_TOKEN_TIMEOUT);
                break;
            case "E_0000_0403":
                this.valueStr = getStringResouce(R.string.ErrorApi_NO_AUTH);
                break;
            case "E_0000_0407":
                this.valueStr = getStringResouce(R.string.ErrorApi_TOKEN_FAIL);
                break;
            case "E_0000_0500":
                this.valueStr = getStringResouce(R.string.ErrorApi_SERVER_ERROR);
                break;
            case "E_0000_0004":
                this.valueStr = getStringResouce(R.string.ErrorApi_USER_MOBILE_NOT_EXIST);
                break;
            case "E_0000_0005":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_VERIFYCODE_ERROR);
                break;
            case "E_0000_0015":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_VERIFYCODE_FAIL);
                break;
            case "E_0000_0722":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_VERIFYCODE_MAX);
                break;
            case "E_0000_0723":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_TIME_MAX);
                break;
            case "E_0000_0724":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_VERIFYCODE_TOO_OFTEN);
                break;
            case "E_0000_0006":
                this.valueStr = getStringResouce(R.string.ErrorApi_SMS_VERIFYCODE_EXPIRE);
                break;
            case "E_0000_0007":
                this.valueStr = getStringResouce(R.string.ErrorApi_USER_MOBILE_EXIST);
                break;
            case "E_0000_0008":
                this.valueStr = getStringResouce(R.string.ErrorApi_NAME_PASSWORD_ERROR);
                break;

            case "E_0000_0009":
                this.valueStr = getStringResouce(R.string.ErrorApi_PASSWORD_ERROR);
                break;
            case "E_0000_0010":
                this.valueStr = getStringResouce(R.string.ErrorApi_USER_NAME_EXIST);
                break;
            case "E_0000_0011":
                this.valueStr = getStringResouce(R.string.ErrorApi_USER_NOT_EXIST);
                break;
            case "E_0000_0012":
                this.valueStr = getStringResouce(R.string.ErrorApi_USER_REGISTER_FAIL);
                break;
            case "E_0000_0013":
                this.valueStr = getStringResouce(R.string.ErrorApi_EMAIL_REGISTER);
                break;
            case "E_0000_0014":
                this.valueStr = getStringResouce(R.string.ErrorApi_EMAIL_ERROR);
                break;

            case "E_0002_0720":
                this.valueStr = getStringResouce(R.string.ErrorApi_sms_code_error);
                break;
            case "E_0002_0721":
                this.valueStr = valueStr;
                break;

            case "E_0002_0730":
                this.valueStr = valueStr;
                break;
            case "E_0000_0020":
                this.valueStr = getStringResouce(R.string.ErrorApi_DEVICE_NOT_REGISTER);
                break;
            case "E_0004_0711":
                this.valueStr = valueStr;
                break;
            case "E_0004_0713":
                this.valueStr = valueStr;
                break;
            case "E_0000_0022":
                this.valueStr = getStringResouce(R.string.ErrorApi_BIND_OTHER_EXISTS);
                break;
            case "E_0000_0023":
                this.valueStr = getStringResouce(R.string.ErrorApi_DEVICE_REMOVE);
                break;
            case "E_0000_0024":
                this.valueStr = getStringResouce(R.string.ErrorApi_BIND_MYSELF_EXISTS);
                break;
            case "E_0000_0025":
                this.valueStr = getStringResouce(R.string.ErrorApi_DEVICE_UNBIND);
                break;
            case "E_0005_0713":
                this.valueStr = valueStr;
                break;
            case "E_0005_0602":
                this.valueStr = valueStr;
                break;
            case "E_0004_0602":
                this.valueStr = valueStr;
                break;
            case "E_0005_0712":
                this.valueStr = valueStr;
                break;
            case "E_0005_0714":
                this.valueStr = valueStr;
                break;
            case "E_0005_0730":
                this.valueStr = valueStr;
                break;
            case "E_0005_0710":
                this.valueStr = valueStr;
                break;
            case "E_0005_0715":
                this.valueStr = valueStr;
                break;
            case "E_0008_0001":
                this.valueStr = valueStr;
                break;
            case "E_0004_0717":
                this.valueStr = valueStr;
                break;

            // Codes with no case, such as E_0001_9999 for Fail or L_0000_0005 for
            // Redirected_Error, keep the text passed in.
            default:
                this.valueStr = valueStr;
                break;
        }
    }

    /**
     * Scans values() in declaration order with String.equals, so when codes repeat, the first
     * matching constant wins. An unknown or null code makes the loop finish and return null, so
     * callers must null-check before calling Value or ValueStr.
     */
    public static ServerState_Enmu URLValueOf(String code) {
        for (ServerState_Enmu ct : values()) {
            if (ct.Value().equals(code)) {
                return ct;
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing when no context is available. It is called from the
     * constructor, so the context has to be set before the enum is first touched for the localized
     * messages to be filled in.
     */
    public String getStringResouce(int id) {
        return CEMConnectLib.getInstance().getContext() != null ? CEMConnectLib.getInstance().getContext().getString(id) : null;
    }

    /**
     * Can return null, when the resource lookup ran without a context, or an empty string for
     * E_0000_0800.
     */
    public String ValueStr() {
        return valueStr;
    }

    public String Value() {
        return apicode;
    }

    /**
     * Constants are shared singletons, so this replaces the message for every holder of the
     * constant, and no shown code restores the constructor's value afterward.
     */
    public void setValueStr(String str) {
        valueStr = str;
    }
}
