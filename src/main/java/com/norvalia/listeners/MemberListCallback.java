/*
 * Receives the downline members built from a member list reply; the list may be empty.
 */
package com.norvalia.listeners;

import com.norvalia.data.MemberInfo;

import java.util.ArrayList;

public interface MemberListCallback {
    void onResult(ArrayList<MemberInfo> memberList);
}
