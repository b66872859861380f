package com.example.cem.meterboxconnect.bean;

/**
 * A hub (gateway) of the user's account.
 */
public class HubInfo {

    /**
     * The only value kept for a hub; null until set.
     */
    private String gatewayId;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
