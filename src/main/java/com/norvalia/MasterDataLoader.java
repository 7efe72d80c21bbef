/*
 * Fills GlobalState.rechargeList with the home page's tiles, each a RechargeItem of title, icon
 * and what it opens. initPrimaryMenu makes a new list of eleven screen tiles. initSecondaryMenu
 * appends two action tiles to that same list, so it must run after initPrimaryMenu, and running
 * initPrimaryMenu again drops those two. Tiles keep the order in which they are added.
 */
package com.norvalia;

import com.norranix.OnlineTopup;
import com.norranix.RZPG.RZPGOnlineTopup;
import com.norranix.TopupTransfer;
import com.norranix.ReportList;
import com.norranix.SettlementTypeDialog;
import com.norranix.TransferTypeDialog;
import com.norranix.settingList;
import com.norvalia.model.RechargeItem;

import java.util.ArrayList;

/**
 * Builds the home page's tiles, once a process.
 */
public class MasterDataLoader {

    /** The screens that the home grid opens. */
    public static void initPrimaryMenu() {
        // A new list replaces any earlier one, so calling this again does not duplicate the tiles.
        GlobalState.rechargeList = new ArrayList<>();
        // The first four tiles open the same screen class and differ only in title and icon.
        GlobalState.rechargeList.add(new RechargeItem("Utility Services", R.drawable.ic_light_bulb, OSerDynamicOpt.class));
        GlobalState.rechargeList.add(new RechargeItem("Fast Tag", R.drawable.ic_toll, OSerDynamicOpt.class));
        GlobalState.rechargeList.add(new RechargeItem("Insurance", R.drawable.ic_insurance, OSerDynamicOpt.class));
        GlobalState.rechargeList.add(new RechargeItem("Loan", R.drawable.ic_loan, OSerDynamicOpt.class));
        GlobalState.rechargeList.add(new RechargeItem("Topup Transfer", R.drawable.topup, TopupTransfer.class));
        GlobalState.rechargeList.add(new RechargeItem("Online Topup", R.drawable.qrcode, OnlineTopup.class));
        GlobalState.rechargeList.add(new RechargeItem("Razorpay Topup", R.drawable.wallet, RZPGOnlineTopup.class));
        GlobalState.rechargeList.add(new RechargeItem("Reports", R.drawable.reports, ReportList.class));
        GlobalState.rechargeList.add(new RechargeItem("Settings", R.drawable.setting, settingList.class));
        GlobalState.rechargeList.add(new RechargeItem("Money Transfer", R.drawable.moneytransfer, TransferTypeDialog.class));
        GlobalState.rechargeList.add(new RechargeItem("AEPS Settlement", R.drawable.settlemnt_account,
                SettlementTypeDialog.class));
    }

    /** The home page's own actions. */
    public static void initSecondaryMenu() {
        // These two tiles carry a RechargeItem constant in place of a screen class.
        GlobalState.rechargeList.add(new RechargeItem("AEPS", R.drawable.aeps, RechargeItem.AEPS));
        GlobalState.rechargeList.add(new RechargeItem("NP Services", R.drawable.np_services, RechargeItem.NP_SERVICES));
    }
}
