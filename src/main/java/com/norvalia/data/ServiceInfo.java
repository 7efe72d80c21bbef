/*
 * Holds one rechargeable service, filled through setters. Only the id and name can be read back
 * here; the SMS code, mode and ubServices value have setters only.
 */
package com.norvalia.data;

/**
 * One service (operator) that the user can recharge.
 */
public class ServiceInfo {
    private String serviceId;
    private String serviceName;
    private String smsCode;
    private String serviceMode;
    /**
     * Stays 0 until setUbServices is called.
     */
    private int ubServices;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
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

    public void setUbServices(int ubServices) {
        this.ubServices = ubServices;
    }
}
