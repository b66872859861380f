package com.norribex.meterboxconnect;

public final class R {
    private R() {}

    public static final class string {
        public static final int baseurl = 0x7f0f0081;
        public static final int login = 0x7f0f00d1;
        public static final int registerUrl = 0x7f0f00fd;
        public static final int forgetpassword = 0x7f0f00c1;
        public static final int getverifycode = 0x7f0f00c5;
        public static final int getuserinfo = 0x7f0f00c4;
        public static final int changepassword = 0x7f0f008d;
        public static final int changeusername = 0x7f0f008f;
        public static final int changeemail = 0x7f0f008c;
        public static final int devhublist = 0x7f0f00a0;
        public static final int devseting = 0x7f0f00a9;
        public static final int devparameters = 0x7f0f00a6;
        public static final int devdatas = 0x7f0f0099;
        public static final int devdateDay = 0x7f0f009a;
        public static final int devhistoryinfo = 0x7f0f009f;
        public static final int devrealtimealarmlist = 0x7f0f00a7;
        public static final int devhistoryalarmlist = 0x7f0f009e;
        public static final int devfaultsubmit = 0x7f0f009d;
        public static final int devremove = 0x7f0f00a8;
        public static final int changedevname = 0x7f0f008b;
        public static final int devLEDpilotlamp = 0x7f0f0095;
        public static final int devbattery_level = 0x7f0f0097;
        public static final int devopenstatus = 0x7f0f00a5;
        public static final int devnewdata = 0x7f0f00a4;
        public static final int devstatus = 0x7f0f00aa;
        public static final int devswitch = 0x7f0f00ab;
        public static final int devmainalarm = 0x7f0f00a3;
        public static final int devdisconnection = 0x7f0f009c;
        public static final int devdatareport = 0x7f0f0098;
        public static final int userdevhistoryinfo = 0x7f0f0134;
        public static final int devdeletedata = 0x7f0f009b;
        public static final int alarmdataforMouth = 0x7f0f007c;
        public static final int alarmreaded = 0x7f0f007d;
        public static final int getvibratesdev = 0x7f0f00c6;
        public static final int devupgrade = 0x7f0f00ac;
        public static final int devadd = 0x7f0f0096;
        public static final int changeteamsname = 0x7f0f008e;
        public static final int teamsinfo = 0x7f0f011f;
        public static final int inviteAnswer = 0x7f0f00ce;
        public static final int exitteams = 0x7f0f00b4;
        public static final int getteams = 0x7f0f00c3;
        public static final int inviteteams = 0x7f0f00cf;
        public static final int removeteams = 0x7f0f00ff;
        public static final int cancleteams = 0x7f0f008a;
        public static final int ErrorApi_system_busy_error = 0x7f0f0039;
        public static final int ErrorApi_sms_code_error = 0x7f0f0038;
        public static final int ErrorApi_add_device_Error = 0x7f0f0037;
        public static final int ErrorApi_Unknown_Error = 0x7f0f0036;
        public static final int ErrorApi_USER_REGISTER_FAIL = 0x7f0f0035;
        public static final int ErrorApi_USER_NOT_EXIST = 0x7f0f0034;
        public static final int ErrorApi_USER_NAME_EXIST = 0x7f0f0033;
        public static final int ErrorApi_USER_MOBILE_NOT_EXIST = 0x7f0f0032;
        public static final int ErrorApi_DEVICE_UNBIND = 0x7f0f000b;
        public static final int ErrorApi_USER_MOBILE_EXIST = 0x7f0f0031;
        public static final int ErrorApi_token_invalid_error = 0x7f0f003a;
        public static final int ErrorApi_user_password_error = 0x7f0f003b;
        public static final int ErrorApi_TOKEN_TIMEOUT = 0x7f0f002e;
        public static final int ErrorApi_UPLOAD_FAIL = 0x7f0f0030;
        public static final int ErrorApi_TOKEN_ERROR = 0x7f0f002b;
        public static final int ErrorApi_Token_Invalid_Error = 0x7f0f002f;
        public static final int ErrorApi_TOKEN_NULL = 0x7f0f002d;
        public static final int ErrorApi_TOKEN_FAIL = 0x7f0f002c;
        public static final int ErrorApi_DOWNGRADE = 0x7f0f000c;
        public static final int ErrorApi_Success = 0x7f0f002a;
        public static final int ErrorApi_ServerRequest_Error = 0x7f0f0029;
        public static final int ErrorApi_ServerProcess_Error = 0x7f0f0028;
        public static final int ErrorApi_Request_Error = 0x7f0f0020;
        public static final int ErrorApi_SMS_VERIFYCODE_TOO_OFTEN = 0x7f0f0027;
        public static final int ErrorApi_SMS_VERIFYCODE_MAX = 0x7f0f0026;
        public static final int ErrorApi_SMS_VERIFYCODE_FAIL = 0x7f0f0025;
        public static final int ErrorApi_SMS_VERIFYCODE_ERROR = 0x7f0f0023;
        public static final int ErrorApi_SMS_VERIFYCODE_EXPIRE = 0x7f0f0024;
        public static final int ErrorApi_SMS_TIME_MAX = 0x7f0f0022;
        public static final int ErrorApi_SERVER_ERROR = 0x7f0f0021;
        public static final int ErrorApi_Redirected_Error = 0x7f0f001f;
        public static final int ErrorApi_PASSWORD_ERROR = 0x7f0f001e;
        public static final int ErrorApi_PARAM_NULL = 0x7f0f001d;
        public static final int ErrorApi_PARAM_ERROR = 0x7f0f001c;
        public static final int ErrorApi_OutTime_Error = 0x7f0f001b;
        public static final int ErrorApi_Network_Error = 0x7f0f001a;
        public static final int ErrorApi_Net_Error = 0x7f0f0019;
        public static final int ErrorApi_NO_AUTH = 0x7f0f0018;
        public static final int ErrorApi_NOT_FOUND = 0x7f0f0017;
        public static final int ErrorApi_NAME_PASSWORD_ERROR = 0x7f0f0016;
        public static final int ErrorApi_MOBILE_ILLEGAL = 0x7f0f0015;
        public static final int ErrorApi_LIMIT_ERROR = 0x7f0f0014;
        public static final int ErrorApi_JsonParse_Error = 0x7f0f0013;
        public static final int ErrorApi_IMAGE_TOO_BIG = 0x7f0f0012;
        public static final int ErrorApi_IMAGE_FORMAT_ERROR = 0x7f0f0011;
        public static final int ErrorApi_FilePath_Error = 0x7f0f0010;
        public static final int ErrorApi_EMAIL_REGISTER = 0x7f0f000f;
        public static final int ErrorApi_EMAIL_ERROR = 0x7f0f000e;
        public static final int ErrorApi_Data_Error = 0x7f0f000d;
        public static final int ErrorApi_DEVICE_REMOVE = 0x7f0f000a;
        public static final int ErrorApi_DEVICE_OTHER_REMOVE = 0x7f0f0009;
        public static final int ErrorApi_DEVICE_NOT_REGISTER = 0x7f0f0008;
        public static final int ErrorApi_BIND_OTHER_EXISTS = 0x7f0f0007;
        public static final int ErrorApi_BIND_MYSELF_EXISTS = 0x7f0f0006;
        public static final int ErrorApi_BIND_FAIL = 0x7f0f0005;

        private string() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f120001;

        private xml() {}
    }
}
