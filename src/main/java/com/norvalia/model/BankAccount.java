/*
 * An immutable record of one bank account. Every field is set once by the constructor and only
 * read through getters, and recId identifies the record apart from the account number.
 */
package com.norvalia.model;

/**
 * A bank account on record: its record id, bank, holder, number and IFSC.
 */
public class BankAccount {
    private final String recId;
    private final String bankName;
    private final String accountName;
    private final String accountNo;
    private final String ifsc;

    /**
     * Takes its values in the order record id, bank, holder, number, IFSC. All five are strings,
     * so two swapped arguments still compile.
     */
    public BankAccount(String recId, String bankName, String accountName, String accountNo, String ifsc) {
        this.recId = recId;
        this.bankName = bankName;
        this.accountName = accountName;
        this.accountNo = accountNo;
        this.ifsc = ifsc;
    }

    public String getRecId() {
        return recId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getIfsc() {
        return ifsc;
    }
}
