/*
 * Runs a two-step AEPS fund settlement screen. On creation it requests the agent's bank list,
 * fills the bank spinner from the reply, and fills the payment-mode spinner from two string arrays
 * paired by index. The submit click captures amount, mode label and mode id into fields, validates
 * the form and posts a charge request through sendConfirmRequest. A charge reply opens a Yes/No
 * dialog whose Yes runs startSettlement, buildAndSendSettlement and sendSettlementRequest. The
 * methodCode field is the state the steps share: both request builders read it, and each reply
 * handler checks it before acting.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dialogs.styled.core.Closure;
import com.dialogs.styled.core.StyledConfirmDialog;

import com.nornenix.adapter.BankListAdapter;
import com.nornenix.adapter.SpinnerTextAdapter;
import com.nornenix.callback.BankListCallback;
import com.nornenix.data.AppSession;
import com.nornenix.data.BankItem;

import kotlin.text.StringsKt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for settling AEPS funds to a bank in two server calls. Submit sends method "8" to get the
 * charge. Choosing Yes in the confirmation dialog sends method "9". The settlement's success,
 * refusal or failure switches back to "8".
 */
public final class NPAepsFundsettlemnt extends MainActivity {
    /**
     * Built in populateBankList from the bank-list reply, and read by the bank spinner's selection
     * listener, so it stays null until that reply has been handled.
     */
    private BankListAdapter bankListAdapter;
    /**
     * Shown in the confirmation dialog; it stays empty until the user picks a bank.
     */
    private String bankName = "";
    /**
     * Zero means no bank is chosen: it is the field's default and the id of the "Select"
     * placeholder, and the submit check rejects it.
     */
    private int bankId;
    // "8" asks the server for the charge, "9" submits the settlement
    private String methodCode = "8";
    /**
     * Amount text captured at each submit click; it is shown in the dialog and sent again as SAMT
     * when the user confirms.
     */
    private String amount;
    /**
     * Maps each payment-mode label shown in the spinner to the id sent as TRMD; it is filled once
     * in onCreate.
     */
    private HashMap<String, String> paymentModeIds;
    /**
     * Label and id of the mode selected at the last submit; paymentId is null when the label has
     * no entry in paymentModeIds.
     */
    private String paymentMode;
    private String paymentId;
    /**
     * Replaced with a new list on every bank-list reply whose STCODE is 0.
     */
    private ArrayList<BankItem> bankItems;
    /**
     * Cache for findCachedView, keyed by view resource id; this class never removes entries.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    @Override
    public void onBackPressed()
    {
        // After the default back handling, opens the home screen with a slide-in-from-left
        // transition.
        super.onBackPressed();
        Intent intent = new Intent(this, NPHomePage.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final NPAepsFundsettlemnt settlement = this;
        setContentView(R.layout.activity_npaepssettlement);
        // Color.parseColor throws IllegalArgumentException if the session's theme color string is
        // not in a format it accepts, so that happens before any view is set up.
        int themeColor = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable colorDrawable = new ColorDrawable(themeColor);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        this.paymentModeIds = new HashMap<>();
        // Mode labels and their ids come from two resource arrays matched by position, so both
        // arrays must keep the same order.
        String[] nppaymentmode = getResources().getStringArray(R.array.np_paymentmode);
        String[] nppaymentID = getResources().getStringArray(R.array.np_paymentid);
        ArrayList paymentList = new ArrayList(Arrays.asList(nppaymentmode));
        try {
            // The callback first runs the interface's default onResponse and then hands the reply
            // to populateBankList through handleBankListResponse.
            String request = "<REQTYPE>NPWAGABL</REQTYPE>";
            sendRequest(request, "NPWA_GetAgentBankList", "AppService.asmx",  settlement, new BankListCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    BankListCallback.DefaultImpls.onResponse(this, jsonObject);
                    handleBankListResponse(settlement, jsonObject);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Pairs label j with id j, so np_paymentid needs at least as many entries as
        // np_paymentmode, and a repeated label keeps the last id; labels [A, B] with ids [x, y]
        // give {A=x, B=y}.
        for (int j = 0; j < nppaymentmode.length; j++)
        {
            Map paymentModeIds = settlement.paymentModeIds;
            String key = nppaymentmode[j];
            String value = nppaymentID[j];
            paymentModeIds.put(key, value);
        }
        // The spinner shows the labels themselves; the submit check treats position 0 as no mode
        // chosen.
        SpinnerTextAdapter modeAdapter = new SpinnerTextAdapter(settlement, R.layout.np_listview_raw, R.id.desc, paymentList);
        Spinner spinner = (Spinner)settlement.findCachedView(R.id.sp_nppaymentmode);
        spinner.setAdapter(modeAdapter);
        ((Spinner) settlement.findCachedView(R.id.sp_npbanklist)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id)
            {
                // The position indexes the adapter built from bankItems, so picking the "Select"
                // entry sets bankId back to 0.
                ArrayAdapter adapter = settlement.getBankAdapter();
                Object item = adapter.getItem(position);
                BankItem selectedBank = (BankItem)item;
                settlement.setBankName(selectedBank.getName());
                settlement.setBankId(selectedBank.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ((Button) settlement.findCachedView(R.id.btn_fundnpsettsumbit)).setOnClickListener(v -> {
            // Amount, mode label and mode id are captured before validation, so these fields
            // change on every click even when the form is then rejected.
            settlement.amount = ((EditText) settlement.findCachedView(R.id.edt_npsettamt)).getText().toString();
            Spinner modeSpinner = (Spinner) settlement.findCachedView(R.id.sp_nppaymentmode);
            settlement.paymentMode = modeSpinner.getSelectedItem().toString();
            Map map = settlement.paymentModeIds;
            settlement.paymentId = (String) map.get(settlement.paymentMode);
            try {
                // Checks run in the order bank, amount, account number, payment mode; only the
                // first failing one shows its message and moves focus.
                int n = settlement.bankId;
                if (n == 0) {
                    settlement.showMessage(settlement, "Please Select Bank", R.drawable.nperror);
                    ((AutoCompleteTextView) settlement.findCachedView(R.id.bankList)).requestFocus();

                }
                else if (((EditText) settlement.findCachedView(R.id.edt_npsettamt)).getText().toString().equals("")) {
                    settlement.showMessage(settlement, "Please Enter Settlement Amount", R.drawable.nperror);
                    ((EditText) settlement.findCachedView(R.id.edt_npsettamt)).requestFocus();
                }
                else if (((EditText) settlement.findCachedView(R.id.edt_npaccountno)).getText().toString().equals("")) {
                    settlement.showMessage(settlement, "Please Enter Account No", R.drawable.nperror);
                    ((EditText) settlement.findCachedView(R.id.edt_npaccountno)).requestFocus();
                }
                else if (((Spinner) settlement.findCachedView(R.id.sp_nppaymentmode)).getSelectedItemPosition() == 0) {
                    settlement.showMessage(settlement, "Please Select Payment Mode", R.drawable.nperror);
                    ((Spinner) settlement.findCachedView(R.id.sp_nppaymentmode)).requestFocus();

                }else {
                    // Method comes from the methodCode field, so sendConfirmRequest opens the
                    // charge dialog only while that field is "8"; BKID is the int bankId, SAMT the
                    // raw amount text and TRMD the mode id.
                    JSONObject jsonRequestDataObj = new JSONObject();
                    try {
                        jsonRequestDataObj.put("SSNID", AppSession.getSessionId());
                        jsonRequestDataObj.put("ASKEY", AppSession.getAuthKey());
                        jsonRequestDataObj.put("Method", settlement.methodCode);
                        jsonRequestDataObj.put("BKID", settlement.bankId);
                        jsonRequestDataObj.put("SAMT", settlement.amount);
                        jsonRequestDataObj.put("TRMD", settlement.paymentId);
                    } catch (Exception e) {
                        // A failed put is only logged, and the request still goes out with
                        // whatever keys were already added.
                        e.printStackTrace();
                    }
                    // The JSON text is Base64 encoded once, and the same string is used both as
                    // the CData query value and as the request body; with methodCode "8" the query
                    // becomes "&Method=8&CData=" followed by the encoded text.
                    String xml = jsonRequestDataObj.toString();
                    String Base64Data = settlement.encodeBase64(xml);
                    String specific = "&Method=" + settlement.methodCode + "&CData=" + Base64Data;
                    settlement.sendConfirmRequest(specific, Base64Data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback in onCreate reach the private
     * populateBankList.
     */
    public static final void handleBankListResponse(NPAepsFundsettlemnt settlement, JSONObject jsonObject) {
        settlement.populateBankList(jsonObject);
    }

