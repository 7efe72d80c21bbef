package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A plain page of the app: its title, its text or rows, a button to the page it leads to, and back
 * to the page it belongs to.
 */
public abstract class PlainPage extends BaseActivity {
    private final int title;
    private final Class<?> back;

    public PlainPage(int title, Class<?> back) {
        this.title = title;
        this.back = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_page);
        setTitle(title);
    }

    protected void showText(CharSequence text) {
        ((TextView) findViewById(R.id.page_text)).setText(text);
    }

    protected ListView showRows(ListAdapter rows) {
        ListView list = findViewById(R.id.page_list);
        list.setAdapter(rows);
        return list;
    }

    /** Shows the button that opens the next page. */
    protected void showNext(int label, final Class<?> next) {
        showButton(label, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlainPage.this, next));
                finish();
            }
        });
    }

    /** Shows the page's button, which does the action given. */
    protected void showButton(int label, View.OnClickListener action) {
        Button button = findViewById(R.id.page_next);
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(action);
    }

    /** The page that back returns to. */
    protected Class<?> backPage() {
        return back;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, backPage());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
