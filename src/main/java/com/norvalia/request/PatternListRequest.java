package com.norvalia.request;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.callback.PatternListCallback;
import com.norvalia.model.PatternItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the discount patterns that the user may view; the reply's fields are named by the caller.
 */
public class PatternListRequest {
    private final PatternListCallback callback;
    private final String idField;
    private final String nameField;

    public PatternListRequest(Context context, PatternListCallback callback, String idField, String nameField) {
        this.callback = callback;
        this.idField = idField;
        this.nameField = nameField;
    }

    /** Sends the request; the list that comes back is empty when the portal gives none. */
    public void sendRequest(String method, int patternType) {
        BasePage.postRequest("<MRREQ><REQTYPE>GPL</REQTYPE>" + BasePage.credentials() + "<PTYPE>" + patternType
                + "</PTYPE></MRREQ>", method, new BasePage.ReplyCallback() {
            @Override
            public void onReply(JSONObject reply) {
                ArrayList<PatternItem> patterns = new ArrayList<>();
                JSONArray rows = BasePage.listRows(reply);
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    patterns.add(new PatternItem(row.optString(idField), row.optString(nameField)));
                }
                callback.onPatternList(patterns);
            }
        });
    }
}
