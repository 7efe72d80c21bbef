package com.norvalia.task;

import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

/**
 * The transactions of the last transaction report, kept for the screen that shows them.
 */
public class TransactionReportTask {
    public static ArrayList<TransactionItem> transactionList = new ArrayList<>();
}
