// Stand-in for Fast Android Networking (not served by a registry): the answer of a string request.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
