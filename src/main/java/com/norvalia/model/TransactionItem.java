/*
 * An immutable row of a transaction list, built by LastRechargeTask.readRows from a reply's fields
 * in constructor order. Every value, amount and date included, stays the string the reply gave, so
 * a caller must parse it before summing or sorting.
 */
package com.norvalia.model;

/**
 * One recharge or transaction of the user.
 */
public class TransactionItem {
    private final String transactionNo;
    private final String serviceName;
    private final String customerNo;
    private final String amount;
    private final String status;
    private final String date;

    /**
     * The parameter order matches the fields array that LastRechargeTask and TransactionReportTask
     * pass to readRows: number, service, customer, amount, status, date.
     */
    public TransactionItem(String transactionNo, String serviceName, String customerNo, String amount,
                           String status, String date) {
        this.transactionNo = transactionNo;
        this.serviceName = serviceName;
        this.customerNo = customerNo;
        this.amount = amount;
        this.status = status;
        this.date = date;
    }

    public String getTransactionNo() {
        return transactionNo;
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