    /**
     * On STCODE 0, STMSG holds the banks either as an array or as a single object; any other code
     * carries an error text in STMSG, which is shown to the user.
     */
    private final void populateBankList(JSONObject reply) {
        try {
            int resultcode = reply.getInt("STCODE");
            if (resultcode == 0) {
                NPAepsFundsettlemnt settlement = this;
                settlement.bankItems = new ArrayList<BankItem>();
                Object o = reply.get("STMSG");
                if (o instanceof JSONArray) {
                    JSONArray jsonArray = reply.getJSONArray("STMSG");
                    // Handle the JSONArray case
                    int k = 0;
                    // The do-while reads index 0 before checking the length, so an empty array
                    // raises JSONException in getJSONObject(0); the catch below logs it and no
                    // adapter is set.
                    do {
                        // For an array, a "Select" placeholder with id 0 is added before the first
                        // bank, so two banks give [Select, bank1, bank2] and spinner positions
                        // match the list.
                        if (k == 0) {
                            BankItem bankItem = new BankItem();

                            bankItem.setId(0);
                            bankItem.setName("Select");


                            ArrayList arrayList = settlement.bankItems;
                            arrayList.add(bankItem);
                        }
                        JSONObject bankObject = jsonArray.getJSONObject(k);
                        BankItem bankItem = new BankItem();
                        bankItem.setId(bankObject.getInt("BKID"));
                        String string = bankObject.getString("BKNM");
                        bankItem.setName(string);
                        ArrayList arrayList = settlement.bankItems;
                        arrayList.add(bankItem);
                        k++;
                    }
                    while (k < jsonArray.length());
                } else if (o instanceof JSONObject) {
                    // A single bank object gets no placeholder, so it sits at position 0 and
                    // selecting it sets a real bankId.
                    JSONObject bankObject = reply.getJSONObject("STMSG");

                    BankItem bankItem = new BankItem();
                    bankItem.setId(bankObject.getInt("BKID"));
                    String string = bankObject.getString("BKNM");
                    bankItem.setName(string);
                    ArrayList arrayList = settlement.bankItems;
                    arrayList.add(bankItem);
                }
                // If STMSG is neither an array nor an object, the new empty list still gets an
                // adapter.
                if (settlement.bankItems != null) {
                    int layout = R.layout.np_listview_raw;
                    ArrayList allBanks = settlement.bankItems;
                    // A new adapter replaces any earlier one, and the bank selection listener
                    // reads items through it via getBankAdapter.
                    settlement.bankListAdapter = new BankListAdapter(settlement, layout, allBanks);
                    Spinner spinner = (Spinner) settlement.findCachedView(R.id.sp_npbanklist);
                    spinner.setAdapter(settlement.bankListAdapter);
                }
            } else {
                String msg = reply.getString("STMSG");
                showMessage(this, msg, R.drawable.nperror);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the charge for the entered settlement. The progress indicator is hidden on a
     * network error or on any reply; a reply not starting with "{" shows the common error.
     */
    private final void sendConfirmRequest(String query, String body) {
        final NPAepsFundsettlemnt settlement = this;
        showProgress(settlement);
        // The query string is appended after "?" and begins with "&", and the encoded data travels
        // again as a plain-text body.
        ANRequest.PostRequestBuilder aN = AndroidNetworking.post("https://api.service.example/NPWAPI/AEPS1Service.ashx?" + query);
        aN.setPriority(Priority.MEDIUM);
        aN.setContentType("application/text");
        aN.addStringBody(body);
        aN.build().getAsString(new StringRequestListener()
        {
            @Override
            public void onError(ANError error)
            {
                settlement.hideProgressDialog();
                // The networking library's error detail is appended directly after "Anerror";
                // methodCode is left unchanged here.
                settlement.showMessage( settlement, "Anerror" + error.getErrorDetail(), R.drawable.nperror);
            }

            @Override
            public void onResponse(String response)
            {
                try {
                    boolean result = response.startsWith("{");
                    if (result == true) {
                        settlement.hideProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        // A JSON reply without a Success key shows nothing beyond hiding the
                        // progress indicator.
                        boolean checkSucess = jsonObject.has("Success");
                        if (checkSucess == true) {
                            String methodCode = settlement.getMethodCode();
                            boolean methodType = methodCode.equals("8");
                            // The dialog opens only while methodCode is "8" and Success is not the
                            // literal text "null"; Success then holds the charge shown in the
                            // dialog.
                            if (methodType == true && !"null".equals(jsonObject.getString("Success"))) {
                                // trimIndent drops the blank first and last lines and removes the
                                // smallest common leading indent, so the lines end up left aligned
                                // and keep their small relative offsets.
                                String trimIndent = StringsKt.trimIndent("\n             Transaction Confirmation\n            Transaction Mode : " + settlement.getPaymentMode() + "\n            Bank Name : " + settlement.getBankName() + "\n             Amount : " + settlement.getAmount() + "\n              Charge : " + jsonObject.getString("Success") + "\n            ");
                                StyledConfirmDialog builder = new StyledConfirmDialog(settlement);
                                builder.setTitle(R.string.app_name);
                                StyledConfirmDialog apply = (StyledConfirmDialog) builder.setMessage(trimIndent);
                                apply.setTopColorRes(R.color.dialogInfoBackgroundColor);
                                apply.setIcon(R.drawable.ic_dialog_info, R.color.white);
                                apply.setCancelable(true);
                                apply.setPositiveButtonText(settlement.getString(R.string.dialog_yes_button));
                                apply.setPositiveButtonColor(R.color.dialogInfoBackgroundColor);
                                apply.setPositiveButtonTextColor(R.color.white);
                                apply.setNegativeButtonText(settlement.getString(R.string.dialog_no_button));
                                apply.setNegativeButtonColor(R.color.dialogInfoBackgroundColor);
                                apply.setNegativeButtonTextColor(R.color.white);
                                // Yes switches methodCode to "9" before building the settlement
                                // request, because buildAndSendSettlement reads that field for
                                // both the JSON Method and the query; amount and payment id come
                                // from the fields captured at submit.
                                apply.setPositiveListener(new Closure() {
                                    @Override
                                    public void exec() {
                                        // User clicked OK button
                                        settlement.setMethodCode("9");
                                        String amount = settlement.getAmount();
                                        String paymentId = settlement.getPaymentId();
                                        NPAepsFundsettlemnt.startSettlement(settlement, amount, paymentId, settlement.getBankId());
                                    }
                                });
                                // No leaves methodCode at "8", so the next submit asks for the
                                // charge again.
                                apply.setNegativeListener(new Closure() {
                                    @Override
                                    public void exec() {
                                        // User cancelled the dialog
                                    }
                                });
                                apply.show();
                            }else {
                                // Here a missing Error key makes getString throw JSONException,
                                // and an Error equal to "null" shows nothing.
                                String errorCheck = jsonObject.getString("Error");
                                if (!"null".equals(errorCheck)) {
                                    String error = jsonObject.getString("Error");
                                    settlement.showMessage(settlement, error, R.drawable.nperror);
                                }

                            }

                        }

                    } else {
                        settlement.hideProgressDialog();
                        // Any reply not starting with "{", including a JSON object with leading
                        // whitespace, is treated as a failure.
                        settlement.showMessage(settlement, settlement.getString(R.string.common_error), R.drawable.nperror);
                    }
                }catch (JSONException e)
                {
                    // A malformed JSON body or a missing Error key ends up here and leaves the
                    // callback as the original JSONException.
                    throw NPAepsFundsettlemnt.<RuntimeException>sneakyThrow(e);
                }



            }
        });
    }

    /**
     * Static entry point used by the dialog's Yes listener to reach the private builder.
     */
    public static final void startSettlement(NPAepsFundsettlemnt settlement, String amount, String paymentId, int bankId) {
        settlement.buildAndSendSettlement(amount, paymentId, bankId);
    }

    /**
     * Builds the same JSON shape as the submit click, but Method is read from methodCode (now
     * "9"), BKID from the bankId field, whose value the dialog also passes as the parameter, and
     * SAMT and TRMD from the arguments.
     */
    private final void buildAndSendSettlement(String amount, String paymentId,int bankId) {

        NPAepsFundsettlemnt settlement = this;
        JSONObject jsonRequestDataObj1 = new JSONObject();
        try {
            jsonRequestDataObj1.put("SSNID", AppSession.getSessionId());
            jsonRequestDataObj1.put("ASKEY", AppSession.getAuthKey());
            jsonRequestDataObj1.put("Method", settlement.methodCode);
            jsonRequestDataObj1.put("BKID", settlement.bankId);
            jsonRequestDataObj1.put("SAMT", amount);
            jsonRequestDataObj1.put("TRMD", paymentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xml = jsonRequestDataObj1.toString();
        String Base64Data = encodeBase64(xml);
        // With methodCode "9" the query becomes "&Method=9&CData=" plus the encoded JSON, and the
        // same text is also sent as the body.
        String specific = "&Method=" + methodCode + "&CData=" + Base64Data;
        settlement.sendSettlementRequest(specific, Base64Data);
    }


    private final void sendSettlementRequest(String query, String body)
    {
        final NPAepsFundsettlemnt settlement = this;
        // Each outcome handled below hides the progress indicator again.
        showProgress(settlement);
        ANRequest.PostRequestBuilder aN = AndroidNetworking.post("https://api.service.example/NPWAPI/AEPS1Service.ashx?" + query);
        aN.setPriority(Priority.MEDIUM);
        aN.setContentType("application/text");
        aN.addStringBody(body);
        aN.build().getAsString(new StringRequestListener()
        {
            @Override
            public void onError(ANError error)
            {
                settlement.hideProgressDialog();
                // A network failure resets methodCode to "8", so the next submit starts over with
                // a charge request.
                settlement.setMethodCode("8");
                settlement.showMessage( settlement, "Anerror" + error.getErrorDetail(), R.drawable.nperror);
            }

            @Override
            public void onResponse(String response)
            {
                try {
                    boolean result = response.startsWith("{");
                    if (result == true) {
                        settlement.hideProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        boolean checkSucess = jsonObject.has("Success");
                        if (checkSucess == true) {
                            String methodCode = settlement.getMethodCode();
                            boolean methodType = methodCode.equals("9");
                            // Success counts only while methodCode is "9"; then the amount and
                            // account fields are cleared and the mode spinner goes back to its
                            // placeholder, while the chosen bank stays selected.
                            if (methodType == true && !"null".equals(jsonObject.getString("Success"))) {
                                // Back to the charge step for the next settlement
                                settlement.setMethodCode("8");
                                ((EditText) settlement.findCachedView(R.id.edt_npsettamt)).setText("");
                                ((EditText) settlement.findCachedView(R.id.edt_npaccountno)).setText("");
                                ((Spinner) settlement.findCachedView(R.id.sp_nppaymentmode)).setSelection(0);
                            }else {
                                // A refused settlement goes back to the charge step too
                                settlement.setMethodCode("8");
                                // An Error value of "null" resets methodCode without any message;
                                // a missing Error key throws JSONException after the reset.
                                String errorCheck = jsonObject.getString("Error");
                                if (!"null".equals(errorCheck)) {
                                    String error = jsonObject.getString("Error");
                                    settlement.showMessage(settlement, error, R.drawable.nperror);
                                }

                            }

                        }

                    } else {
                        settlement.hideProgressDialog();
                        // A non-JSON reply also resets methodCode and shows the common error text.
                        settlement.setMethodCode("8");
                        settlement.showMessage(settlement, settlement.getString(R.string.common_error), R.drawable.nperror);
                    }
                }catch (JSONException e)
                {
                    throw NPAepsFundsettlemnt.<RuntimeException>sneakyThrow(e);
                }



            }
        });
    }

    // Rethrows a checked exception from a callback that cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged; callers name T as RuntimeException, so the compiler asks for no throws
        // clause, and the return type lets them write throw at the call.
        throw (T) thrown;
    }

    public final int getBankId() {
        return this.bankId;
    }


    public final String getBankName() {
        return this.bankName;
    }

    public final String getMethodCode() {
        return this.methodCode;
    }

    /**
     * Null until populateBankList has built the adapter.
     */
    public final BankListAdapter getBankAdapter() {
        return this.bankListAdapter;
    }

    public final String encodeBase64(String encodeMe) {
        byte[] bytes = encodeMe.getBytes(StandardCharsets.UTF_8);
        // Flag 0 is Base64.DEFAULT, which breaks the output with a newline every 76 characters and
        // ends it with one.
        String encoded = Base64.encodeToString(bytes, 0);
        return encoded;
    }

    /**
     * Amount, payment id and payment mode return what the last submit click captured; each is null
     * before the first click.
     */
    public final String getAmount() {
        return this.amount;
    }

    public final String getPaymentId() {
        return this.paymentId;
    }

    public final String getPaymentMode() {
        return this.paymentMode;
    }

    public final void setBankId(int i) {
        this.bankId = i;
    }

    public final void setBankName(String str) {
        this.bankName = str;
    }

    /**
     * Only "8" and "9" are set in this class, and each reply handler compares against one of them.
     */
    public final void setMethodCode(String str) {
        this.methodCode = str;
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int i) {
        View view = viewCache.get(Integer.valueOf(i));
        // A view that is not found is not cached, so the next call for that id searches the layout
        // again and returns null until the view exists.
        if (view == null)
        {
            view = findViewById(i);
            if (view != null)
            {
                viewCache.put(Integer.valueOf(i), view);
            }
            else {
                view = null;
            }
        }
        return view;
    }

}
