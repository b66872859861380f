/*
 * Plain data holder for one sensor listed under a hub: its id, display name, set status and the id
 * of its gateway. Each is read and written through a matching getter and setter with no checks, so
 * any field stays null until it is set.
 */
package com.example.cem.meterboxconnect.bean;

/**
 * A sensor found under a hub. device_set_status is "NotAdded", "Added" or "Working".
 */
public class VibratesDevStatus {

    private String device_id;
    private String device_name;
    private String device_set_status;
    private String gatewayId;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_set_status() {
        return device_set_status;
    }

    public void setDevice_set_status(String device_set_status) {
        this.device_set_status = device_set_status;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
