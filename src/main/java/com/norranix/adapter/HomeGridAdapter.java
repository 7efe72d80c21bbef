/*
 * Inflates each home tile with its icon and title, and gives it a click handler chosen by the
 * tile's RechargeItem. A screen class that is a DialogFragment is created by reflection and shown;
 * any other screen class is started as an activity. A tile without a screen hands its action code
 * to the hosting page through HomeActionListener.
 */
package com.norranix.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norranix.R;
import com.norvalia.listeners.HomeActionListener;
import com.norvalia.model.RechargeItem;

import java.util.ArrayList;

/**
 * The home page's tiles; a tap opens the tile's screen in place of the page (its "TAG" extra the
 * tile's title), or runs the tile's action on the home page.
 */
public class HomeGridAdapter extends ArrayAdapter<RechargeItem> {
    private final int layout;

    public HomeGridAdapter(Context context, int layout, ArrayList<RechargeItem> tiles, RelativeLayout rootLayout) {
        super(context, layout, tiles);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View tile, ViewGroup parent) {
        if (tile == null) {
            tile = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        final RechargeItem item = getItem(position);
        ((ImageView) tile.findViewById(R.id.grid_image)).setImageResource(item.getIcon());
        ((TextView) tile.findViewById(R.id.grid_text)).setText(item.getTitle());
        // A fresh listener is set on every bind, so a recycled tile always acts for the item now
        // at its position.
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getScreen() != null) {
                    // The adapter's context must be the hosting Activity, and it must also
                    // implement HomeActionListener; any other context fails these casts with a
                    // ClassCastException.
                    Activity page = (Activity) getContext();
                    if (DialogFragment.class.isAssignableFrom(item.getScreen())) {
                        // A chooser tile shows its dialog over the page, which opens the screen chosen.
                        try {
                            ((DialogFragment) item.getScreen().getDeclaredConstructor().newInstance())
                                    .show(page.getFragmentManager(), "dialog");
                        } catch (ReflectiveOperationException e) {
                            // A dialog class without a reachable no-argument constructor fails
                            // here, and the reflective error is rethrown unchecked.
                            throw new IllegalStateException(e);
                        }
                        return;
                    }
                    page.startActivity(new Intent(page, item.getScreen()).putExtra("TAG", item.getTitle()));
                    page.finish();
                    return;
                }
                HomeActionListener home = (HomeActionListener) getContext();
                if (item.getAction() == RechargeItem.AEPS) {
                    home.startAepsService();
                } else {
                    home.onSessionChecked(item.getAction());
                }
            }
        });
        return tile;
    }
}
