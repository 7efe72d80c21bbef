/*
 * Holds app-wide values as public static fields that every screen reads and writes directly: user
 * and login details, server connection values, the last response code and message, cached lists
 * for menus, reports, operators, balances and recharges, and shared dialogs. Nothing here resets
 * them. A value stays until other code overwrites it or the process ends.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.norvalia.model.BalanceItem;
import com.norvalia.model.OptionItem;
import com.norvalia.model.RechargeItem;

import java.util.ArrayList;

public class GlobalState {

    public static String requestKey = "sRequest";
    /**
     * requestTypeA and requestTypeC share the value 2, so code that compares them cannot tell them
     * apart.
     */
    public static int requestTypeA = 2;
    public static int requestTypeB = 1;
    public static int requestTypeC = 2;
    public static int requestTypeD = 6;
    public static int requestTypeE = 7;

    public static String userCode;
    public static String mobileNumber;
    public static String vendorCode;
    public static String operatorCode;
    public static String pinValue;
    public static int loginCount;
    /**
     * responseMessage and responseCode start as "" rather than null, so calling equals on them
     * before the first response does not throw.
     */
    public static String responseMessage = "";
    public static String responseCode = "";
    public static String circleCode;
    public static String hostUrl;
    public static String keyValue;
    public static String headerValue;
    public static String operatorName;
    public static ArrayList<RechargeItem> rechargeList;
    public static String serviceType;
    public static String serviceName;
    public static String serviceId;
    public static String dateRange;
    /**
     * sortOrder starts at 1 until other code changes it.
     */
    public static int sortOrder = 1;
    public static String alertTitle;
    public static String walletBalance;
    public static String balanceText = "";
    public static String transactionId = "";
    public static String landlineNumber;
    public static String yearValue;
    public static String userId = "";
    public static String transactionType;
    public static String emailAddress;
    public static String bankName;
    public static String fundTransferId;
    public static String fromDate;
    public static String sessionToken = "";
    public static String sessionKey;
    /**
     * successChar and failureChar are single chars, so they compare against one character, such as
     * a charAt result, not against a String.
     */
    public static char successChar = '1';
    public static char failureChar = '0';
    public static String otpValue;
    public static int lastIndex;
    public static ArrayList<OptionItem> menuItems;
    public static ArrayList<OptionItem> reportItems;
    public static ArrayList<OptionItem> operatorList;
    public static ArrayList<BalanceItem> balanceList;
    public static int pendingCount;
    public static String appVersion;
    /**
     * A static dialog reference lives for the whole process, so whichever screen shows it must
     * also dismiss it.
     */
    public static ProgressDialog progressDialog;
    public static String grantType;
    /**
     * Unlike the other fields, alertDialog has no modifier, so only classes in com.norvalia can
     * reach it.
     */
    static AlertDialog alertDialog;
    public static String lastResponse;
    public static String gatewayName;
    public static String zoneCode;
    public static String keyName;
    public static String extraData;
    public static String cityCode;
    public static String userName;
    public static String mainMenu;
    public static String jsonResponse;
    public static String jsonPayload;
    public static String themeName = "Default Theme";
    public static String imageUrl;
    public static int maxRetries;
    /**
     * npRequestCode and ADD_REQUEST_CODE must stay different so onActivityResult can tell which
     * screen returned. Unlike ADD_REQUEST_CODE, npRequestCode is not final and can be reassigned.
     */
    public static int npRequestCode = 11;
    /** The request code of the add-beneficiary screen. */
    public static final int ADD_REQUEST_CODE = 12;

}
