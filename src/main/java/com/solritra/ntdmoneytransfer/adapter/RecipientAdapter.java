/*
 * Shows the sender's beneficiaries, one row each with name, mobile, bank, account and IFSC, and
 * reports taps to the hosting context, which must implement RecipientEventListener. A Delete tap
 * posts an NDB SOAP request for the saved sender and that row's recipient code. A success reply is
 * forwarded as status 1 with the reply's reference and OTP, so the host can ask for the OTP. Rows
 * animate as they bind once an animation type above zero is set.
 */
package com.solritra.ntdmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.norvalia.RequestFactory;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;
import com.solritra.ntdmoneytransfer.PreferenceHelper;
import com.solritra.ntdmoneytransfer.R;
import com.solritra.ntdmoneytransfer.listener.RecipientEventListener;
import com.solritra.ntdmoneytransfer.model.Recipient;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sender's beneficiaries: a tap on one sends money to it, its Delete button asks the portal to
 * delete it, which the portal confirms by OTP. The rows come in with one of five animations.
 */
public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.RecipientHolder> {
    private final Context context;
    private final RecipientEventListener listener;
    private final ArrayList<Recipient> recipients = new ArrayList<>();
    /**
     * This is 0 until initAnimation or setAnimationType runs; 0 or below binds rows without
     * animation.
     */
    private int animationType;

    public RecipientAdapter(Context context) {
        this.context = context;
        // The cast runs here, so a context that does not implement RecipientEventListener fails at
        // construction with a ClassCastException rather than at the first tap.
        this.listener = (RecipientEventListener) context;
    }

    public void setRecipients(ArrayList<Recipient> recipientList) {
        // Appends to the rows already held. To replace the list, call clearRecipients first; its
        // removal is redrawn by the notify here.
        recipients.addAll(recipientList);
        notifyDataSetChanged();
    }

    public void clearRecipients() {
        recipients.clear();
    }

    /** Each row is laid out as it is bound: there is nothing to prepare. */
    public void initLayout() {
    }

    public void initAnimation() {
        setAnimationType(1);
    }

    /** 1 fades the rows in, 2 and 3 slide them in from the left or the right, 4 grows them, 5 lifts them. */
    public void setAnimationType(int type) {
        animationType = type;
        notifyDataSetChanged();
    }

    @Override
    public RecipientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecipientHolder(LayoutInflater.from(context).inflate(R.layout.ntd_recipient_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecipientHolder holder, int position) {
        Recipient recipient = recipients.get(position);
        holder.nameView.setText(recipient.getRecipientName() + " - " + recipient.getRecipientMobile());
        holder.accountView.setText(recipient.getBankName() + " - " + recipient.getAccountNo() + " (" + recipient.getIfsc() + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions are read at click time rather than captured at bind, so a row moved by
                // later changes reports its current index.
                listener.onRecipientSelected(holder.getAdapterPosition());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRecipient(recipients.get(holder.getAdapterPosition()));
            }
        });
        // Every bind starts the animation, so rows scrolled back into view animate again, not only
        // on first show.
        if (animationType > 0) {
            holder.itemView.startAnimation(animation());
        }
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    private Animation animation() {
        Animation animation;
        // Types 2 and 3 come from XML and keep that resource's duration; the coded ones get 300
        // ms. Any other type falls to the fade, so 1 and, say, 7 both fade in.
        switch (animationType) {
            case 2:
                return AnimationUtils.loadAnimation(context, R.anim.pull_in_left);
            case 3:
                return AnimationUtils.loadAnimation(context, R.anim.pull_in_right);
            case 4:
                // Grows from half size to full on both axes; with no pivot given, it grows from
                // the view's top-left corner.
                animation = new ScaleAnimation(0.5f, 1, 0.5f, 1);
                break;
            case 5:
                // Starts 100 pixels below its place and moves up into it.
                animation = new TranslateAnimation(0, 0, 100, 0);
                break;
            default:
                animation = new AlphaAnimation(0, 1);
        }
        animation.setDuration(300);
        return animation;
    }

    private void deleteRecipient(Recipient recipient) {
        BasePage.showProgressDialog(context);
        String request = RequestFactory.recipientRequest("NDB",
                new PreferenceHelper(context).getString(PreferenceHelper.KEY_SENDER, ""), recipient.getRecipientCode());
        // The body is the NDB request wrapped in a SOAP envelope for NTD_DeleteBeneficiary, sent
        // as SOAP 1.2 XML.
        AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.buildSoapRequest(request, "NTD_DeleteBeneficiary").getBytes())
                .setTag("NTD_DeleteBeneficiary")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Both callbacks close the progress dialog first, before a message or the
                        // listener takes over.
                        BasePage.closeProgressDialog();
                        JSONObject reply = BasePage.readReply(response);
                        // A null parse result and a non-"0" session status take the same path: the
                        // session's status message is shown and the row stays. On success the list
                        // argument is null, because status 1 only asks the host for the OTP of
                        // REFNO.
                        if (reply != null && "0".equals(AppSession.getStatusCode())) {
                            listener.onRecipientDeleteResult(reply.optString("REFNO"), 1, reply.optString("OTP"), null);
                        } else {
                            BasePage.showMessage(context, AppSession.getStatusMessage(), R.drawable.ic_dialog_error);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        BasePage.closeProgressDialog();
                        // Network failures show the app's generic error string, not any server
                        // text.
                        BasePage.showMessage(context, context.getString(R.string.common_error), R.drawable.ic_dialog_error);
                    }
                });
    }

    static class RecipientHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView accountView;
        final View deleteButton;

        RecipientHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.recipient_name);
            accountView = itemView.findViewById(R.id.recipient_account);
            deleteButton = itemView.findViewById(R.id.recipient_delete);
        }
    }
}
