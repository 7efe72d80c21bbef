package com.norvalia.tasks;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.callbacks.TransactionListCallback;
import com.norvalia.model.TransactionItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the user's last recharges into resultList; the reply's fields are named by the caller.
 */
public class LastRechargeTask {
    /** The recharges of the last reply, kept for the screens that show them. */
    public static ArrayList<TransactionItem> resultList = new ArrayList<>();
    private final TransactionListCallback callback;
    private final String[] fields;

    public LastRechargeTask(Context context, TransactionListCallback callback, String transactionNo,
                            String serviceName, String customerNo, String amount, String status, String date,
                            String operatorId, String statusMessage, String serviceId, String serviceType) {
        this.callback = callback;
        this.fields = new String[]{transactionNo, serviceName, customerNo, amount, status, date};
    }

    public void sendRequest(String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>LASTRC</REQTYPE>" + BasePage.credentials() + "</MRREQ>", method,
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        JSONArray rows = BasePage.listRows(reply);
                        if (rows != null) {
                            resultList = readRows(rows, fields);
                        }
                        callback.onResponse(resultList);
                    }
                });
    }

    /** The transactions of a reply's rows, whose fields are named in the order of TransactionItem's. */
    public static ArrayList<TransactionItem> readRows(JSONArray rows, String[] fields) {
        ArrayList<TransactionItem> transactions = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            transactions.add(new TransactionItem(row.optString(fields[0]), row.optString(fields[1]),
                    row.optString(fields[2]), row.optString(fields[3]), row.optString(fields[4]), row.optString(fields[5])));
        }
        return transactions;
    }
}
