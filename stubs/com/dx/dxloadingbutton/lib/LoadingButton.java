// Stand-in for DxLoadingButton (not served by a registry): a button whose text tells its state,
// loading, done or failed, until it is reset to its own text.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {
    private final CharSequence label;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void startLoading() {
        setText("Loading\u2026");
    }

    public void loadingSuccessful() {
        setText("\u2714 Done");
    }

    public void loadingFailed() {
        setText("\u2716 Failed");
    }

    public void reset() {
        setText(label);
    }
}
