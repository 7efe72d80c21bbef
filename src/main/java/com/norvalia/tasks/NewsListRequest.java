/*
 * Asks the portal for its news by posting a NEWS request with the stored credentials and passes
 * the reply's STMSG text to the callback. A null reply, like a reply without STMSG, gives the
 * callback an empty string.
 */
package com.norvalia.tasks;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.listeners.NewsListCallback;

import org.json.JSONObject;

/**
 * Fetches the portal's news; its text is the reply's message.
 */
public class NewsListRequest {
    private final NewsListCallback callback;

    public NewsListRequest(Context context, NewsListCallback callback) {
        this.callback = callback;
    }

    public void request(String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>NEWS</REQTYPE>" + BasePage.credentials() + "</MRREQ>", method,
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        callback.onResult(reply == null ? "" : reply.optString("STMSG"));
                    }
                });
    }
}
