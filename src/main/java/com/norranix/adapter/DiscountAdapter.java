/*
 * Lists the discount entries of a DiscountMatrix in a RecyclerView and, on request, fetches and
 * shows the slab breakdown of one service. onBindViewHolder picks the row form from slabType. "1"
 * and "2" split the service name into name, minimum, maximum and, for "1", charge, then show the
 * alternate layout without the view button. Any other value keeps the recharge layout with a view
 * button. Tapping that button calls showSlabDialog, which posts a SOAP request, parses the JSON
 * inside the reply into SlabItem objects and shows them through SlabAdapter in a horizontal list
 * inside a dialog.
 */
package com.norranix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norranix.BaseActivity;
import com.norranix.DiscountMatrix;
import com.norranix.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {
    BaseActivity activity;
    Context context;
    String category;
    int layoutId;

    /**
     * The same pattern id is sent with every slab request, whichever row is tapped.
     */
    int patId;
    /**
     * Compared as a string in onBindViewHolder, where only "1" and "2" get special row handling.
     * It must not be null, since equals is called on it.
     */
    String slabType;
    /**
     * Overwritten on every bind and read right after, so it only ever holds the value of the row
     * being bound.
     */
    double discountValue;
    /**
     * Held by reference, and its size is the row count.
     */
    ArrayList<DiscountMatrix.DiscountItem> discounts =null;

    public DiscountAdapter(Context ctxt, int rowlayout, final ArrayList<DiscountMatrix.DiscountItem> items, final int patId, final String slabType) {
        activity = new BaseActivity();
        this.context=ctxt;
        this.layoutId=rowlayout;
        this.discounts =items;
        this.patId=patId;
        this.slabType=slabType;
    }


    /**
     * Holds views for both row forms. Because slabType is fixed for the whole adapter, every row
     * takes the same form, so a holder switched to the alternate layout never has to be switched
     * back.
     */
    static class DiscountViewHolder  extends RecyclerView.ViewHolder{
        TextView serviceName, discountText,viewButton,serviceNameText,
                minAmountText, maxAmountText,chargeText, discountPercentText;
        LinearLayout rechargeLayout,aepsLayout,chargeLayout;

        public DiscountViewHolder( View view) {
            super(view);
            serviceName = view.findViewById(R.id.service_name);
            discountText = view.findViewById(R.id.discount);
            viewButton = view.findViewById(R.id.tv_view);
            rechargeLayout = view.findViewById(R.id.rechargelayout);
            aepsLayout = view.findViewById(R.id.aeps_layout);
            chargeLayout = view.findViewById(R.id.layout_charge);

            serviceNameText = view.findViewById(R.id.tv_servicename);
            minAmountText = view.findViewById(R.id.tv_minamt);
            maxAmountText = view.findViewById(R.id.tv_maxamt);
            chargeText = view.findViewById(R.id.tv_charge);
            LinearLayout discountPercentLayout = view.findViewById(R.id.layout_discountp);
            discountPercentText = view.findViewById(R.id.tv_discount_p);

            // Every new holder starts in the recharge form, and onBindViewHolder switches it for
            // slab types 1 and 2.
            rechargeLayout.setVisibility(View.VISIBLE);
            aepsLayout.setVisibility(View.GONE);
        }
    }


    // Loads the slab pattern of a service and shows it in a dialog
    private void showSlabDialog(final int patternId,final String serviceName) {
        // The dialog is shown empty at the end of this method while the request runs. Its list
        // container stays hidden until at least one slab has been parsed.
        final Dialog dialog = new Dialog(context);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_slab_layout);
        dialog.setCancelable(true);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        RelativeLayout relativelayout = dialog.findViewById(R.id.relatvielayout);
        relativelayout.setVisibility(View.GONE);
        try
        {
            BasePage.showProgressDialog(context);
            // Builds an XML request with type GDSP, the session's mobile number and SMS password
            // from AppSession, the pattern id and the service name, joined into the XML as plain
            // text.
            String myreq="<MRREQ><REQTYPE>GDSP</REQTYPE><MOBILENO>" + AppSession.getMobileNo() + "</MOBILENO><SMSPWD>" + AppSession.getSmsPassword() + "</SMSPWD><PATID>" + patternId + "</PATID><SNAME>" + serviceName + "</SNAME></MRREQ>";
            // The XML and the operation name GetDiscount_SlabPattern go to
            // BasePage.buildSoapRequest, and its result becomes the request body.
            String requestString = BasePage.buildSoapRequest(myreq, "GetDiscount_SlabPattern");
            // The call returns at once, and one listener method runs later when a reply or a
            // failure arrives, so dialog.show() below runs first.
            AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestString.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetDiscount_SlabPattern")
                    .build()
                    .getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    BasePage.closeProgressDialog();
                    dialog.dismiss();
                    BasePage.showMessage(context, context.getString(R.string.error_occured), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    BasePage.closeProgressDialog();
                    JSONObject mainObject;

                    try {
                        // The SOAP reply wraps JSON text, and this keeps everything from the first
                        // '{' to the last '}'. For example, "<x>{"MRRESP":{...}}</x>" becomes the
                        // MRRESP object. A reply without braces makes substring throw, and is
                        // caught here like a reply that is not JSON.
                        mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        mainObject = null;
                    }
                    ArrayList<SlabItem> slabs = new ArrayList<SlabItem>();

                    if (mainObject != null) {
                        try {
                            JSONObject mrResp = mainObject.getJSONObject("MRRESP");
                            // STCODE 0 means success. Any other code takes the else branch, which
                            // shows STMSG as the error text.
                            int code = mrResp.getInt("STCODE");
                            String errMessage = "";
                            if (code == 0) {
                                if (slabs.size() > 0)
                                    slabs.clear();

                                // STMSG holds either an array of slabs or a single slab object
                                if (mrResp.get("STMSG") instanceof JSONArray) {
                                    JSONArray jsonArray = mrResp.getJSONArray("STMSG");

                                    // Each array element becomes one SlabItem, kept in the order
                                    // the server sent them.
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        JSONObject slabObject = jsonArray.getJSONObject(i);
                                        SlabItem slabItem = new SlabItem();
                                        // Each field is read with getString, so a missing key
                                        // throws. The catch below then closes the dialog and
                                        // tells the user.
                                        slabItem.setServiceName(slabObject.getString("SN"));
                                        slabItem.setDiscountPercent(slabObject.getString("DP"));
                                        slabItem.setDiscountRate(slabObject.getString("DR"));
                                        slabItem.setMinAmount(slabObject.getString("MINAMT"));
                                        slabItem.setMaxAmount(slabObject.getString("MAXAMT"));
                                        slabItem.setSlabPatternName(slabObject.getString("SPNAME"));

                                        slabs.add(slabItem);
                                    }
                                }
                                else {
                                    // The single-object form is read with the same six keys as
                                    // each element of the array form.
                                    JSONObject slabObject = mrResp.getJSONObject("STMSG");
                                    SlabItem slabItem = new SlabItem();
                                    slabItem.setServiceName(slabObject.getString("SN"));
                                    slabItem.setDiscountPercent(slabObject.getString("DP"));
                                    slabItem.setDiscountRate(slabObject.getString("DR"));
                                    slabItem.setMinAmount(slabObject.getString("MINAMT"));
                                    slabItem.setMaxAmount(slabObject.getString("MAXAMT"));
                                    slabItem.setSlabPatternName(slabObject.getString("SPNAME"));

                                    slabs.add(slabItem);
                                }

                                // Zero slabs, such as from an empty array, leave the list hidden
                                // while the dialog stays open.
                                if (slabs.size() > 0)
                                {
                                    relativelayout.setVisibility(View.VISIBLE);
                                    SlabAdapter adapter = new SlabAdapter(context, slabs, R.layout.discount_slablist_row);

                                    // A horizontal layout, so the slabs scroll sideways inside the
                                    // dialog.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);
                                    BasePage.closeProgressDialog();
                                }
                                else
                                {
                                    relativelayout.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // Server-side failure: the dialog closes and STMSG supplies the
                                // message shown to the user.
                                relativelayout.setVisibility(View.GONE);
                                dialog.dismiss();
                                errMessage= mrResp.getString("STMSG");
                                BasePage.showMessage(context,errMessage,R.drawable.error);
                            }

                        }  catch (Exception e) {
                            // Any missing key, wrong type or unexpected shape in MRRESP ends here,
                            // closing the dialog with a parsing error.
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            dialog.dismiss();
                            BasePage.showMessage(context, "Data Parsing Error", R.drawable.error);
                        }
                    } else {
                        // Reached when no JSON could be cut out of the reply. The dialog stays
                        // open with its list hidden.
                        BasePage.showMessage(context, "Data Parsing Error", R.drawable.error);
                    }
                    // Runs at the end of every path through onResponse, so the spinner is closed
                    // whichever branch ran.
                    BasePage.closeProgressDialog();
                }
            });
        }catch (Exception e1)
        {
            // Catches failures while the request is being built or sent. The dialog is still shown
            // below.
            e1.printStackTrace();
        }
        dialog.show();
    }



    @Override
    public int getItemCount() {
        return discounts.size();
        
    }

    @Override
    public void onBindViewHolder(final DiscountViewHolder viewHolder, int position) {
        final DiscountMatrix.DiscountItem item = discounts.get(viewHolder.getAdapterPosition());
        // Types 1 and 2 show the slab limits inline in the row, so the view button is hidden for
        // them.
        if(slabType.equals("1") || slabType.equals("2")){
            viewHolder.viewButton.setVisibility(View.GONE);
        }else {
            viewHolder.viewButton.setVisibility(View.VISIBLE);
        }
        viewHolder.serviceName.setText(item.getServiceName());

        // Service name has the form "<name>- <min>To <max>, Charge:<charge>"
        if(slabType.equals("1")){

            viewHolder.rechargeLayout.setVisibility(View.GONE);
            viewHolder.aepsLayout.setVisibility(View.VISIBLE);

            // Example: "Cash- 100To 500, Charge:10" splits on "- " into "Cash" and "100To 500,
            // Charge:10". That splits on "To " into "100" and "500, Charge:10", then on ", " into
            // "500" and "Charge:10". Removing "Charge:" leaves "10". A name missing any separator
            // throws ArrayIndexOutOfBoundsException.
            String[] firstSplitValue = item.getServiceName().split("- ");
            String serviceName = firstSplitValue[0];
            String[] secondSplitValue = firstSplitValue[1].split("To ");
            String minAmt = secondSplitValue[0];
            String[] third = secondSplitValue[1].split(", ");
            String maxAmt = third[0];
            String charge = third[1];
            String chargeValue = charge.replace("Charge:", "");

            viewHolder.serviceNameText.setText(serviceName);
            viewHolder.minAmountText.setText(minAmt);
            viewHolder.maxAmountText.setText(maxAmt);
            viewHolder.chargeText.setText(chargeValue);
            viewHolder.discountPercentText.setText(item.getDiscountPercent() + " " + item.getDiscountType());
        }


        // Service name has the form "<name>- <min>To <max>"
        if(slabType.equals("2")){
            viewHolder.rechargeLayout.setVisibility(View.GONE);
            // Type 2 rows carry no charge, so the charge line is hidden as well.
            viewHolder.chargeLayout.setVisibility(View.GONE);
            viewHolder.aepsLayout.setVisibility(View.VISIBLE);

            // Example: "Cash- 100To 500" gives "Cash", "100" and "500". Anything after the second
            // separator stays in maxAmt.
            String[] firstSplitValue = item.getServiceName().split("- ");
            String serviceName = firstSplitValue[0];
            String[] secondSplitValue = firstSplitValue[1].split("To ");
            String minAmt = secondSplitValue[0];
            String maxAmt = secondSplitValue[1];

            viewHolder.serviceNameText.setText(serviceName);
            viewHolder.minAmountText.setText(minAmt);
            viewHolder.maxAmountText.setText(maxAmt);
            viewHolder.discountPercentText.setText(item.getDiscountPercent() + " " + item.getDiscountType());
        }


        // A non-numeric discount text throws NumberFormatException here. Examples: "1.5" turns
        // green, "-0.25" red and "0" black.
        discountValue = Double.parseDouble(item.getDiscountPercent());
        if(discountValue>0)
            viewHolder.discountText.setTextColor(Color.parseColor("#006600"));
        else if(discountValue<0)
            viewHolder.discountText.setTextColor(Color.RED);
        else
            viewHolder.discountText.setTextColor(Color.BLACK);


        // The raw discount text is shown rather than the parsed double, so it appears exactly as
        // the server sent it.
        viewHolder.discountText.setText(item.getDiscountPercent() + " " + item.getDiscountType());


        // A new listener is set on every bind and captures this row's item, so a recycled holder
        // opens the slabs of the row it now shows.
        viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the adapter-wide patId with this row's full, unsplit service name.
                showSlabDialog(patId, item.getServiceName());

            }
        });
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new DiscountViewHolder(v);
    }
    
}
