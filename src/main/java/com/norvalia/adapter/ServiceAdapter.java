/*
 * Shows a list of services in a RecyclerView, one row per entry in the given layout. Each row
 * shows the service name and an image read from the file that BasePage names for the service id.
 * The list is kept by reference, so changes the caller makes to it show once refresh() rebinds the
 * rows.
 */
package com.norvalia.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.R;
import com.norvalia.data.ServiceInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The services of a list, each row in the given layout with its name and the image kept for it.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Row> {
    private final Activity activity;
    private final int layout;
    private final ArrayList<ServiceInfo> services;

    public ServiceAdapter(Activity activity, int layout, ArrayList<ServiceInfo> services) {
        this.activity = activity;
        this.layout = layout;
        this.services = services;
    }

    /** Shows the rows again, with the images fetched since. */
    public void refresh() {
        // Rebinds every row, so each image file is read from disk again.
        notifyDataSetChanged();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        ServiceInfo service = services.get(position);
        row.name.setText(service.getServiceName());
        File image = BasePage.getServiceImage(service.getServiceId());
        // When the file is missing, a null bitmap clears any image that a recycled row still shows
        // from an earlier service.
        row.image.setImageBitmap(image.exists() ? BitmapFactory.decodeFile(image.getPath()) : null);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Finds its two views once per row, so binding does no view lookups.
     */
    static class Row extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Row(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.service_image);
            name = itemView.findViewById(R.id.service_name);
        }
    }
}
