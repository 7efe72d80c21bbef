// Stand-in for the styled dialog library's error dialog (not served by a registry): its confirm
// dialog with one button.
package com.dialogs.styled.core;

import android.content.Context;

public class AwesomeErrorDialog extends StyledConfirmDialog {
    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setColoredCircle(int colorRes) {
        setTopColorRes(colorRes);
        return this;
    }

    public AwesomeErrorDialog setDialogIconAndColor(int iconRes, int colorRes) {
        setIcon(iconRes, colorRes);
        return this;
    }

    public AwesomeErrorDialog setButtonText(String text) {
        setPositiveButtonText(text);
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        setPositiveButtonColor(colorRes);
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure listener) {
        setPositiveListener(listener);
        return this;
    }
}
