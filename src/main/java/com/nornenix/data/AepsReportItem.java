/*
 * Holds one AEPS or mATM report row as five immutable strings, built by NPAEPSReport from TRNNO,
 * CUSTNO, AMT, STATUS and TRNDATE and read by AepsReportAdapter.
 */
package com.nornenix.data;

/**
 * One AEPS or mATM transaction of the agent.
 */
public class AepsReportItem {
    private final String transactionNo;
    private final String customerNo;
    private final String amount;
    private final String status;
    private final String date;

    /**
     * Values are stored as given; since the reader uses optString, a missing field arrives here as
     * an empty string rather than null.
     */
    public AepsReportItem(String transactionNo, String customerNo, String amount, String status, String date) {
        this.transactionNo = transactionNo;
        this.customerNo = customerNo;
        this.amount = amount;
        this.status = status;
        this.date = date;
    }

    public String getTransactionNo() {
        return transactionNo;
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
