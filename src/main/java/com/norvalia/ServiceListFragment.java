/*
 * Shows one tab's list of services, read from the local database by a numeric service type, in a
 * RecyclerView, and lets the user narrow the list by typing a name. newInstance stores the tab
 * position in the arguments; onCreate maps that position to serviceType, and onCreateView queries
 * the service table with it and builds a ServiceAdapter over the rows that readServices converts.
 * Each time a list is shown, downloadServiceImages fetches any missing image files and refreshes
 * whichever adapter the shared adapter field holds at that moment. The text watcher on the
 * operator box runs a LIKE query once three or more characters are typed and restores the full
 * list when the box is cleared.
 */
package com.norvalia;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.adapter.ServiceAdapter;
import com.norvalia.common.AppStorage;
import com.norvalia.data.ServiceInfo;

import java.io.File;
import java.util.ArrayList;

public class ServiceListFragment extends Fragment
{
   /**
    * Full list for this tab, loaded once in onCreateView; search results go into a separate list,
    * so this one is what the cleared search box and the image downloads work from.
    */
   ArrayList<ServiceInfo> services;
    /**
     * Replaced by a new ServiceAdapter each time a list is shown, so downloadServiceImages always
     * refreshes the adapter that is attached at that moment.
     */
    ServiceAdapter adapter;
    /**
     * Created and closed around each database use; the search handler assigns a fresh helper to
     * this field before every query.
     */
    DatabaseHelper dbHelper;
   RecyclerView recyclerView;

    TextView notFoundView;
     /**
      * Created in onCreateView before the first downloadServiceImages call, which uses it for the
      * storage check and the image download.
      */
     BasePage page;
    /**
     * Set again on each downloadServiceImages run, to the public DCIM directory when page reports
     * external storage as available and to the data directory otherwise.
     */
    File storageDir;

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView; it is used both as
     * the filter for the initial load and in the search query.
     */
    private int serviceType;

