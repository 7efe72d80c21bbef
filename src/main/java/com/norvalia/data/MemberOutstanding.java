package com.norvalia.data;

/**
 * A downline member's account with the user: what was refilled, received back and debited, what
 * is still outstanding, and the member's balance in the wallet asked for.
 */
public class MemberOutstanding {
    private final String memberId;
    private final String memberCode;
    private final String firmName;
    private final String refill;
    private final String received;
    private final String debit;
    private final String outstanding;
    private final String balance;

    public MemberOutstanding(String memberId, String memberCode, String firmName, String refill, String received,
                             String debit, String outstanding, String balance) {
        this.memberId = memberId;
        this.memberCode = memberCode;
        this.firmName = firmName;
        this.refill = refill;
        this.received = received;
        this.debit = debit;
        this.outstanding = outstanding;
        this.balance = balance;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public String getBalance() {
        return balance;
    }
}
