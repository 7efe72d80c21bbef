/*
 * Runs a money-transfer screen. A sender mobile is looked up by fetchCustomer, and the STCODE
 * reply either shows the sender and recipients (0), offers registration (2) or asks for an OTP
 * (3). Tapping a recipient opens a send dialog. fetchTransactionCharge then asks for the charge,
 * ChargeResponseHandler confirms it, and confirming calls submitTransfer. flowState decides what
 * the submit button does; otpMode decides which requests the shared OTP dialog sends, with
 * dbOtpReference carried between calls. Each request posts a SOAP envelope to DMRService.asmx and
 * reads JSON whose MRRESP.STCODE 0 means success.
 */
package com.solritra.ntdmoneytransfer;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.RequestFactory;
import com.norvalia.adapter.StateAdapter;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;
import com.norvalia.model.StateItem;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.dialogs.styled.core.AwesomeErrorDialog;
import com.dialogs.styled.core.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.gms.location.LocationRequest;
import com.solritra.ntdmoneytransfer.adapter.RecipientAdapter;
import com.solritra.ntdmoneytransfer.listener.RecipientEventListener;
import com.solritra.ntdmoneytransfer.model.Recipient;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDMTSend extends EasyLocationAppCompatActivity implements RecipientEventListener {

    /**
     * Package-visible so EnrollSuccessHandler can fill it. fetchCustomer's callers, OTP
     * verification and the customer OTP resend all read the sender mobile from here rather than
     * from regMobileInput.
     */
    EditText senderMobileInput;
    private EditText senderOtpInput;
    private EditText sendAmountInput;

    /**
     * Registration dialog inputs, package-visible because EnrollClickListener reads them and
     * EnrollResponseHandler clears regMobileInput after a successful enroll.
     */
    EditText regMobileInput;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText address1Input;
    EditText address2Input;
    EditText address3Input;
    EditText pincodeInput;
    EditText cityInput;

    /**
     * Compared locally with AppSession.getSmsPin() before the charge request is sent; set to a
     * masked numeric input in onCreate.
     */
    private EditText smsPinInput;

    /**
     * Input of the shared OTP dialog. sendOtp fills it after an NTD_ResendDBOTP resend, and
     * onRecipientDeleteResult fills it before showing the delete dialog.
     */
    private EditText beneficiaryOtpInput;

    /**
     * The send button sends mode 1 when impsRadio is checked and 2 otherwise, so with neither
     * checked the mode is NEFT.
     */
    private RadioButton neftRadio;
    private RadioButton impsRadio;

    private TextView senderNameView;
    private TextView senderMobileView;
    private TextView senderLimitView;

    private TextView recipientNameView;
    private TextView recipientAccountView;

    /**
     * resendOtpView sits in the main layout for the sender OTP. resendDbOtpView sits in the shared
     * OTP dialog; sendOtp disables it after a successful resend, and the dialog's cancel button
     * enables it again.
     */
    private TextView resendOtpView;
    private TextView resendDbOtpView;
    private TextView noRecordView;


    /**
     * Package-visible so EnrollSuccessHandler can start its animation; fetchCustomer and the OTP
     * verify reply end it with loadingSuccessful or loadingFailed.
     */
    LoadingButton submitButton;
    private LinearLayout senderInputLayout;
    private LinearLayout senderDetailLayout;

    /**
     * Each view is inflated once in onCreate and handed to a new BottomDialog every time its
     * dialog is shown. Field values therefore persist between showings until a cancel or success
     * path clears them.
     */
    private View sendDialogView;
    View otpDialogView;
    private View registerDialogView;

    private SwipeRefreshLayout refreshLayout;

    private RecipientAdapter recipientAdapter;

    /**
     * The same list instance is handed to the adapter in setupRecycler and read by index in
     * onRecipientSelected. fetchCustomer only appends to it, and onActivityResult clears it before
     * refetching.
     */
    private ArrayList<Recipient> recipients;

    /**
     * Rebuilt on each showing. otpDialog is also assigned by EnrollResponseHandler, and
     * registerDialog is dismissed there after enrollment.
     */
    private BottomDialog sendDialog;
    BottomDialog otpDialog;
    BottomDialog registerDialog;

    String logTag = NTDMTSend.class.getSimpleName();

    /**
     * Only values 0 and 2 make the submit button send a request; with 1 the click starts the
     * loading animation and nothing else.
     */
    private int flowState = 0;  // 0: sender not loaded, 1: sender loaded, 2: waiting for sender OTP

    /**
     * Stores the sender from fetchCustomer. Its KEY_SENDER string is sent in charge, transfer and
     * beneficiary OTP requests, and its KEY_IMPS, KEY_NEFT and KEY_LOCATION values gate services
     * and location.
     */
    private PreferenceHelper preferences;

    /**
     * Loaded from the local state table in onCreate. It backs the state spinner, and the spinner
     * position indexes it when enrolling.
     */
    ArrayList<StateItem> stateList;

    Spinner stateSpinner;
    BasePage basePage;
    /**
     * basePage builds SOAP envelopes, opens and closes the progress dialog and loads the state
     * list; ntdBasePage shows the error and success messages.
     */
    NTDBasePage ntdBasePage;

    /**
     * Set by onRecipientDeleteResult and sent with the beneficiary OTP submit and resend requests.
     */
    private String dbOtpReference;

    /**
     * Set from the charge reply's STMSG by ChargeResponseHandler and shown in the confirmation
     * text; reset to empty when the charge reply has a nonzero STCODE.
     */
    String chargeMessage = "";

    /**
     * Advances the adapter's animation type on each pull-to-refresh, cycling 1 to 5.
     */
    private int refreshCount = 0;

    Recipient selectedRecipient;

    /**
     * While true, onCreateOptionsMenu hides every menu item. fetchCustomer sets it to false on a
     * successful lookup and invalidates the menu, so the add-beneficiary action appears.
     */
    private boolean hideMenuItems = true;

    /**
     * Empty until onLocationReceived sets all three together. submitTransfer sends them, and
     * refuses to run when location is required and they are all still empty.
     */
    private String longitude = "", latitude="", accuracy="";

    /**
     * Built once in onCreate and passed to requestSingleLocationFix whenever the saved sender
     * requires location.
     */
    private EasyLocationRequest locationHelper;

    /**
     * Read by the shared OTP dialog's submit and resend buttons at click time: 1 sends the
     * customer verify or resend request, and any other value sends the beneficiary OTP requests
     * with dbOtpReference.
     */
    int otpMode = 0;    // 0: default ,, 1 : add customer ,, 2 : delete beneficiary

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The add-recipient screen is started with ADD_REQUEST_CODE from onOptionsItemSelected. On
        // RESULT_OK the list is cleared first because fetchCustomer only appends recipients to it.
        if (requestCode == GlobalState.ADD_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                recipients.clear();
                fetchCustomer(senderMobileInput.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before these findViewById calls. The three dialog views below are
        // inflated separately and are not part of this layout.
        setContentView(R.layout.ntd_mt_sendmoney);
        submitButton = (LoadingButton) findViewById(R.id.btnSubmit);
        senderMobileInput = (EditText) findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout) findViewById(R.id.senderDetailLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        senderNameView = (TextView) findViewById(R.id.sender_name);
        senderMobileView = (TextView) findViewById(R.id.sender_mobile);
        senderLimitView = (TextView) findViewById(R.id.sender_limit);
        noRecordView = (TextView) findViewById(R.id.nofound);
        senderOtpInput = (EditText) findViewById(R.id.senderOTP);
        resendOtpView = (TextView) findViewById(R.id.resendOTPTxt);
        basePage = new BasePage();
        preferences = new PreferenceHelper(this);
        recipients = new ArrayList<>();
        ntdBasePage = new NTDBasePage();
        // Loaded before the registration dialog block below, which builds the spinner adapter from
        // this list and searches it for the session's state.
        stateList = basePage.getStateList(this, DatabaseHelper.STATE_TABLE);

        // High-accuracy updates with a 6 * 1000 = 6000 ms interval, falling back to the last known
        // location after 3000. This request is used only for the single fixes asked for when the
        // sender requires location.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(6 * 1000);

        EasyLocationRequestBuilder easyLocationRequest = new EasyLocationRequestBuilder();
        easyLocationRequest.setLocationRequest(locationRequest);
        easyLocationRequest.setFallBackToLastLocationTime(3000);
        easyLocationRequest.setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title));
        easyLocationRequest.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        easyLocationRequest.setLocationPermissionDialogNegativeButtonText("Cancel");
        easyLocationRequest.setLocationPermissionDialogPositiveButtonText("Go");
        easyLocationRequest.setLocationSettingsDialogTitle(getString(R.string.location_services_off));
        easyLocationRequest.setLocationSettingsDialogMessage(getString(R.string.open_location_settings));
        locationHelper = easyLocationRequest.build();

        // What the submit button does depends on flowState, which fetchCustomer moves between 0, 1
        // and 2.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String senderMobile = senderMobileInput.getText().toString();
                if (senderMobile.isEmpty() || senderMobile.equals("")) {
                    ntdBasePage.showError(NTDMTSend.this, "Kindly Provide Sender Mobile No.");
                    return;
                }
                // Loading starts before the flowState branch. The request callbacks, or the OTP
                // emptiness check below, end it.
                submitButton.startLoading();

                // flowState 0 looks the sender up. flowState 2 is set by fetchCustomer on STCODE
                // 3, when the typed OTP must be verified instead.
                if (flowState == 0) {
                    fetchCustomer(senderMobile);
                } else if (flowState == 2) {

                    String senderOTP = senderOtpInput.getText().toString();

                    // Only emptiness is checked; the button is failed here because loading already
                    // started above.
                    if (senderOTP.length() == 0) {
                        ntdBasePage.showError(NTDMTSend.this, "Kindly Provide OTP");
                        submitButton.loadingFailed();
                        return;
                    }

                    // Same customer-verify request the shared OTP dialog sends when otpMode is 1,
                    // built here from the main screen's OTP field.
                    String requestBody = RequestFactory.customerOtpRequest("NVC", senderMobileInput.getText().toString(), senderOTP);
                    requestBody = basePage.buildSoapRequest(requestBody, "NTD_VerifyCustomer");
                    ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
                    anRequest.setContentType("application/soap+xml");
                    anRequest.addByteBody(requestBody.getBytes());
                    anRequest.setTag("NTD_VerifyCustomer");
                    anRequest.setPriority(Priority.HIGH);
                    anRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // Code and body are logged only for a nonzero error code, otherwise
                            // just the detail; each network callback in this file uses the same
                            // split.
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                            }

                            basePage.closeProgressDialog();
                            submitButton.loadingFailed();
                            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);
                            if (!response.isEmpty()) {

                                try {
                                    basePage.closeProgressDialog();
                                    // The button is marked successful as soon as a non-empty body
                                    // arrives, before STCODE is read, and returns to idle 2000 ms
                                    // later.
                                    submitButton.loadingSuccessful();
                                    submitButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitButton.reset();
                                        }
                                    }, 2000);
                                    // Keeps the text from the first '{' to the last '}', dropping
                                    // the SOAP wrapper. With no '{', indexOf gives -1, substring
                                    // throws, and the catch shows the common error.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(response);
                                    JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");

                                    int statusCode = mrResponse.getInt("STCODE");

                                    // On success the OTP controls are hidden and fetchCustomer
                                    // reloads the sender; its STCODE 0 path moves flowState to 1.
                                    if (statusCode == 0) {
                                        ntdBasePage.showSuccess(NTDMTSend.this, mrResponse.getString("STMSG"));

                                        senderOtpInput.setVisibility(View.GONE);
                                        resendOtpView.setVisibility(View.GONE);

                                        fetchCustomer(senderMobileInput.getText().toString());

                                    } else {
                                        // A wrong OTP keeps flowState at 2, so the next submit
                                        // verifies again.
                                        ntdBasePage.showError(NTDMTSend.this, mrResponse.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                                    basePage.closeProgressDialog();
                                }
                            } else {
                                basePage.closeProgressDialog();
                                submitButton.loadingFailed();
                                ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                            }
                        }
                    });
                }
            }
        });

        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends the sender OTP. sendOtp puts any returned OTP into senderOtpInput
                // because this type is not NTD_ResendDBOTP.
                String requestBody = RequestFactory.customerRequest("NRCOTP", senderMobileInput.getText().toString());
                requestBody = basePage.buildSoapRequest(requestBody, "NTD_ResendCOTP");
                sendOtp(requestBody, "NTD_ResendCOTP");
            }
        });

        // Send dialog: its send button validates the entry and requests the charge, and its cancel
        // button resets the dialog.
        try {
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent because BottomDialog attaches the view when the dialog
            // is built.
            sendDialogView = layoutInflater.inflate(R.layout.ntd_send_detail_custom_view, null);
            Button cancelButton = (Button) sendDialogView.findViewById(R.id.bottomDialog_cancel);
            Button sendButton = (Button) sendDialogView.findViewById(R.id.bottomDialog_send);
            sendAmountInput = (EditText) sendDialogView.findViewById(R.id.send_amount);
            smsPinInput = (EditText) sendDialogView.findViewById(R.id.smsPin);
            neftRadio = (RadioButton) sendDialogView.findViewById(R.id.radioNEFT);
            impsRadio = (RadioButton) sendDialogView.findViewById(R.id.radioIMPS);

            /* hide showing text */
            smsPinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            recipientNameView = (TextView) sendDialogView.findViewById(R.id.summary_recepient_name);
            recipientAccountView = (TextView) sendDialogView.findViewById(R.id.summary_recepient_acno);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both flags come from the sender stored by fetchCustomer, with 0 as the
                    // default when a key is absent. With both off, no charge is requested.
                    if (preferences.getInt(PreferenceHelper.KEY_NEFT, 0) == 0 &&
                            preferences.getInt(PreferenceHelper.KEY_IMPS, 0) == 0) {
                        ntdBasePage.showError(NTDMTSend.this, "Temporary Services Not Available");
                        return;
                    }

                    String amount = sendAmountInput.getText().toString();
                    String smsPin = smsPinInput.getText().toString();

                    // Only emptiness is checked here; the amount text goes unchanged to both the
                    // charge and the transfer requests.
                    if (amount.length() <= 0) {
                        ntdBasePage.showError(NTDMTSend.this, "Kindly Enter Amount");
                        return;
                    }

                    // A PIN that differs from the session's stops here, before any request is
                    // sent.
                    if (!smsPin.equals(AppSession.getSmsPin())) {
                        ntdBasePage.showError(NTDMTSend.this, "Kindly Check SMS Pin");
                        return;
                    }

                    int mode = 1;   // 1: IMPS, 2: NEFT

                    if (impsRadio.isChecked()) {
                        mode = 1;
                    } else {
                        mode = 2;
                    }

                    // ChargeResponseHandler handles the charge reply; its confirmation leads to
                    // submitTransfer with this same amount and mode.
                    fetchTransactionCharge(amount, mode);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the dialog so the next onRecipientSelected starts from an empty form
                    // with IMPS checked, before its own radio logic runs.
                    selectedRecipient = null;
                    sendAmountInput.setText("");
                    smsPinInput.setText("");
                    recipientNameView.setText("");
                    recipientAccountView.setText("");
                    impsRadio.setChecked(true);
                    sendDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup of the send dialog shows the common error.
            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
        }

        // Registration dialog: EnrollClickListener reads its inputs, and they are pre-filled from
        // the session.
        try {
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            // Also inflated with a null parent; fetchCustomer's STCODE 2 path attaches it to a new
            // BottomDialog.
            registerDialogView = layoutInflater.inflate(R.layout.ntd_registration_custom_layout, null);
            Button cancelButton = (Button) registerDialogView.findViewById(R.id.bottomDialog_cancel);
            Button registerButton = (Button) registerDialogView.findViewById(R.id.bottomDialog_register);

            regMobileInput = (EditText) registerDialogView.findViewById(R.id.SenderMob);
            firstNameInput = (EditText) registerDialogView.findViewById(R.id.SenderFName);
            lastNameInput = (EditText) registerDialogView.findViewById(R.id.SenderLName);
            address1Input = (EditText) registerDialogView.findViewById(R.id.SenderAddr1);
            address2Input = (EditText) registerDialogView.findViewById(R.id.SenderAddr2);
            address3Input = (EditText) registerDialogView.findViewById(R.id.SenderAddr3);
            pincodeInput = (EditText) registerDialogView.findViewById(R.id.SenderPincode);
            cityInput = (EditText) registerDialogView.findViewById(R.id.SenderCity);
            stateSpinner = (Spinner) registerDialogView.findViewById(R.id.senderState);

            /* --- Add spinner --- */
            StateAdapter stateAdapter = new StateAdapter(NTDMTSend.this, R.layout.listview_raw, stateList);
            stateAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(stateAdapter);

            /* ----Set Already provided Address detail ----- */
            boolean stateSelected = false;
            // Finds the first state whose id equals the session's, writes its name into
            // address3Input and selects it. For example, a match at index 4 selects entry 4 and
            // the loop stops. With no match, the spinner keeps its default selection and address3
            // stays empty.
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId() == AppSession.getStateId()) {
                    String stateName = stateList.get(i).getStateName();
                    address3Input.setText(stateName);
                    stateSpinner.setSelection(i);
                    stateSelected = true;
                }

                if (stateSelected) {
                    break;
                }
            }

            /* -- Fill Address detail -- */
            address1Input.setText(AppSession.getAddress());
            address2Input.setText(AppSession.getAddress());
            cityInput.setText(AppSession.getAddress());
            pincodeInput.setText(AppSession.getPincode());

            // EnrollClickListener validates these fields and posts the enroll request; on success
            // its response handler dismisses this dialog.
            registerButton.setOnClickListener(new EnrollClickListener(NTDMTSend.this));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears every field, including the session values filled in above. otpMode
                    // goes back to 0, so the shared OTP dialog falls back to its beneficiary
                    // branch.
                    regMobileInput.setText("");
                    firstNameInput.setText("");
                    lastNameInput.setText("");
                    address1Input.setText("");
                    address2Input.setText("");
                    address3Input.setText("");
                    pincodeInput.setText("");
                    cityInput.setText("");
                    stateSpinner.setSelection(0);
                    registerDialog.dismiss();
                    otpMode = 0;
                }
            });
        } catch (Exception e) {
            // A failure in this block is only printed; no message is shown.
            e.printStackTrace();
        }

        // Shared OTP dialog, used for customer verification after enrollment (otpMode 1) and for
        // beneficiary deletion (otpMode 2).
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // A null parent here too; EnrollResponseHandler and onRecipientDeleteResult attach the
            // same view to new BottomDialogs.
            otpDialogView = layoutInflater.inflate(R.layout.ntd_db_otp_custom_layout, null);
            Button cancelButton = (Button) otpDialogView.findViewById(R.id.bottomDialog_cancel);
            Button submitOtpButton = (Button) otpDialogView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpInput = (EditText) otpDialogView.findViewById(R.id.benOTP);
            resendDbOtpView = (TextView) otpDialogView.findViewById(R.id.resendDBOTPTxt);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-enabling the resend link undoes the disable that sendOtp applies after a
                    // successful resend.
                    beneficiaryOtpInput.setText("");
                    resendDbOtpView.setEnabled(true);
                    otpDialog.dismiss();
                }
            });

            submitOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String recipientOTP = beneficiaryOtpInput.getText().toString();

                    if (recipientOTP.isEmpty() || recipientOTP.equals("")) {
                        ntdBasePage.showError(NTDMTSend.this, "Kindly Enter OTP");
                        return;
                    }

                    // The progress dialog opened here is closed by the response callbacks below.
                    basePage.showProgressDialog(NTDMTSend.this);

                    String requestBody = "";
                    String requestType = "";
                    // otpMode is read at click time. It is set to 1 by EnrollResponseHandler and
                    // to 2 by onRecipientDeleteResult. The customer branch uses the main screen's
                    // sender mobile; the beneficiary branch uses the stored sender string and
                    // dbOtpReference.
                    if (otpMode == 1) {
                        requestBody = RequestFactory.customerOtpRequest("NVC", senderMobileInput.getText().toString(), recipientOTP);
                        requestType = "NTD_VerifyCustomer";
                    } else {
                        requestBody = RequestFactory.recipientOtpRequest("NSDBOTP", preferences.getString(PreferenceHelper.KEY_SENDER, ""), dbOtpReference, recipientOTP);
                        requestType = "NTD_SubmitDBOTP";
                    }

                    // The request type is both the SOAP action and the request tag.
                    requestBody = basePage.buildSoapRequest(requestBody, requestType);
                    ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
                    anRequest.setContentType("application/soap+xml");
                    anRequest.addByteBody(requestBody.getBytes());
                    anRequest.setTag(requestType);
                    anRequest.setPriority(Priority.HIGH);

                    anRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                            }

                            basePage.closeProgressDialog();

                            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);
                            if (!response.isEmpty()) {

                                try {
                                    // Closed before parsing, so a parse failure still leaves it
                                    // closed; the catch closes it again.
                                    basePage.closeProgressDialog();
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(response);

                                    Log.d(logTag, "" + jsonObj);

                                    JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");
                                    int statusCode = mrResponse.getInt("STCODE");

                                    if (statusCode == 0) {

                                        // The dialog closes only on STCODE 0. On other codes it
                                        // stays open with STMSG shown, so the OTP can be retried.
                                        otpDialog.dismiss();
                                        if (otpMode == 1) {

                                            ntdBasePage.showSuccess(NTDMTSend.this, mrResponse.getString("STMSG"));
                                            fetchCustomer(senderMobileInput.getText().toString());
                                        } else {

                                            // After a beneficiary OTP succeeds, STMSG holds the
                                            // remaining recipients as an array or a single object,
                                            // and the list is rebuilt from it.
                                            recipients.clear();
                                            Object recipientData = mrResponse.get("STMSG");

                                            if (recipientData instanceof JSONArray) {

                                                JSONArray recipientsArray = mrResponse.getJSONArray("STMSG");
                                                for (int i = 0; i < recipientsArray.length(); i++) {
                                                    JSONObject recipientObject = recipientsArray.getJSONObject(i);

                                                    Recipient recipient = new Recipient();
                                                    recipient.setRecipientNo(recipientObject.getString("RNO"));
                                                    recipient.setRecipientId(recipientObject.getString("RID"));
                                                    recipient.setRecipientName(recipientObject.getString("RNM"));
                                                    recipient.setRecipientMobile(recipientObject.getString("RMNO"));
                                                    recipient.setBankName(recipientObject.getString("RBNM"));
                                                    recipient.setIfsc(recipientObject.getString("RIFSC"));
                                                    recipient.setAccountNo(recipientObject.getString("RACNO"));
                                                    recipient.setAccountStatus(recipientObject.getInt("ASTATUS"));

                                                    recipients.add(recipient);
                                                }


                                            } else if (recipientData instanceof JSONObject) {
                                                JSONObject recipientsObject = mrResponse.getJSONObject("STMSG");

                                                // A single object counts as a recipient only if it
                                                // has RNO. Otherwise the list stays empty, and the
                                                // no-record view is shown below.
                                                if (recipientsObject.has("RNO")) {
                                                    Recipient recipient = new Recipient();
                                                    recipient.setRecipientNo(recipientsObject.getString("RNO"));
                                                    recipient.setRecipientId(recipientsObject.getString("RID"));
                                                    recipient.setRecipientName(recipientsObject.getString("RNM"));
                                                    recipient.setRecipientMobile(recipientsObject.getString("RMNO"));
                                                    recipient.setBankName(recipientsObject.getString("RBNM"));
                                                    recipient.setIfsc(recipientsObject.getString("RIFSC"));
                                                    recipient.setAccountNo(recipientsObject.getString("RACNO"));
                                                    recipient.setAccountStatus(recipientsObject.getInt("ASTATUS"));

                                                    recipients.add(recipient);
                                                }
                                            }

                                            // The field is cleared only on the beneficiary path;
                                            // after customer verification it keeps the typed OTP.
                                            beneficiaryOtpInput.setText("");

                                            ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Deleted Successfully");

                                            // The adapter holds this same list instance, so it is
                                            // cleared, handed the list again and notified. An
                                            // empty list hides the recycler instead.
                                            if (recipients != null && recipients.size() > 0) {

                                                recipientAdapter.clearRecipients();
                                                recipientAdapter.setRecipients(recipients);
                                                recipientAdapter.notifyDataSetChanged();
                                            } else {
                                                noRecordView.setVisibility(View.VISIBLE);
                                                refreshLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        ntdBasePage.showError(NTDMTSend.this, mrResponse.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                                    basePage.closeProgressDialog();
                                }
                            } else {
                                basePage.closeProgressDialog();
                                ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                            }

                        }
                    });
                }
            });

            resendDbOtpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress dialog opened here is closed by sendOtp's callbacks.
                    basePage.showProgressDialog(NTDMTSend.this);

                    String requestBody = "";
                    String requestType = "";

                    // Same otpMode choice as the submit button: 1 resends the customer OTP, and
                    // any other value resends the beneficiary OTP with dbOtpReference.
                    if (otpMode == 1) {
                        requestBody = RequestFactory.customerRequest("NRCOTP", senderMobileInput.getText().toString());
                        requestType = "NTD_ResendCOTP";
                    } else {
                        requestBody = RequestFactory.recipientRequest("NRDBOTP", preferences.getString(PreferenceHelper.KEY_SENDER, ""), dbOtpReference);
                        requestType = "NTD_ResendDBOTP";
                    }

                    requestBody = basePage.buildSoapRequest(requestBody, requestType);
                    sendOtp(requestBody, requestType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Closes any progress dialog and shows the common error if building the OTP dialog
            // fails.
            basePage.closeProgressDialog();
            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    /* ---------------- Set Up Recipient RecyclerView ----------------- */
    private void setupRecycler() {

        // Called from fetchCustomer each time a lookup yields recipients, so each call creates a
        // new adapter over the shared recipients list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);
        // Columns by screen width in dp: 1200 or more gives 3, 800 to 1199 gives 2, and narrower
        // screens get a single list. For example, 1080 px at density 2.625 is 411 dp, so a linear
        // list.
        if (getScreenWidthDp() >= 1200) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (getScreenWidthDp() >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        recipientAdapter = new RecipientAdapter(this);
        recyclerView.setAdapter(recipientAdapter);

        recipientAdapter.setRecipients(recipients);
        recipientAdapter.initLayout();
        recipientAdapter.initAnimation();

        // Looked up again here although onCreate already assigned it. Its refresh listener only
        // changes the animation and does not reload recipients.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        refreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms pause the animation type advances and the refresh spinner stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At 5 the count drops to 0, so the increment below gives 1 and the types
                        // run 1, 2, 3, 4, 5, 1.
                        if (refreshCount > 4) {
                            refreshCount = 0;   // Reset count
                        }
                        recipientAdapter.setAnimationType(++refreshCount);
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /*
     Fetch Recipients List
     */
    final void fetchCustomer(String mobileNo) {

        // Package-visible because EnrollSuccessHandler calls it. STCODE 0 loads the sender, 2
        // offers registration, 3 requests an OTP and waits for it, and anything else returns to
        // the input layout.
        String requestBody = RequestFactory.customerRequest("NCSL", mobileNo);
        requestBody = basePage.buildSoapRequest(requestBody, "NTD_CustomerLogin");
        ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
        anRequest.setContentType("application/soap+xml");
        anRequest.addByteBody(requestBody.getBytes());
        anRequest.setTag("NTD_CustomerLogin");
        anRequest.setPriority(Priority.HIGH);
        anRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() != 0) {
                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                } else {
                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                }

                // A network failure returns the screen to flowState 0, so the next submit repeats
                // the lookup.
                submitButton.loadingFailed();

                ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                flowState = 0;
            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {

                        // Same SOAP-to-JSON cut as the other handlers; a reply without '{' ends in
                        // the catch.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObj = new JSONObject(response);

                        Log.d(logTag, "" + jsonObj);

                        JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");

                        int statusCode = mrResponse.getInt("STCODE");

                        if (statusCode == 0) {
                            submitButton.loadingSuccessful();
                            // The success look is reset to idle after 2000 ms.
                            submitButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.reset();
                                }
                            }, 2000);
                            // With flowState 1, the submit button no longer sends a request.
                            flowState = 1;

                            // Hides the soft keyboard if a view has focus; getCurrentFocus returns
                            // null when none does.
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject sender = mrResponse.getJSONObject("STMSG");

                            int senderId = sender.getInt("CNO");
                            String senderMobile = sender.getString("CMNO");
                            String senderName = sender.getString("CNM");
                            String senderLimit = sender.getString("LIMIT");
                            String senderVc = sender.getString("RVC");
                            // Persists the sender's number, mobile, name, limit and RVC value,
                            // plus its IMPS, NEFT and LOCATION flags, for the send dialog,
                            // transfer and location checks in this class.
                            preferences.saveSender(senderId, senderMobile, senderName, senderLimit, senderVc, sender.getInt("IMPS"), sender.getInt("NEFT"), sender.getInt("LOCATION"));

                            /* ------------ Update UI ----------- */
                            senderNameView.setText(senderName);
                            senderMobileView.setText(senderMobile);
                            senderLimitView.setText(senderLimit);

                            /* ------------- Parse Recipients List ---------- */
                            if (sender.has("RECP")) {

                                // RECP may arrive as an array of recipients or as a single object.
                                // Both shapes are read with the same keys, and the recipients are
                                // appended to the existing list.
                                Object recipientData = sender.get("RECP");

                                if (recipientData instanceof JSONArray) {

                                    JSONArray recipientsArray = sender.getJSONArray("RECP");
                                    for (int i = 0; i < recipientsArray.length(); i++) {
                                        JSONObject recipientObject = recipientsArray.getJSONObject(i);

                                        Recipient recipient = new Recipient();
                                        recipient.setRecipientNo(recipientObject.getString("RNO"));
                                        recipient.setRecipientId(recipientObject.getString("RID"));
                                        recipient.setRecipientName(recipientObject.getString("RNM"));
                                        recipient.setRecipientMobile(recipientObject.getString("RMNO"));
                                        recipient.setBankName(recipientObject.getString("RBNM"));
                                        recipient.setIfsc(recipientObject.getString("RIFSC"));
                                        recipient.setAccountNo(recipientObject.getString("RACNO"));
                                        recipient.setAccountStatus(recipientObject.getInt("ASTATUS"));

                                        recipients.add(recipient);
                                    }

                                } else if (recipientData instanceof JSONObject) {
                                    JSONObject recipientObject = sender.getJSONObject("RECP");

                                    Recipient recipient = new Recipient();
                                    recipient.setRecipientNo(recipientObject.getString("RNO"));
                                    recipient.setRecipientId(recipientObject.getString("RID"));
                                    recipient.setRecipientName(recipientObject.getString("RNM"));
                                    recipient.setRecipientMobile(recipientObject.getString("RMNO"));
                                    recipient.setBankName(recipientObject.getString("RBNM"));
                                    recipient.setIfsc(recipientObject.getString("RIFSC"));
                                    recipient.setAccountNo(recipientObject.getString("RACNO"));
                                    recipient.setAccountStatus(recipientObject.getInt("ASTATUS"));

                                    recipients.add(recipient);
                                }

                                // setupRecycler runs only when at least one recipient was parsed.
                                // When RECP is absent, neither view's visibility changes here.
                                if (recipients != null && recipients.size() > 0) {
                                    setupRecycler();
                                    noRecordView.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noRecordView.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }

                            hideMenuItems = false;
                            // invalidateOptionsMenu makes Android call onCreateOptionsMenu again,
                            // which now leaves the items visible.
                            invalidateOptionsMenu();

                            /* -------- Update Sender Detail Layout ------ */
                            senderInputLayout.setVisibility(View.GONE);
                            // The input layout is hidden on success, so the submit button is not
                            // reached again while flowState is 1.
                            senderDetailLayout.setVisibility(View.VISIBLE);

                            // When the sender requires location, a single fix is requested now so
                            // onLocationReceived can fill latitude, longitude and accuracy before
                            // submitTransfer checks them.
                            if (preferences.getInt(PreferenceHelper.KEY_LOCATION, 0) == 1) {
                                requestSingleLocationFix(locationHelper);
                            }

                        } else if (statusCode == 2) {
                            // flowState is left unchanged here. The dialog's button opens
                            // registration with the looked-up mobile already in regMobileInput.
                            submitButton.loadingFailed();
                            // Customer Not Registered
                            AwesomeErrorDialog dialog = new AwesomeErrorDialog(NTDMTSend.this);
                            dialog.setTitle(AppStorage.getAppName());
                            dialog.setMessage(mrResponse.getString("STMSG"));
                            dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    /* --------- Register Sender -------- */
                                    regMobileInput.setText(mobileNo);

                                    /* Show Registration dialog */
                                    BottomDialog.Builder registerdialogBuilder = new BottomDialog.Builder(NTDMTSend.this);
                                    registerdialogBuilder.setTitle(getResources().getString(R.string.ntd_registration));
                                    registerdialogBuilder.setIcon(AppStorage.getAppIcon());
                                    registerdialogBuilder.setCancelable(false);
                                    registerdialogBuilder.setCustomView(registerDialogView);
                                    // Kept in the field so EnrollResponseHandler and the
                                    // registration cancel button can dismiss it.
                                    registerDialog = registerdialogBuilder.build();
                                    registerDialog.show();
                                }
                            });
                            dialog.show();
                        } else if (statusCode == 3) {

                            // Customer registered but not verified

                            senderOtpInput.setVisibility(View.VISIBLE);
                            // flowState 2 makes the next submit click send the typed OTP for
                            // verification. An OTP is also requested right away through sendOtp.
                            resendOtpView.setVisibility(View.VISIBLE);

                            flowState = 2;
                            ntdBasePage.showError(NTDMTSend.this, mrResponse.getString("STMSG"));

                            String requestBody = RequestFactory.customerRequest("NRCOTP", senderMobileInput.getText().toString());
                            requestBody = basePage.buildSoapRequest(requestBody, "NTD_ResendCOTP");
                            sendOtp(requestBody, "NTD_ResendCOTP");
                            submitButton.loadingFailed();
                        } else {
                            submitButton.loadingFailed();
                            ntdBasePage.showError(NTDMTSend.this, mrResponse.getString("STMSG"));

                            // Any other code shows STMSG and brings back the mobile input layout.
                            senderInputLayout.setVisibility(View.VISIBLE);
                            senderDetailLayout.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Parse failures, including a missing MRRESP or STMSG key, return the
                        // screen to flowState 0.
                        submitButton.loadingFailed();
                        e.printStackTrace();
                        ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                        flowState = 0;
                    }
                } else {
                    submitButton.loadingFailed();
                    ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                    flowState = 0;
                }
            }
        });
    }

    /*
    Fetch Transaction Charge for IMPS or NEFT
     */
    private void fetchTransactionCharge(String amount, int mode) {

        try {
            // The progress dialog opened here is closed by ChargeResponseHandler, or by the catch
            // below if building the request throws, as it does when selectedRecipient is null.
            basePage.showProgressDialog(NTDMTSend.this);

            // The last three arguments are empty location values; only submitTransfer sends real
            // ones.
            String requestBody = RequestFactory.transactionRequest("NGTC", amount, mode,
                    preferences.getString(PreferenceHelper.KEY_SENDER, ""), selectedRecipient.getRecipientCode(), "", "", "");

            requestBody = basePage.buildSoapRequest(requestBody, "NTD_GetTransactionCharge");
            ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
            anRequest.setContentType("application/soap+xml");
            anRequest.addByteBody(requestBody.getBytes());
            anRequest.setTag("NTD_GetTransactionCharge");
            anRequest.setPriority(Priority.HIGH);
            // The handler carries mode and amount so its confirmation can pass them unchanged to
            // submitTransfer.
            anRequest.build().getAsString(new ChargeResponseHandler(NTDMTSend.this, mode, amount));
        } catch (Exception e) {
            basePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    /*
     Submit Transfer request
     mode 1: IMPS,  2:NEFT
     */
    final void submitTransfer(String amount, int mode) {
        try {

            // Checked only when the saved sender requires location. It fails only when all three
            // values are empty, and onLocationReceived sets them together.
            if (preferences.getInt(PreferenceHelper.KEY_LOCATION, 0) == 1) {
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    ntdBasePage.showError(NTDMTSend.this, "Location detail not found");
                    return;
                }
            }

            basePage.showProgressDialog(NTDMTSend.this);
            String requestBody = RequestFactory.transactionRequest("NTR", amount, mode,
                    preferences.getString(PreferenceHelper.KEY_SENDER, ""), selectedRecipient.getRecipientCode(),
                    longitude, latitude, accuracy);

            requestBody = basePage.buildSoapRequest(requestBody, "NTD_TransactionRequest");
            // A separate client with 3-minute connect, read and write timeouts is attached to this
            // request alone; no other request in this file sets a client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(3L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3, TimeUnit.MINUTES);

            ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
            anRequest.setContentType("application/soap+xml");
            anRequest.addByteBody(requestBody.getBytes());
            anRequest.setTag("NTD_TransactionRequest");
            anRequest.setPriority(Priority.HIGH);
            anRequest.setOkHttpClient(clientBuilder.build());

            anRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                    } else {
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    }

                    basePage.closeProgressDialog();

                    ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {

                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);

                            Log.d(logTag, "" + jsonObj);

                            JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");

                            int statusCode = mrResponse.getInt("STCODE");
                            // Closed after STCODE is read, so a parse error leaves closing it to
                            // the catch.
                            basePage.closeProgressDialog();
                            if (statusCode == 0) {
                                // On success the send dialog closes, and the session balance,
                                // discount and outstanding take BALANCE, DISCOUNT and OS from the
                                // reply before the balance display is refreshed.
                                sendDialog.dismiss();
                                ntdBasePage.showSuccess(NTDMTSend.this, mrResponse.getString("STMSG"));

                                AppSession.setBalance(mrResponse.getString("BALANCE"));
                                AppSession.setDiscount(mrResponse.getString("DISCOUNT"));
                                AppSession.setOutstanding(mrResponse.getString("OS"));

                                // LIMIT replaces the sender limit shown since fetchCustomer.
                                senderLimitView.setText(mrResponse.getString("LIMIT"));

                                /* Reset Beneficiary Detail */
                                recipientNameView.setText("");
                                recipientAccountView.setText("");
                                impsRadio.setChecked(true);

                                /* Clear previously entered values */
                                sendAmountInput.setText("");
                                smsPinInput.setText("");

                                basePage.updateBalanceDisplay(NTDMTSend.this);
                            } else {
                                // On failure the send dialog stays open with its entries.
                                ntdBasePage.showError(NTDMTSend.this, mrResponse.getString("STMSG"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            basePage.closeProgressDialog();
                            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                        }
                    } else {
                        basePage.closeProgressDialog();
                        ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    /*
    Send an OTP (re)send request
     */
    private void sendOtp(String requestBody, String requestType) {
        try {
            // Shared by the sender OTP resend and the OTP dialog's resend. Callers build the SOAP
            // body and pass the action name as requestType, which also tags the request and picks
            // the field the OTP goes into.
            ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
            anRequest.setContentType("application/soap+xml");
            anRequest.addByteBody(requestBody.getBytes());
            anRequest.setTag(requestType);
            anRequest.setPriority(Priority.HIGH);
            anRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                    } else {
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    }

                    basePage.closeProgressDialog();

                    ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {

                        try {

                            // Closed first because the OTP dialog's resend link opens a progress
                            // dialog before calling here.
                            basePage.closeProgressDialog();

                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);

                            JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");

                            // After a successful send, the dialog's resend link is disabled until
                            // the dialog is cancelled, and the main screen's link is enabled.
                            // resendDbOtpView is null if inflating the OTP dialog failed in
                            // onCreate.
                            if (mrResponse.getInt("STCODE") == 0) {
                                if (resendDbOtpView != null) {
                                    resendDbOtpView.setEnabled(false);
                                }
                                resendOtpView.setEnabled(true);
                            }

                            // A beneficiary-delete OTP goes to the field of the open OTP dialog
                            (requestType.equals("NTD_ResendDBOTP") ? beneficiaryOtpInput : senderOtpInput)
                                    .setText(mrResponse.has("OTP") ? mrResponse.getString("OTP") : "");

                            // STMSG is shown whatever STCODE was. When the reply has no OTP key,
                            // the target field has just been emptied.
                            Toast.makeText(NTDMTSend.this, mrResponse.getString("STMSG"), Toast.LENGTH_LONG).show();


                        } catch (Exception e) {
                            e.printStackTrace();
                            basePage.closeProgressDialog();
                            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                        }
                    } else {
                        basePage.closeProgressDialog();
                        ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            ntdBasePage.showError(NTDMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Called through RecipientEventListener with an index into recipients.
     */
    @Override
    public void onRecipientSelected(int recipientIndex) {

        /* Check Temporary IMPS and NEFT */
        if (preferences.getInt(PreferenceHelper.KEY_NEFT, 0) == 0 &&
                preferences.getInt(PreferenceHelper.KEY_IMPS, 0) == 0) {
            // With both services off, both radios are unchecked and no dialog opens.
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);
            ntdBasePage.showError(NTDMTSend.this, "Temporary Services Not Available");
            return;
        }

        /* Select IMPS/NEFT Mode */
        if (preferences.getInt(PreferenceHelper.KEY_IMPS, 0) == 0) {
            // A service whose flag is 0 has its radio hidden.
            impsRadio.setVisibility(View.GONE);
        } else {
            impsRadio.setVisibility(View.VISIBLE);
        }

        if (preferences.getInt(PreferenceHelper.KEY_NEFT, 0) == 0) {
            neftRadio.setVisibility(View.GONE);
        } else {
            neftRadio.setVisibility(View.VISIBLE);
        }

        // IMPS is checked unless NEFT is on and IMPS is off. For example, IMPS=0 and NEFT=1 gives
        // false || false, so NEFT is checked; IMPS=1 with either NEFT value checks IMPS.
        if (preferences.getInt(PreferenceHelper.KEY_NEFT, 0) == 0 ||
                preferences.getInt(PreferenceHelper.KEY_IMPS, 0) != 0) {
            impsRadio.setChecked(true);
        } else {
            neftRadio.setChecked(true);
        }

        // Show send money dialog

        selectedRecipient = recipients.get(recipientIndex);
        // selectedRecipient stays set while the dialog is open; fetchTransactionCharge,
        // ChargeResponseHandler and submitTransfer all read it.
        recipientNameView.setText(selectedRecipient.getRecipientName() + " - " + selectedRecipient.getRecipientMobile());
        recipientAccountView.setText(selectedRecipient.getBankName() + " - " + selectedRecipient.getAccountNo());

        BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(NTDMTSend.this);
        dialogBuilder.setTitle(getResources().getString(R.string.ntd_send_money));
        dialogBuilder.setIcon(AppStorage.getAppIcon());
        // Not cancelable, so the dialog closes only through its cancel button or a successful
        // transfer.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCustomView(sendDialogView);
        sendDialog = dialogBuilder.build();
        sendDialog.show();
    }

    /*
     The method is invoked when a Recipient is deleted
     */
    @Override
    public void onRecipientDeleteResult(String reference, int statusCode, String message, ArrayList<Recipient> recipientsList) {
        // statusCode 1 means an OTP step follows; any other value is treated as a finished
        // deletion.
        try {
            dbOtpReference = reference; // For OTP Submit and Resend
            if (statusCode == 1) {
                // otpMode 2 makes the shared OTP dialog's submit and resend send the beneficiary
                // requests.
                otpMode = 2;
                beneficiaryOtpInput.setText(message);   //show the fetched OTP

                BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(NTDMTSend.this);
                dialogBuilder.setTitle("Delete Beneficiary OTP");
                dialogBuilder.setIcon(AppStorage.getAppIcon());
                dialogBuilder.setCancelable(false);
                dialogBuilder.setCustomView(otpDialogView);
                otpDialog = dialogBuilder.build();
                otpDialog.show();
            } else {
                otpMode = 0;
                ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Deleted Successfully");
                // The contents are replaced in place because the adapter holds the same list
                // instance.
                if (recipientsList != null && recipientsList.size() > 0) {
                    recipients.clear();
                    recipients.addAll(recipientsList);
                    recipientAdapter.clearRecipients();
                    recipientAdapter.setRecipients(recipients);
                } else {
                    noRecordView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     On Add Recipient Success update the list
     */
    @Override
    public void onRecipientAdded(ArrayList<Recipient> recipientList) {
        // The given list's contents replace the shared list; a null or empty list shows the
        // no-record view instead.
        ntdBasePage.showSuccess(NTDMTSend.this, "Beneficiary Added Successfully");
        if (recipientList != null && recipientList.size() > 0) {
            recipients.clear();
            recipients.addAll(recipientList);
            recipientAdapter.clearRecipients();
            recipientAdapter.setRecipients(recipients);
            noRecordView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            noRecordView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /*
     Configure menus and menu button actions
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Runs again after invalidateOptionsMenu; the items stay hidden until a sender has been
        // loaded.
        if (hideMenuItems) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The add screen's result comes back to onActivityResult, which reloads the sender's
        // recipients on RESULT_OK.
        if (id == R.id.action_add_beneficiary) {
            Intent intent = new Intent(NTDMTSend.this, NTDAddRecipient.class);
            startActivityForResult(intent, GlobalState.ADD_REQUEST_CODE);

        }
        return true;
    }

    int getScreenWidthDp() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float widthPx = dm.widthPixels;
        float scaleDensity = dm.density;
        // Pixels divided by density, truncated. For example, 1600 px at density 2.0 gives 800 dp,
        // the two-column threshold in setupRecycler.
        return (int) (widthPx / scaleDensity);
    }

    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onLocationReceived(Location location) {
        // Stored as strings for the transfer request; all three are set in the same call.
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        accuracy = location.getAccuracy() + "";
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();

        // When the sender requires location, a single fix is requested again.
        if (preferences.getInt(PreferenceHelper.KEY_LOCATION, 0) == 1) {
            requestSingleLocationFix(locationHelper);
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();

        // Same retry as for a disabled provider, made only when the sender requires location.
        if (preferences.getInt(PreferenceHelper.KEY_LOCATION, 0) == 1) {
            requestSingleLocationFix(locationHelper);
        }
    }
}
