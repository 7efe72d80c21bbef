/*
 * Receives, as one list, the patterns read from a request's reply.
 */
package com.norvalia.callback;

import com.norvalia.model.PatternItem;

import java.util.ArrayList;

public interface PatternListCallback {
    void onPatternList(ArrayList<PatternItem> patternList);
}
