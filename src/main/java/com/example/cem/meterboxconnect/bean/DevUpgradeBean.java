/*
 * Carries upgrade information for a device and its gateway: for each, an id, a boolean flag, a URL
 * and a version string. It has plain getters and setters and no logic.
 */
package com.example.cem.meterboxconnect.bean;

public class DevUpgradeBean {
    
    /**
     * Written in snake case, unlike gatewayId, and its accessors keep that spelling.
     */
    private String device_id;
    /**
     * Both flags default to false and all strings to null until set.
     */
    private boolean deviceNew;
    private String deviceUrl;
    private String deviceVersion;
    private String gatewayId;
    private boolean gatewayNew;
    private String gatewayUrl;
    private String gatewayVersion;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Boolean accessors use the is prefix, so deviceNew is read through isDeviceNew and gatewayNew
     * through isGatewayNew.
     */
    public boolean isDeviceNew() {
        return deviceNew;
    }

    public void setDeviceNew(boolean deviceNew) {
        this.deviceNew = deviceNew;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public boolean isGatewayNew() {
        return gatewayNew;
    }

    public void setGatewayNew(boolean gatewayNew) {
        this.gatewayNew = gatewayNew;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }
}
