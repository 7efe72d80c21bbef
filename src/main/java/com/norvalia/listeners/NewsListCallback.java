/*
 * Hands the caller one string result through onResult.
 */
package com.norvalia.listeners;

public interface NewsListCallback {
    void onResult(String output);
}
