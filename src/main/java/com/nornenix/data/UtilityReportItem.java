/*
 * Holds one utility report row as five immutable strings, filled from SERNAME, CUSTNO, AMT, STATUS
 * and TRNDATE and shown by UtilityReportAdapter.
 */
package com.nornenix.data;

/**
 * One utility bill paid by the agent.
 */
public class UtilityReportItem {
    private final String serviceName;
    private final String customerNo;
    private final String amount;
    private final String status;
    private final String date;

    /**
     * None of the values is parsed, so the amount stays text that ReportRowHolder only prefixes.
     */
    public UtilityReportItem(String serviceName, String customerNo, String amount, String status, String date) {
        this.serviceName = serviceName;
        this.customerNo = customerNo;
        this.amount = amount;
        this.status = status;
        this.date = date;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
