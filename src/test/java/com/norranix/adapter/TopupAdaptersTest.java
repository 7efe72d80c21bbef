/*
 * Builds each adapter directly on a bare Activity and reads the row views it returns, with no app
 * screen involved. The tests pin down how the dropdown adapter's key changes a row's label, that
 * bank account rows bind all five fields, that chat rows choose their side and time format by
 * writer, and that the firm filter reports an empty result to its observers.
 */
package com.norranix.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norranix.Portal;
import com.norranix.R;
import com.norvalia.chat.ChatMessage;
import com.norvalia.chat.MessageType;
import com.norvalia.data.MemberInfo;
import com.norvalia.model.BankAccount;
import com.norvalia.model.DropdownItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TopupAdaptersTest {
    /**
     * JUnit makes a new test instance for each method, so each test inflates rows against its own
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dropdownRowsAreLabelledByTheKey() {
        ArrayList<DropdownItem> items = new ArrayList<>(Arrays.asList(
                new DropdownItem("Select", "Choose a bank"), new DropdownItem("A1", "Main account")));
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new DropdownAdapter(activity, R.layout.dropdown_row, items, "Topuprequest"));
        // With the Topuprequest key the closed row shows only the id, while the open list joins id
        // and description with a dash; the Bank key shows only the description.
        assertEquals("Select", text(spinner.getAdapter().getView(0, null, spinner), R.id.desc));
        assertEquals("A1 - Main account", text(spinner.getAdapter().getDropDownView(1, null, spinner), R.id.desc));

        spinner.setAdapter(new DropdownAdapter(activity, R.layout.dropdown_row, items, "Bank"));
        assertEquals("Main account", text(spinner.getAdapter().getView(1, null, spinner), R.id.desc));
    }

    @Test
    public void bankAccountRowsShowEachField() {
        RecyclerView list = new RecyclerView(activity);
        list.setAdapter(new BankAccountAdapter(activity, Arrays.asList(
                new BankAccount("7", "State Bank of India", "Asha Traders", "30212345678", "SBIN0001234"),
                new BankAccount("9", "Punjab National Bank", "Ravi Mobiles", "0412000100", "PUNB0041200")),
                R.layout.bankaccount_row));
        // The second row must carry the second account's id, bank, holder, account number and
        // IFSC, each in its own view.
        View row = list.getChildAt(1);
        assertEquals("9", text(row, R.id.recid));
        assertEquals("Punjab National Bank", text(row, R.id.bankname));
        assertEquals("Ravi Mobiles", text(row, R.id.ac_name));
        assertEquals("0412000100", text(row, R.id.accountno));
        assertEquals("PUNB0041200", text(row, R.id.ifsc));
    }

    @Test
    public void chatRowsTakeTheWritersLayoutAndTheTime() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 16, 9, 5, 30);
        ArrayList<ChatMessage> messages = new ArrayList<>(Arrays.asList(
                new ChatMessage("Is my topup done?", time.getTime(), MessageType.SELF),
                new ChatMessage("Yes, it is.", time.getTime(), MessageType.OTHER)));
        ListView list = new ListView(activity);
        ChatAdapter adapter = new ChatAdapter(messages, activity);
        list.setAdapter(adapter);
        View self = adapter.getView(0, null, list);
        View other = adapter.getView(1, null, list);
        assertEquals("Is my topup done?", text(self, R.id.message_text));
        // The time is written day-month-year with a 24-hour clock and seconds, two digits per
        // field apart from the four-digit year.
        assertEquals("16-12-2026 09:05:30", text(self, R.id.time_text));
        assertEquals("Yes, it is.", text(other, R.id.message_text));
        // The user's own messages lie on the right, the other side's on the left.
        assertEquals(Gravity.RIGHT, ((LinearLayout) self).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.LEFT, ((LinearLayout) other).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aSearchThatFindsNoMemberTellsTheListItEmptied() {
        FirmArrayAdapter adapter = new FirmArrayAdapter(activity, R.layout.autocompletetextview_layout,
                new ArrayList<>(Arrays.asList(new MemberInfo("Ravi Mobiles", "9800000003", "R103"))));
        // Slot 0 counts onChanged calls from the adapter, and slot 1 counts finished filter runs
        // so each run can be awaited.
        int[] changes = new int[2];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.getFilter().filter("", count -> changes[1]++);
        Portal.await(() -> changes[1] == 1);
        adapter.getFilter().filter("zzz", count -> changes[1]++);
        Portal.await(() -> changes[1] == 2);
        assertEquals(0, adapter.getCount());
        // Two onChanged calls for two runs: the run that matches nothing is also reported as a
        // change, not an invalidation, and it leaves the adapter empty.
        assertEquals(2, changes[0]);
    }
}
