package com.norvalia.data;

/**
 * One member of the user's downline.
 */
public class MemberInfo {
    private final String firmName;
    private final String mobileNo;
    private final String memberCode;

    public MemberInfo(String firmName, String mobileNo, String memberCode) {
        this.firmName = firmName;
        this.mobileNo = mobileNo;
        this.memberCode = memberCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMemberCode() {
        return memberCode;
    }

    /** The firm name, which the firm field shows once the member is picked. */
    @Override
    public String toString() {
        return firmName;
    }
}
