package com.nornenix.callback

import org.json.JSONObject

/**
 * The answer of an NP service call: its MRRESP. Implementations call this body first.
 */
interface BankListCallback {
    fun onResponse(jsonObject: JSONObject) {
    }
}
