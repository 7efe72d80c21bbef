package com.norvalia.callback;

import com.norvalia.data.MemberOutstanding;

import java.util.ArrayList;

/** The answer of a member outstanding request; its status is in AppSession. */
public interface OutstandingCallback {
    void onResult(ArrayList<MemberOutstanding> result);
}
