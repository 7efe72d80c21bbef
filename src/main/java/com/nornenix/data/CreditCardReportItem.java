/*
 * Holds one credit-card report row as five immutable strings, filled by NP_IPCreditcardReport and
 * shown by CreditReportAdapter.
 */
package com.nornenix.data;

/**
 * One credit-card bill paid by the agent.
 */
public class CreditCardReportItem {
    private final String cardNo;
    private final String holderName;
    private final String amount;
    private final String status;
    private final String date;

    /**
     * The order is card number, then holder name; NP_IPCreditcardReport passes CUSTNO and CCNM in
     * that order.
     */
    public CreditCardReportItem(String cardNo, String holderName, String amount, String status, String date) {
        this.cardNo = cardNo;
        this.holderName = holderName;
        this.amount = amount;
        this.status = status;
        this.date = date;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getHolderName() {
        return holderName;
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
