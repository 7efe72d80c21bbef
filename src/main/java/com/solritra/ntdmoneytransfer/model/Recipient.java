/*
 * Holds one beneficiary as the portal lists it: the person, their mobile, and the bank account
 * (bank, IFSC and account number) that money goes to. The adapter reads name, mobile, bank,
 * account and IFSC to draw a row, and reads getRecipientCode to name the beneficiary in a delete
 * request.
 */
package com.solritra.ntdmoneytransfer.model;

/**
 * A beneficiary of a sender: a bank account that money can be sent to.
 */
public class Recipient {
    private String recipientNo;
    private String recipientId;
    private String recipientName;
    private String recipientMobile;
    private String bankName;
    private String ifsc;
    private String accountNo;
    private int accountStatus;

    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    /** The portal's id of the beneficiary, which transfers and deletions name it by. */
    public String getRecipientCode() {
        return recipientId;
    }

    /**
     * getRecipientCode returns this value, so it must be the portal's id that requests name the
     * beneficiary by.
     */
    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
