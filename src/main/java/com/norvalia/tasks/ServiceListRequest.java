/*
 * Posts a SERVICES request with the stored credentials and turns the reply's rows into ServiceInfo
 * objects for the callback, optionally writing the rows to the service table first. The caller
 * names the reply's JSON fields in the same order as COLUMNS, so the same six names serve both the
 * table write and the reading of each row. When listRows yields null, the callback gets an empty
 * list and nothing is written.
 */
package com.norvalia.tasks;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.ServiceInfo;
import com.norvalia.listeners.ServiceListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the services the user can recharge; the reply's fields are named in the order of the
 * service table's columns, and the rows can be kept in that table.
 */
public class ServiceListRequest {
    /**
     * Table column names; position i here pairs with fields[i], the reply key that fills that
     * column.
     */
    private static final String[] COLUMNS = {"ServiceID", "ServiceName", "SMSCode", "ServiceType", "ServiceMode", "OperatorID"};
    private final Context context;
    private final ServiceListCallback callback;
    private final String[] fields;
    private final boolean saveToDatabase;

    public ServiceListRequest(Context context, ServiceListCallback callback, String serviceId, String serviceName,
                              String smsCode, String serviceType, String serviceMode, String operatorId,
                              boolean saveToDatabase) {
        this.context = context;
        this.callback = callback;
        // Kept in COLUMNS order. serviceType (3) and operatorId (5) are used only by the table
        // write, since the loop below reads positions 0, 1, 2 and 4.
        this.fields = new String[]{serviceId, serviceName, smsCode, serviceType, serviceMode, operatorId};
        this.saveToDatabase = saveToDatabase;
    }

    public void request(String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>SERVICES</REQTYPE>" + BasePage.credentials() + "</MRREQ>", method,
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        ArrayList<ServiceInfo> services = new ArrayList<>();
                        JSONArray rows = BasePage.listRows(reply);
                        if (rows != null) {
                            // Rows are stored before the list is built, and the helper is closed
                            // right after this one write.
                            if (saveToDatabase) {
                                DatabaseHelper db = new DatabaseHelper(context);
                                db.replaceRows(DatabaseHelper.serviceTableName, COLUMNS, rows, fields);
                                db.close();
                            }
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.optJSONObject(i);
                                ServiceInfo service = new ServiceInfo();
                                service.setServiceId(row.optString(fields[0]));
                                service.setServiceName(row.optString(fields[1]));
                                service.setSmsCode(row.optString(fields[2]));
                                service.setServiceMode(row.optString(fields[4]));
                                services.add(service);
                            }
                        }
                        callback.onResult(services);
                    }
                });
    }
}