   /**
    * The key "position" must match the one onCreate reads; for example, newInstance(2) leads
    * onCreate to set serviceType to 26.
    */
   public static ServiceListFragment newInstance(int position) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position" ,position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes sure each service in the full list has a local image at storage/<AppStorage
     * directory>/<serviceId>.jpg and downloads the missing ones; for service id "5" that is
     * .../<dir>/5.jpg. If either storage permission is missing, it only asks for both with request
     * code 1 and downloads nothing on this call, and nothing in this method resumes the work after
     * the user grants them.
     */
    public void downloadServiceImages() {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if(!BasePage.hasPermissions(getActivity(),permissions)){
            ActivityCompat.requestPermissions(getActivity(),permissions,1);
        }
        else {

            if(services!=null && services.size()>0)
            {
                if (page.isExternalStorageAvailable()) {
                    storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                }
                else {
                    storageDir =  Environment.getDataDirectory();
                }

                for (int i = 0; i < services.size(); i++) {
                    // A file that already exists is skipped, so each call fetches only the images
                    // that are still missing.
                    File file = new File(storageDir.getAbsoluteFile()+"/"+AppStorage.getDirectoryName()+"/" + services.get(i).getServiceId() + ".jpg");
                    if (file.exists())
                        continue;
                    else {

                        try {
                            // With no connection the missing image is silently skipped and may be
                            // fetched on a later call.
                            if (BasePage.isInternetAvailable(getActivity())) {
                                // The adapter is refreshed after each download so rows can pick up
                                // the new image; the literal "686" here is the same code shown in
                                // the error message below.
                                page.downloadServiceImage(getActivity(), services.get(i).getServiceId(), "0", "686");
                                adapter.refresh();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.showMessage(getActivity(), "686 - " + this.getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                    }
                }
            }}

    }

    /**
     * Turns every row of the cursor into a ServiceInfo by reading the ServiceID, ServiceName,
     * SMSCode, ServiceMode and UBServices columns by name. It moves to the first row itself, so
     * the caller's cursor position does not matter. A null or empty cursor gives an empty list,
     * never null, and the method leaves closing the cursor to the caller.
     */
    public ArrayList<ServiceInfo> readServices(Cursor cursor, Context context) {
        ServiceInfo service;
        final ArrayList<ServiceInfo> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String smsCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String serviceMode = cursor.getString(cursor.getColumnIndex("ServiceMode"));
                int ubServices = cursor.getInt(cursor.getColumnIndex("UBServices"));
                service = new ServiceInfo();
                service.setServiceId(serviceId);
                service.setServiceName(serviceName);
                service.setSmsCode(smsCode);
                service.setServiceMode(serviceMode);
                service.setUbServices(ubServices);
                list.add(service);
            } while (cursor.moveToNext());

        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; a position outside 0 to 10 falls to the default and
        // gives serviceType 0.
        Bundle arguments = getArguments() ;
        int position = arguments.getInt("position");
        // Maps the tab position to the service type stored in the database
        switch (position) {
            case 0:
                serviceType = 14;
                break;
            case 1:
                serviceType = 11;
                break;
            case 2:
                serviceType = 26;
                break;
            case 3:
                serviceType = 12;
                break;
            case 4:
                serviceType = 18;
                break;
            case 5:
                serviceType = 19;
                break;
            case 6:
                serviceType = 17;
                break;
            case 7:
                serviceType = 20;
                break;
            case 8:
                serviceType = 97;
                break;
            case 9:
               serviceType = 37;
                break;
            case 10:
                serviceType = 37;
                break;

            default:
                serviceType = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of steps matters here: page and the adapter must exist before
        // downloadServiceImages runs, because it calls page's storage and download methods and
        // adapter.refresh.
        View rootView = inflater.inflate(LayoutResources.utilityservices_fragment, container, false);
        page=new BasePage();
         recyclerView = rootView.findViewById(IdResources.utilityservice_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        notFoundView = rootView.findViewById(IdResources.service_not_found);
        final EditText operatorEditText = rootView.findViewById(IdResources.dialog_et_operator);
       dbHelper =new DatabaseHelper(getContext());
        // The service type is passed as a string, so position 0 queries rows where ServiceType is
        // "14".
        Cursor serviceCursor = dbHelper.getByColumn(DatabaseHelper.serviceTableName,"ServiceType",""+serviceType);
        services=readServices(serviceCursor,getActivity());
        // The cursor and helper are closed as soon as the rows are copied into services, because
        // the list keeps no reference to them.
        serviceCursor.close();
        dbHelper.close();
        if(services.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            notFoundView.setVisibility(View.GONE);
            adapter=new ServiceAdapter(getActivity(),LayoutResources.row_layout,services);
            recyclerView.setAdapter(adapter);
            adapter.refresh();
            downloadServiceImages();
        }
        else {
            // With no services for this tab the search box is hidden along with the list, so the
            // user cannot start a search on an empty tab.
            operatorEditText.setVisibility(View.GONE);
            notFoundView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        operatorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (operatorEditText.getText().toString().equals("")) {
                    try{
                        if(services.size()>0){


                            recyclerView.setVisibility(View.VISIBLE);
                            notFoundView.setVisibility(View.GONE);
                            adapter=new ServiceAdapter(getActivity(),LayoutResources.row_layout,services);
                            recyclerView.setAdapter(adapter);
                            adapter.refresh();
                            downloadServiceImages();
                        }
                        else {
                            operatorEditText.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                operatorEditText.setFocusable(true);
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Searches start at three characters. Typing "Ai" does nothing, while "Air" runs
                // the query with like '%Air%' limited to this tab's serviceType. Deleting back to
                // "Ai" leaves the "Air" results showing.
                final String text = s.toString();
                Log.d("text",""+text);
                final int textLength = text.length();
                if (services != null && textLength >= 3) {

                    Cursor cursor=null;
                    try {
                        dbHelper =new DatabaseHelper(getContext());
                        // Single quotes are doubled so the search text stays inside the SQL string literal
                        String selectQuery = "Select * From " + DatabaseHelper.serviceTableName + " Where ServiceName like '%" + text.replace("'", "''") + "%'"+"AND ServiceType="+ String.valueOf(serviceType);
                        cursor = dbHelper.rawQuery(selectQuery,DatabaseHelper.serviceTableName);

                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                           // Only the matches are shown, but downloadServiceImages below still
                           // walks the full services list, not these results.
                           ArrayList<ServiceInfo> list= readServices(cursor,getActivity());
                            recyclerView.setVisibility(View.VISIBLE);
                            notFoundView.setVisibility(View.GONE);
                            adapter=new ServiceAdapter(getActivity(),LayoutResources.row_layout,list);
                            recyclerView.setAdapter(adapter);
                            adapter.refresh();
                            downloadServiceImages();
                        }
                        else{
                            // When nothing matches, the previous list stays on screen and only
                            // this message is shown.
                            BasePage.showMessage(getContext(),"Operator Not Found,Please try after sometime or Invalid Operator Character",DrawableIds.error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showMessage(getContext(), getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                    }
                    finally {
                        // The cursor and helper opened for this search are closed whether or not
                        // the query succeeded.
                        cursor.close();
                        dbHelper.close();
                    }




                }
            }
        });
        return rootView;
    }
}
