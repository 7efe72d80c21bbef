package com.norvalia.task;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.callbacks.TransactionListCallback;
import com.norvalia.model.TransactionItem;
import com.norvalia.tasks.LastRechargeTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches a report of the user's transactions through the web method given and hands its rows to
 * the callback; the reply's fields are named by the caller.
 */
public class TransactionReportTask {
    /** The transactions of the last transaction report, kept for the screen that shows them. */
    public static ArrayList<TransactionItem> transactionList = new ArrayList<>();
    private final TransactionListCallback callback;
    private final String[] fields;

    public TransactionReportTask(Context context, TransactionListCallback callback, String transactionNo,
                                 String serviceName, String customerNo, String amount, String status, String date) {
        this.callback = callback;
        this.fields = new String[]{transactionNo, serviceName, customerNo, amount, status, date};
    }

    public void callService(String requestType, String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>" + requestType + "</REQTYPE>" + BasePage.credentials() + "</MRREQ>",
                method, new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        JSONArray rows = BasePage.listRows(reply);
                        callback.onResponse(rows == null ? new ArrayList<TransactionItem>()
                                : LastRechargeTask.readRows(rows, fields));
                    }
                });
    }
}
