/*
 * Receives a request's result as text, either a status code or a status message.
 */
package com.norvalia.interfaces;

public interface ResponseListener {
    void onResponse(String result);
}
