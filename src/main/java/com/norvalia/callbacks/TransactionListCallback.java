/*
 * Receives the transactions read from a report request's reply.
 */
package com.norvalia.callbacks;

import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

public interface TransactionListCallback {
    void onResponse(ArrayList<TransactionItem> transactions);
}
