package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.data.AepsReportItem;
import com.nornenix.data.AppSession;
import com.nornenix.data.CreditCardReportItem;
import com.nornenix.data.UtilityReportItem;
import com.norranix.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NPReportListTest {
    private NPHomePage home;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        AppSession.getaepsrnrpt().clear();
        AppSession.getaepsrnrpt().add(new AepsReportItem("A701", "XXXX1234", "1000", "Success", "15-12-2026 10:15"));
        AppSession.getNpcreditcardlist().clear();
        AppSession.getNpcreditcardlist().add(new CreditCardReportItem("4111XXXXXXXX1111", "Asha Verma", "500", "Success", "16-12-2026 09:40"));
        AppSession.getutilitytrnrpt().clear();
        AppSession.getutilitytrnrpt().add(new UtilityReportItem("Electricity", "UP1029384", "840", "Pending", "16-12-2026 11:05"));
        home = NpPortal.home("9800000001", "pass123", "28.61");
    }

    /** The title, number and amount of each row that the list shows. */
    private static String rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.trn_service, R.id.trn_number, R.id.trn_amount}) {
                text.append(((TextView) rows.getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return text.toString();
    }

    /** Goes back from the list and returns the report page that it opens. */
    private static Intent back(Activity list, Class<?> report) {
        list.onBackPressed();
        Intent next = Portal.next(list);
        assertEquals(report.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());
        return next;
    }

    @Test
    public void npHomeOpensEachNpScreenInItsPlace() {
        List<Class<? extends Activity>> screens = Arrays.asList(NPAepsFundsettlemnt.class, NPIPCreditCardActivity.class, NPAEPSReport.class,
                NP_IPCreditcardReport.class, NPOtherUtilitytransactionReport.class);
        for (int row = 0; row < screens.size(); row++) {
            NPHomePage page = Robolectric.buildActivity(NPHomePage.class).setup().get();
            NpPortal.open(page, row, screens.get(row));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void theAepsReportListsTheSessionsRowsInAepsOrMatmMode() {
        NPAepsrptlist aeps = NpPortal.open(NpPortal.open(home, 2, NPAEPSReport.class), 0, NPAepsrptlist.class);
        assertEquals("AEPS|XXXX1234  #A701|\u20B91000|", rows(aeps, R.id.list_walletReport));
        NPAepsrptlist matm = NpPortal.open(NpPortal.open(home, 2, NPAEPSReport.class), 1, NPAepsrptlist.class);
        assertEquals("mATM|XXXX1234  #A701|\u20B91000|", rows(matm, R.id.list_walletReport));
        back(matm, NPAEPSReport.class);
    }

    @Test
    public void theCardReportListsTheSessionsBills() {
        NPCreditReportList list = NpPortal.open(NpPortal.open(home, 3, NP_IPCreditcardReport.class), 0, NPCreditReportList.class);
        assertEquals("Asha Verma|4111XXXXXXXX1111|\u20B9500|", rows(list, R.id.list_creditReport));
        back(list, NP_IPCreditcardReport.class);
    }

    @Test
    public void theUtilityReportListsTheSessionsBillsOnlyWhenAPageTypeIsGiven() {
        NPOtherSerreport list = NpPortal.open(NpPortal.open(home, 4, NPOtherUtilitytransactionReport.class), 0, NPOtherSerreport.class);
        assertEquals("Electricity|UP1029384|\u20B9840|", rows(list, R.id.list_serReport));
        Intent report = back(list, NPOtherUtilitytransactionReport.class);
        assertEquals("Utility Transaction Report", report.getStringExtra("pagenm"));
        assertEquals("Utility Transaction Report",
                Robolectric.buildActivity(NPOtherUtilitytransactionReport.class, report).setup().get().getTitle().toString());

        assertEquals("", rows(Robolectric.buildActivity(NPOtherSerreport.class).setup().get(), R.id.list_serReport));
    }
}
