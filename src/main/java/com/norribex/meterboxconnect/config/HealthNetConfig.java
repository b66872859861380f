/*
 * Keeps the signed-in account's details and the identifiers of two devices in this subclass's own
 * preferences file. After Init(context) is called on getInstance(), initConfig loads most fields
 * once, and every setter updates its field and commits the value so it survives restarts. The
 * account getters, the IoT id, the device key and the vibration flag reread storage on each call.
 * The serial, id, sync time and mini-device getters return the cached field instead. clearAll
 * empties the file and reloads, so every reloaded field falls back to its default.
 */
package com.norribex.meterboxconnect.config;

public class HealthNetConfig extends BaseConfig {
    /**
     * This instance is separate from BaseConfig's, so Init must be called on this object. Until
     * then editor is null and any setter throws NullPointerException.
     */
    public synchronized static HealthNetConfig getInstance() {
        if (instance_ins == null) {
            instance_ins = new HealthNetConfig();
        }
        return instance_ins;

    }
    private static HealthNetConfig instance_ins;

    // 账号相关标签
    private static final String Config_Mobile = "Config_Mobile";
    private static final String Config_Email = "Config_Email";
    private static final String Config_CountryCode = "Config_CountryCode";
    private static final String Config_AccessToken = "AccessToken";
    private static final String UserBaseInfoId = "UserBaseInfoId";
    private static final String Config_RefreshToken = "RefreshToken";
    private static final String Config_USERID = "UserID";
    private static final String Config_DeviceSN = "Config_DeviceSN";
    private static final String Config_DeviceID = "Config_DeviceID";
    private static final String Config_MiniDeviceID = "Config_MiniDeviceID";
    private static final String Config_ElectricityTime = "Config_ElectricityTime";
    private static final String Config_DeviceIotId = "DeviceIotId";
    private static final String Config_DevicePSW = "DevicePSW";
    private static final String Config_MiniDeviceIotId = "MiniDeviceIotId";
    private static final String Config_MiniDevicePSW = "MiniDevicePSW";
    private static final String Config_MiniDeviceSN = "Config_MiniDeviceSN";
    private static final String Config_CHECK_VIBRATION = "Config_CHECK_VIBRATION";

    // 账号相关
    private String mobile;
    /**
     * initConfig does not load email or countryCode, so these fields stay null until their getter
     * or setter runs.
     */
    private String email;
    private String countryCode;
    private String userID;
    private String access_token;
    private String refreshToken;
    private long userBaseInfoId;

    // 设备相关
    private String mDeviceSN;
    private String mDeviceID;
    private long mElectricitySyncTime;
    private String deviceIotId;
    private String deviceKey;

    private String miniDeviceIotId;
    private String miniDeviceKey;
    private String miniDeviceSN;
    private String miniDeviceID;

    /**
     * 是否开启震动
     */
    private boolean isCheckVibration;

    /**
     * Init calls this once the editor exists, and clearAll calls it again. Missing keys give ""
     * for strings and 0 for longs.
     */
    @Override
    protected void initConfig() {
        super.initConfig();

        access_token = readString(Config_AccessToken);
        userID = readString(Config_USERID);
        deviceIotId = readString(Config_DeviceIotId);
        deviceKey = readString(Config_DevicePSW);

        userBaseInfoId = readLong(UserBaseInfoId);
        refreshToken = readString(Config_RefreshToken);
        mobile = readString(Config_Mobile);
        mDeviceSN = readString(Config_DeviceSN);
        mDeviceID = readString(Config_DeviceID);
        mElectricitySyncTime = readLong(Config_ElectricityTime);

        miniDeviceIotId = readString(Config_MiniDeviceIotId);
        miniDeviceKey = readString(Config_MiniDevicePSW);
        miniDeviceSN = readString(Config_MiniDeviceSN);
        miniDeviceID = readString(Config_MiniDeviceID);
        // Vibration counts as on when the key has never been saved.
        isCheckVibration = readBoolean(Config_CHECK_VIBRATION, true);
    }

    public String getMobile() {
        // Rereads storage on each call rather than returning the cached field.
        mobile = readString(Config_Mobile);
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        // In SharedPreferences, putting null removes the key, so after setMobile(null) getMobile
        // returns "".
        saveString(Config_Mobile, mobile);
    }

    public String getEmail() {
        email = readString(Config_Email);
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        saveString(Config_Email, email);
    }

    public String getCountryCode() {
        countryCode = readString(Config_CountryCode);
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        saveString(Config_CountryCode, countryCode);
    }

