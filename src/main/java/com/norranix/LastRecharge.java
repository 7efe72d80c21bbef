package com.norranix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norvalia.ComplaintDialog;
import com.norvalia.adapters.TransactionReportAdapter;
import com.norvalia.model.TransactionItem;
import com.norvalia.tasks.LastRechargeTask;

/**
 * The mini statement: the last recharges that LastRechargeTask fetched. A tap on one opens the
 * complaint about it; back returns to the reports, or to the home page.
 */
public class LastRecharge extends PlainPage {
    public LastRecharge() {
        super(R.string.ministatement, HomePage.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(new TransactionReportAdapter(this, R.layout.trnreport_custom_row, LastRechargeTask.resultList))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TransactionItem recharge = LastRechargeTask.resultList.get(position);
                        new ComplaintDialog(LastRecharge.this, recharge.getTransactionNo(), recharge.getCustomerNo())
                                .show(getFragmentManager(), "complaint");
                    }
                });
    }

    @Override
    protected Class<?> backPage() {
        return "report".equals(getIntent().getStringExtra("returnPage")) ? ReportList.class : super.backPage();
    }
}
