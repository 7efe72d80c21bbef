package com.solritra.ntdmoneytransfer.listener;

import com.solritra.ntdmoneytransfer.model.Recipient;

import java.util.ArrayList;

/**
 * What the beneficiary list tells the send-money screen.
 */
public interface RecipientEventListener {
    void onRecipientSelected(int recipientIndex);

    /** statusCode 1: the deletion waits for the OTP (message) of the given reference; else the list left. */
    void onRecipientDeleteResult(String reference, int statusCode, String message, ArrayList<Recipient> recipientsList);

    void onRecipientAdded(ArrayList<Recipient> recipientList);
}
