/*
 * Holds a gateway id and its status text; isConnect is true only for the exact, case-sensitive
 * status "connected", and false for any other value, including null.
 */
package com.example.cem.meterboxconnect.bean;

public class GatewayStatus {

    private String gatewayId;
    private String gatewayStatus;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayStatus() {
        return gatewayStatus;
    }

    public void setGatewayStatus(String gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public boolean isConnect(){
        if ("connected".equals(gatewayStatus)) return true;
        return false;
    }
}
