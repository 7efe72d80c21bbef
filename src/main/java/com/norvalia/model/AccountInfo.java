package com.norvalia.model;

/**
 * One of the portal's accounts that a member pays into to top up: a bank account (type "1"), a
 * UPI id (type "2") or the address of a QR code image (type "3"), each in the account number.
 */
public class AccountInfo {
    private String bankName;
    private String accountNumber;
    private String ifscCode;
    private String accountType;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
