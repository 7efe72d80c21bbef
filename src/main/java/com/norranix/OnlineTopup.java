/*
 * Shows the accounts a user can pay into for an online top-up, and lets them open a UPI payment
 * app or download or share a QR image. onCreate posts a SOAP request carrying the session's mobile
 * number and password. It parses the JSON embedded in the reply into AccountInfo objects, and
 * showAccounts copies them into the bank, UPI and QR views. showAccounts also stores the QR
 * image's address in qrImageUrl, which the share and download buttons read; each click starts a
 * QrImageTask that fetches the image off the main thread, saves it through saveQrBitmap, then
 * either sends it to another app or shows a toast. Back closes the navigation drawer if it is
 * open, otherwise it returns to HomePage.
 */
package com.norranix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.model.AccountInfo;
import com.norvalia.data.AppSession;
import com.norvalia.common.AppStorage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineTopup extends BaseActivity {

    TextView bankName, accountNumber,upiId, ifscCode;
    ImageView qrImageView;
    Button downloadButton, shareButton,upiButton;
    /**
     * Starts empty, so the share and download buttons do nothing until a type-3 account has been
     * shown; showAccounts overwrites it with each type-3 entry's account number field.
     */
    String qrImageUrl="";
    /**
     * Set by every QrImageTask's onPostExecute to the file it has just written, for both the share
     * and download actions.
     */
    File qrFile;
    /**
     * Rebuilt from scratch on each successful reply; it is only passed on to showAccounts.
     */
    private ArrayList<AccountInfo> accountList;
    /**
     * Writes the bitmap into an app-named QR folder under DCIM when external storage is writable,
     * otherwise under the app's files directory. The file name is fileName, and extension only picks
     * the format: "QRCode.jpeg" with ".jpeg" gives JPEG at quality 90. Any extension other than .jpeg,
     * .jpg or .png leaves an empty file. The returned File points at the same path that was
     * written.
     */
    private File saveQrBitmap(Bitmap qrBitmap,String fileName,String extension) throws IOException {
        String filePath = "";
        File tempDir;
        if (isExternalStorageAvailable()) {

            tempDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            tempDir = getFilesDir();
        }
        // The folder sits directly under the chosen base directory and is named by the app name
        // followed by QRCODE.
        File tempQRAddressDir = new File(tempDir.getAbsoluteFile() + "/"+ AppStorage.getAppName() + "QRCODE");
        if (!tempQRAddressDir.exists()) {
            if (!tempQRAddressDir.mkdirs()) {
                tempQRAddressDir.mkdirs();
            }
        }
        File imagePath = new File(tempDir.getAbsoluteFile() + "/"+ AppStorage.getAppName() +"QRCODE/"+ fileName );
        if (imagePath.exists())
            imagePath.delete();
        filePath=tempQRAddressDir.getAbsolutePath()+"/" + fileName;
        // Opening the stream creates or truncates the file, and an IOException from opening goes
        // straight to the caller; the finally block closes the stream even when compress throws.
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        try {
            if(extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg"))
            {
                qrBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            }
            else if(extension.equalsIgnoreCase(".png"))
            {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here.
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            }
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        return imagePath;
    }
    /**
     * Runs in three steps: onPreExecute shows a progress dialog on the main thread, doInBackground
     * downloads the image from the URL, and onPostExecute, back on the main thread, saves it and
     * then acts. The action string picks that last step: "share" sends the image, and any other
     * value shows a toast.
     */
    private class QrImageTask extends android.os.AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialog;
        String action;
        public QrImageTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OnlineTopup.this);
            progressDialog.setTitle("Download Image");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is read; both buttons pass qrImageUrl.
            String url = params[0];
            // try-with-resources closes the stream. Any failure, such as a malformed URL or a
            // network error, is printed and yields null, and decodeStream also returns null when
            // the data is not a decodable image; onPostExecute receives that value.
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // The image is saved for both actions, so sharing also leaves a copy in the QR
                // folder. An exception while saving or sharing skips to the catch, which shows the
                // generic error message.
                qrFile= saveQrBitmap(result,"QRCode.jpeg",".jpeg");
                // The buttons pass either "share" or "download"; anything that is not exactly
                // "share" takes the toast branch.
                if(action.equals("share")) {
                    if (qrFile.exists() || qrFile != null) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        // The image goes through the system's media store, whose content URI the
                        // target app can open.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), result, "QRCode", null)));
                        // The share goes to one fixed package. If that package is not installed,
                        // startActivity throws and the catch below reports it.
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(OnlineTopup.this,"Download Completed Please Check IN Filemeanger",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.showMessage(OnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
            // Placed after the try/catch, so the dialog closes whether saving and sharing worked
            // or failed.
            progressDialog.dismiss();
        }
    }
    // Account type: 1 = bank account, 2 = UPI id, 3 = QR code image URL
    private void showAccounts(ArrayList<AccountInfo> accArray) {
        // Entries are applied in list order, so when several share a type the last one's values
        // remain. For example, two type-1 entries leave the second entry's bank name, number and
        // IFSC on screen. Types other than 1, 2 and 3 are skipped.
        for (int ii = 0; ii < accArray.size(); ii++) {
            if (accArray.get(ii).getAccountType().equals("1")) {
                bankName.setText(accArray.get(ii).getBankName());
                accountNumber.setText(accArray.get(ii).getAccountNumber());
                ifscCode.setText(accArray.get(ii).getIfscCode());

            } else if (accArray.get(ii).getAccountType().equals("2")) {
                upiId.setText(accArray.get(ii).getAccountNumber());
            }
            else if (accArray.get(ii).getAccountType().equals("3")) {
                // For type 3 the account number field holds the image address. It is loaded into
                // the view and also kept in qrImageUrl for the buttons.
                qrImageView.setVisibility(View.VISIBLE);
                RequestCreator requestCreator = Picasso.get()
                        .load(accArray.get(ii).getAccountNumber());

                // fit() scales the image to the ImageView's measured size. The same drawable is
                // shown while loading and when loading fails.
                requestCreator.fit();
                requestCreator.placeholder(R.drawable.imagenotavailable);
                requestCreator.error(R.drawable.imagenotavailable);
                requestCreator.into(qrImageView);
                qrImageUrl=accArray.get(ii).getAccountNumber();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the navigation drawer is open, back only closes it and the page stays.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
        } else {
            Intent intent = new Intent(OnlineTopup.this, HomePage.class);
            // With CLEAR_TOP, an existing HomePage in the back stack is brought forward and
            // everything above it is cleared; finish() also removes this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_topup);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The label resource is wrapped in a font tag, so the title is drawn in white on the
        // status-bar colour set above.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_onlinetopup) + "</font>"));

        accountNumber = findViewById(R.id.accountno);
        bankName = findViewById(R.id.bankname);
        ifscCode = findViewById(R.id.ifsc);
        qrImageView = findViewById(R.id.ivvirtualimage);
        downloadButton =  findViewById(R.id.btnsdownload);
        shareButton =  findViewById(R.id.btnshare);
        upiId=findViewById(R.id.upi);
        upiButton=findViewById(R.id.btnupi);
        // The request XML carries a request type code plus the session mobile number and SMS
        // password, both trimmed. buildSoapRequest wraps it together with the operation name,
        // which is also used as the request tag below.
        String requestXml = BasePage.buildSoapRequest("<MRREQ><REQTYPE>RZPGAL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + AppSession.getSmsPassword().trim() + "</SMSPWD></MRREQ>","RZP_GetAccountList");
        // The dialog shown here is closed on every path of the listener: error, empty reply, parse
        // failure and both status outcomes.
        BasePage.showProgressDialog(OnlineTopup.this);
        ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post("https://www.topup-portal.example/mRechargeWSA/DMRService.asmx");
        requestBuilder.setContentType("application/soap+xml");
        requestBuilder.addByteBody(requestXml.getBytes());
        requestBuilder.setTag("RZP_GetAccountList");
        requestBuilder.setPriority(Priority.HIGH);
        ANRequest request = requestBuilder.build();
        request.getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                BasePage.closeProgressDialog();
                BasePage.showMessage(OnlineTopup.this,getResources().getString(R.string.error_occured),R.drawable.error);

            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {

                    try {
                        // The reply is XML with JSON text inside, and the text from the first '{'
                        // to the last '}' is parsed. If the reply has no brace, indexOf gives -1
                        // and substring throws, which lands in the catch below.
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        JSONObject data = jsonObject.getJSONObject("MRRESP");
                        // STCODE 0 means success; any other code shows the generic error. On
                        // success, STMSG's type decides the parsing: an array of account objects,
                        // a single account object, or anything else, which is treated as an error.
                        int statusCode = data.getInt("STCODE");
                        Object statusMessage = data.get("STMSG");
                        if (statusCode == 0) {

                            if (statusMessage instanceof JSONArray) {
                                accountList = new ArrayList<>();
                                JSONArray jsonArray = data.getJSONArray("STMSG");
                                // Each element must have BKNM, ACNO, IFSC and ACTP. A missing key
                                // makes getString throw, so the whole reply goes to the catch and
                                // no view is updated, because showAccounts runs only after the
                                // loop.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    AccountInfo accountInfo = new AccountInfo();
                                    accountInfo.setBankName(jsonobject.getString("BKNM"));
                                    accountInfo.setAccountNumber(jsonobject.getString("ACNO"));
                                    accountInfo.setIfscCode(jsonobject.getString("IFSC"));
                                    accountInfo.setAccountType(jsonobject.getString("ACTP"));
                                    accountList.add(accountInfo);
                                }
                                if(accountList!=null) {
                                    showAccounts(accountList);
                                }
                            } else if (statusMessage instanceof JSONObject) {
                                accountList = new ArrayList<>();
                                JSONObject jsonobject = data.getJSONObject("STMSG");

                                AccountInfo accountInfo = new AccountInfo();
                                accountInfo.setBankName(jsonobject.getString("BKNM"));
                                accountInfo.setAccountNumber(jsonobject.getString("ACNO"));
                                accountInfo.setIfscCode(jsonobject.getString("IFSC"));
                                accountInfo.setAccountType(jsonobject.getString("ACTP"));
                                accountList.add(accountInfo);
                                if(accountList!=null) {
                                    showAccounts(accountList);
                                }
                            }
                            else
                            {
                                BasePage.showMessage(OnlineTopup.this,getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        } else {
                            BasePage.showMessage(OnlineTopup.this,getResources().getString(R.string.error_occured),R.drawable.error);
                        }
                        // Reached after both the success and the error-status paths. The catch and
                        // the empty-reply branches close the dialog themselves.
                        BasePage.closeProgressDialog();
                        BasePage.closeProgressDialog();

                    } catch (Exception ex) {
                        // Covers substring, JSON parsing and missing-key failures alike, all with
                        // the same generic message.
                        BasePage.closeProgressDialog();
                        ex.printStackTrace();
                        BasePage.showMessage(OnlineTopup.this,getResources().getString(R.string.error_occured),R.drawable.error);
                    }
                } else {
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(OnlineTopup.this,getResources().getString(R.string.error_occured),R.drawable.error);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each click starts a new task. Nothing happens while qrImageUrl is still
                    // empty, either before the reply arrives or when it held no type-3 entry.
                    if(!qrImageUrl.equals("")) {
                        new OnlineTopup.QrImageTask("share").execute((qrImageUrl));
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(!qrImageUrl.equals("")) {
                        // Same as share except for the action string, so the task saves the image
                        // and then shows the completion toast.
                        new OnlineTopup.QrImageTask("download").execute((qrImageUrl));
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        });

        upiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent upi = new Intent();
                // The payee address is taken as displayed without encoding, while the payee name
                // is the session display name URL-encoded, so "A B" becomes "A%20B". The amount is
                // left empty and the currency is INR.
                String upiLink = "upi://pay?pa=" +  upiId.getText().toString() + "&pn=" + Uri.encode(AppSession.getDisplayName()) + "&am=&cu=INR";
                upi.setAction(Intent.ACTION_VIEW);
                upi.setData(Uri.parse(upiLink));

                // Wrapping the intent in a chooser lets the user pick among installed apps that
                // handle upi links, rather than using a default app.
                Intent shareIntent = Intent.createChooser(upi, "Pay with...");
                startActivity(shareIntent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // The login count compared with GlobalState.lastIndex picks which of the two menu
        // resources is inflated.
        if (GlobalState.loginCount >= GlobalState.lastIndex) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else {
            inflater.inflate(R.menu.menu_signout, menu);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than the two cases fall through, and the method still returns true, marking
        // the item as handled.
        switch (item.getItemId()) {

            case R.id.action_recharge_status:

                showRechargeStatus(OnlineTopup.this);
                break;
            case R.id.action_signout:
                signOut(OnlineTopup.this);
                break;


        }
        return true;
    }
}
