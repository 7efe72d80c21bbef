/*
 * Receives the ServiceInfo entries that a service request produced.
 */
package com.norvalia.listeners;

import com.norvalia.data.ServiceInfo;

import java.util.ArrayList;

public interface ServiceListCallback {
    void onResult(ArrayList<ServiceInfo> output);
}