    public String getAccess_token() {
        access_token = readString(Config_AccessToken);
        return access_token;
    }

    public void setAccess_token(String access_token) {
        // The commit is synchronous, so the token is on disk once this returns.
        this.access_token = access_token;
        saveString(Config_AccessToken, access_token);
    }

    public String getRefreshToken() {
        refreshToken = readString(Config_RefreshToken);
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        saveString(Config_RefreshToken, refreshToken);
    }

    public long getUserBaseInfoId() {
        // readLong gives 0 when no id has been saved.
        userBaseInfoId = readLong(UserBaseInfoId);
        return userBaseInfoId;
    }

    public void setUserBaseInfoId(long userBaseInfoId) {
        this.userBaseInfoId = userBaseInfoId;
        saveLong(UserBaseInfoId, userBaseInfoId);
    }

    public String getUserID() {
        userID = readString(Config_USERID);
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
        saveString(Config_USERID, userID);
    }

    public void setDeviceIotId(String deviceIotId) {
        this.deviceIotId = deviceIotId;
        saveString(Config_DeviceIotId, deviceIotId);
    }

    public String getDeviceIotId() {
        deviceIotId = readString(Config_DeviceIotId);
        return deviceIotId;
    }

    public String getDeviceKey() {
        deviceKey = readString(Config_DevicePSW);
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
        saveString(Config_DevicePSW, deviceKey);
    }

    /**
     * This getter and the other device getters below return the field cached at initConfig, which
     * clearAll reloads.
     */
    public String getmDeviceSN() {
        return mDeviceSN;
    }

    public void setmDeviceSN(String mDeviceSN) {
        // The field must be set as well as storage, because getmDeviceSN returns the field and
        // never rereads. The same holds for the device and mini-device setters below.
        this.mDeviceSN = mDeviceSN;
        saveString(Config_DeviceSN, mDeviceSN);
    }

    public String getmDeviceID() {
        return mDeviceID;
    }

    public void setmDeviceID(String mDeviceID) {
        this.mDeviceID = mDeviceID;
        saveString(Config_DeviceID, mDeviceID);
    }

    public long getElectricitySyncTime() {
        // Stays 0 until a sync time has been saved.
        return mElectricitySyncTime;
    }

    public void setElectricitySyncTime(long mElectricitySyncTime) {
        this.mElectricitySyncTime = mElectricitySyncTime;
        saveLong(Config_ElectricityTime, mElectricitySyncTime);
    }

    public String getMiniDeviceIotId() {
        return miniDeviceIotId;
    }

    public void setMiniDeviceIotId(String miniDeviceIotId) {
        this.miniDeviceIotId = miniDeviceIotId;
        saveString(Config_MiniDeviceIotId, miniDeviceIotId);
    }

    public String getMiniDeviceKey() {
        return miniDeviceKey;
    }

    public void setMiniDeviceKey(String miniDeviceKey) {
        this.miniDeviceKey = miniDeviceKey;
        saveString(Config_MiniDevicePSW, miniDeviceKey);
    }

    public String getMiniDeviceSN() {
        return miniDeviceSN;
    }

    public void setMiniDeviceSN(String miniDeviceSN) {
        this.miniDeviceSN = miniDeviceSN;
        saveString(Config_MiniDeviceSN, miniDeviceSN);
    }

    public String getMiniDeviceID() {
        return miniDeviceID;
    }

    public void setMiniDeviceID(String miniDeviceID) {
        this.miniDeviceID = miniDeviceID;
        saveString(Config_MiniDeviceID, miniDeviceID);
    }

    public void setCheckVibration(boolean checkVibration) {
        // Both the field and storage change here, but getCheckVibration rereads storage anyway.
        isCheckVibration = checkVibration;
        saveBoolean(Config_CHECK_VIBRATION, isCheckVibration);
    }

    public boolean getCheckVibration() {
        // Uses the same default of true as initConfig, so an unset flag reads as enabled.
        isCheckVibration = readBoolean(Config_CHECK_VIBRATION, true);
        return isCheckVibration;
    }

    /**
     * Wipes every key in this file and reloads the cached fields from the now empty file.
     */
    public void clearAll() {
        editor.clear().commit();
        // The clear is committed before this reload, so the reload sees an empty file: strings
        // become "", longs 0 and vibration true. The email and countryCode fields are not
        // reloaded, but their getters reread storage and return "".
        initConfig();
    }
}
