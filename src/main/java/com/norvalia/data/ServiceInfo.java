package com.norvalia.data;

/**
 * One service (operator) that the user can recharge.
 */
public class ServiceInfo {
    private String serviceId;
    private String serviceName;
    private String smsCode;
    private String serviceMode;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }
}
