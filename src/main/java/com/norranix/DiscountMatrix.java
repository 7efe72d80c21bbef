/*
 * Shows the discount table for one pattern. It sends a SOAP call and reads the JSON inside the
 * reply. When GlobalState.loginCount is at least GlobalState.lastIndex, onCreate requests the
 * table for pattern 0 straight away. Otherwise it shows a pattern spinner filled from
 * PatternListRequest, and each selection calls loadDiscountMatrix with the chosen pattern's id.
 * The response listener turns the STMSG entries into DiscountItem rows and shows them in one of
 * two RecyclerViews, chosen by the type extra. The static matrixPatterns list is shared by the
 * pattern callback, populatePatternSpinner and the selection listener, so a spinner position
 * indexes straight into it.
 */
package com.norranix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.RequestFactory;
import com.norvalia.callback.PatternListCallback;
import com.norvalia.model.PatternItem;
import com.norvalia.data.AppSession;
import com.norvalia.request.PatternListRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norranix.adapter.DiscountAdapter;
import com.norranix.adapter.PatternListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountMatrix extends BaseActivity {

    RecyclerView reportList;
    RecyclerView aepsReportList;
    LinearLayout aepsLayout;
    LinearLayout chargeLayout;
    LinearLayout discountLayout;
    Spinner patternSpinner;
    PatternListRequest patternRequest;
    /**
     * Static, so it is not tied to one activity instance. onCreate points it at a new empty list
     * on each create, and the pattern callback later swaps in the server's list instead of filling
     * that one.
     */
    static ArrayList<PatternItem> matrixPatterns;
    TextView patternText;

    /**
     * Builds a new PatternListAdapter over matrixPatterns on each call and sets it on the spinner;
     * a null list leaves the spinner as it was. Exceptions are logged and reported, not thrown, so
     * a failure here does not stop onCreate or the pattern callback.
     */
    private void populatePatternSpinner() {
        try {
            if (matrixPatterns != null) {
                PatternListAdapter patternListAdapter = new PatternListAdapter(this,
                        R.layout.listview_raw, matrixPatterns, true);
                patternListAdapter.notifyDataSetChanged();
                // Giving the spinner a non-empty adapter gives it a selection at position 0, and
                // Android reports that to the listener set in onCreate, so the first pattern's
                // matrix loads without a tap.
                patternSpinner.setAdapter(patternListAdapter);
        }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Posts one GetDiscountMatrix request for pattern pid and screen type; the reply arrives later
     * on the main thread through the listeners below. Each branch of both listeners closes the
     * progress dialog opened here.
     */
    public void loadDiscountMatrix(final int pid, final String type) {
        try {
            BasePage.showProgressDialog(this);

            // RequestFactory builds the request XML from the operation code, pid and type, and
            // that XML is wrapped in a SOAP envelope naming GetDiscountMatrix. requestBody is
            // final because the anonymous request reads it in getBody after this method returns.
            final String requestXml = RequestFactory.buildRequest("GDM", pid, type);
            final String requestBody = BasePage.buildSoapRequest(requestXml, "GetDiscountMatrix");

            Request<String> discountRequest = new StringRequest(Request.Method.POST,
                    "https://www.recharge-service.example/mRechargeWSA/service.asmx", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("DiscountMatrix", response);
                    try {
                        // Keeps only the span from the first '{' to the last '}', dropping
                        // whatever wraps the JSON; for example, x{"MRRESP":{}}y becomes
                        // {"MRRESP":{}}. With no '{' at all, substring gets -1 as its start and
                        // throws, which ends in the generic catch below.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject objJsonObject = new JSONObject(response);
                        Log.d("jsonObject", "" + objJsonObject);
                        JSONObject objJsonMRRESP = objJsonObject.getJSONObject("MRRESP");
                        // The code is stored in AppSession before it is tested, so other code
                        // reading AppSession sees this reply's status. Only "0" treats STMSG as
                        // discount rows.
                        AppSession.setStatusCode(objJsonMRRESP.getString("STCODE"));
                        if (AppSession.getStatusCode().equals("0")) {
                            // STMSG may be an array of rows, a single row object or a plain value,
                            // and each shape is handled below. Every row must have SN, DP and DT;
                            // one missing key throws a JSONException, and no rows are shown.
                            Object statusMessage = objJsonMRRESP.get("STMSG");
                            ArrayList<DiscountItem> arraylist = new ArrayList<DiscountItem>();
                            if (statusMessage instanceof JSONArray) {
                                JSONArray objJsonArray = objJsonMRRESP.getJSONArray("STMSG");
                                int lengthJsonArray = objJsonArray.length();
                                for (int i = 0; i < lengthJsonArray; i++) {
                                    JSONObject discountObject = objJsonArray.getJSONObject(i);
                                    DiscountItem objItem = new DiscountItem();
                                    objItem.setServiceName(discountObject.getString("SN"));
                                    objItem.setDiscountPercent(discountObject.getString("DP"));
                                    objItem.setDiscountType(discountObject.getString("DT"));
                                    arraylist.add(objItem);
                                }
                            } else if (statusMessage instanceof JSONObject) {
                                JSONObject discountObject = objJsonMRRESP.getJSONObject("STMSG");
                                DiscountItem objItem = new DiscountItem();
                                objItem.setServiceName(discountObject.getString("SN"));
                                objItem.setDiscountPercent(discountObject.getString("DP"));
                                objItem.setDiscountType(discountObject.getString("DT"));
                                arraylist.add(objItem);
                            } else {
                                // A plain STMSG leaves arraylist empty, so the adapters below are
                                // built over no rows, and the text is kept in AppSession.
                                AppSession.setStatusMessage(objJsonMRRESP.getString("STMSG"));
                            }

                            // Layout for any type other than "1" and "2": the main list is shown
                            // and the second section is hidden. The type checks below may override
                            // this.
                            aepsLayout.setVisibility(View.GONE);
                            reportList.setVisibility(View.VISIBLE);

                            // The adapter is built and attached to reportList even when one of the
                            // type checks below then hides that list.
                            DiscountAdapter adapter = new DiscountAdapter(DiscountMatrix.this,
                                    R.layout.discount_matrix_row, arraylist,pid,type);
                            reportList.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                            reportList.setItemAnimator(new DefaultItemAnimator());
                            reportList.setAdapter(adapter);

                            // Type "1" hides reportList and shows the rows in aepsReportList, with
                            // both the charge and discount sections visible. Type "2" below does
                            // the same but hides the charge section. Both pass the same arraylist
                            // to a second adapter.
                            if(type.equals("1") )
                            {
                                reportList.setVisibility(View.GONE);

                                chargeLayout.setVisibility(View.VISIBLE);

                                discountLayout.setVisibility(View.VISIBLE);

                                aepsLayout.setVisibility(View.VISIBLE);
                                DiscountAdapter aepsAdapter = new DiscountAdapter(DiscountMatrix.this,
                                        R.layout.discount_matrix_row, arraylist,pid,type);
                                aepsReportList.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                                aepsReportList.setItemAnimator(new DefaultItemAnimator());
                                aepsReportList.setAdapter(aepsAdapter);
                            }

                            if(type.equals("2") )
                            {
                                reportList.setVisibility(View.GONE);

                                chargeLayout.setVisibility(View.GONE);

                                discountLayout.setVisibility(View.VISIBLE);

                                aepsLayout.setVisibility(View.VISIBLE);
                                DiscountAdapter aepsAdapter = new DiscountAdapter(DiscountMatrix.this,
                                        R.layout.discount_matrix_row, arraylist,pid,type);
                                aepsReportList.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                                aepsReportList.setItemAnimator(new DefaultItemAnimator());
                                aepsReportList.setAdapter(aepsAdapter);
                            }
                            // Closed only after the views and adapters are set, so the dialog
                            // stays up until the rows are in place.
                            BasePage.closeProgressDialog();
                        } else {
                            // A nonzero code keeps the server's message in AppSession and sets
                            // RESULT_CANCELED; this branch puts nothing on screen.
                            AppSession.setStatusMessage(objJsonMRRESP.getString("STMSG"));
                            BasePage.closeProgressDialog();
                            setResult(RESULT_CANCELED);
                        }
                    } catch (JSONException e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("DiscountMatrix", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();

                    // Branch order matters where the classes nest. In Volley, NoConnectionError
                    // extends NetworkError, so it must be tested first to get the check-internet
                    // message instead of the generic network one.
                    if (error instanceof TimeoutError) {

                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NoConnectionError) {

                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                    } else if (error instanceof AuthFailureError) {
                        //AuthFailure error
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof ServerError) {
                        //Indicates that there was an error with the server.
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NetworkError) {
                        //Indicates that there was a network error when performing a Volley request.
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else {
                        BasePage.showMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Volley sends these bytes as the POST body, labelled with the SOAP content
                    // type below; getBytes uses the default charset.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry with backoff multiplier 1.0. Volley adds timeout × multiplier before
            // retrying, so if requestTimeout were 10000 ms, the retry would wait 20000 ms.
            discountRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.requestTimeout, 1, 1.0f));
            // Cancels the request of an earlier spinner selection still under this tag, so that
            // its rows cannot land after this one's.
            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_Req");
            // The tag lets the cancelAll above find this request on the next call.
            AppController.getInstance().addToRequestQueue(discountRequest, "DiscountMatrix_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The result is set before super so the caller receives RESULT_OK. An open drawer is only
     * closed. Otherwise super finishes this screen and ReportList is started with CLEAR_TOP, which
     * closes the activities above an existing ReportList in the task.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            Intent intent = new Intent(DiscountMatrix.this, ReportList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Finds the views, then picks a flow with the same GlobalState test as the menu. At or above
     * lastIndex, the matrix for pattern 0 loads at once and no spinner listener is set. Below it,
     * the spinner and its label are made visible and patterns are loaded to drive the selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discouctlist);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.discount_matrix) + "</font>"));
        reportList = (RecyclerView) findViewById(R.id.list_report);

        aepsReportList = (RecyclerView) findViewById(R.id.aepslist_report);

        aepsLayout = (LinearLayout) findViewById(R.id.aeps_layout);
        discountLayout = (LinearLayout) findViewById(R.id.layout_discountp);
        chargeLayout = (LinearLayout) findViewById(R.id.layout_charge);

        // Each create starts with an empty pattern list. The selection listener checks the size,
        // so an empty list starts no matrix load.
        matrixPatterns = new ArrayList<>();
        patternSpinner = (Spinner) findViewById(R.id.patternList);
        patternText = (TextView) findViewById(R.id.pattern_text);

        // getStringExtra returns null when the extra is absent. The value is passed unchanged to
        // every loadDiscountMatrix call, which compares it with "1" and "2".
        final String type = getIntent().getStringExtra("type");

        if(GlobalState.loginCount >= GlobalState.lastIndex) {
            loadDiscountMatrix(0, type);
        }
        else{
            // Closed again in the pattern callback, in the catch, right after filling the spinner
            // from cached patterns, or when there is no internet.
            BasePage.showProgressDialog(this);

            patternSpinner.setVisibility(View.VISIBLE);
            patternText.setVisibility(View.VISIBLE);
            if (!matrixPatterns.isEmpty() && matrixPatterns.size() > 0) {
                populatePatternSpinner();
                BasePage.closeProgressDialog();
            } else {
                if (BasePage.isInternetAvailable(this)) {
                    try {
                        // When the pattern list arrives, the callback replaces matrixPatterns with
                        // it, refills the spinner and then closes the dialog, in that order.
                        patternRequest = new PatternListRequest(
                                this, new PatternListCallback() {

                            @Override
                            public void onPatternList(ArrayList<PatternItem> patternList) {
                                matrixPatterns = patternList;
                                populatePatternSpinner();
                                BasePage.closeProgressDialog();
                            }
                        }, "PATTERNID", "PATTERNNAME");
                        patternRequest.sendRequest("GetPatternList", 1);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BasePage.closeProgressDialog();
                        Crashlytics.logException(ex);
                    }
                } else {
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(DiscountMatrix.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                }
            }

            // Set in both branches of the spinner flow, so a selection from either the cached list
            // or the server list reaches loadDiscountMatrix.
            patternSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent,
                                                   View selectedItemView, int position, long id) {

                            if (matrixPatterns != null && matrixPatterns.size() > 0) {

                                // The position indexes matrixPatterns directly, so the list must
                                // be in the adapter's order. Each id is a string parsed as a
                                // number: id "12" gives pid 12.
                                loadDiscountMatrix(Integer.parseInt(matrixPatterns.get(position).getId()), type);
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(GlobalState.loginCount >= GlobalState.lastIndex) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known ids go to inherited helpers. Every item, matched or not, is reported as
        // handled because the method always returns true.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signout:
                signOut(DiscountMatrix.this);
                break;

            case R.id.action_recharge_status:
                showRechargeStatus(DiscountMatrix.this);
                break;

        }
        return true;
    }

    /**
     * Holds one parsed row: service name (SN), discount percent (DP) and discount type (DT), each
     * kept as the server's string without parsing. It is an inner class, so each instance keeps a
     * reference to the DiscountMatrix that made it.
     */
    public class DiscountItem {
        String serviceName;
        String discountPercent;
        String discountType;

        public String getDiscountPercent() {
            return discountPercent;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String servicename) {
            this.serviceName = servicename;
        }
        public void setDiscountPercent(String discountpercent) {
            this.discountPercent = discountpercent;
        }
        public void setDiscountType(String discounttype) {
            this.discountType = discounttype;
        }

    }
}
