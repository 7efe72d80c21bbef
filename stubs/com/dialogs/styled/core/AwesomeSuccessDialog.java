// Stand-in for the styled dialog library's success dialog (not served by a registry): its confirm
// dialog with one button.
package com.dialogs.styled.core;

import android.content.Context;

public class AwesomeSuccessDialog extends StyledConfirmDialog {
    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setColoredCircle(int colorRes) {
        setTopColorRes(colorRes);
        return this;
    }

    public AwesomeSuccessDialog setDialogIconAndColor(int iconRes, int colorRes) {
        setIcon(iconRes, colorRes);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        setPositiveButtonColor(colorRes);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure listener) {
        setPositiveListener(listener);
        return this;
    }
}
