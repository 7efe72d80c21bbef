// Stand-in for the styled dialog library's confirm dialog (not served by a registry): a platform
// alert dialog with a coloured title bar, a tinted icon, and Yes and No buttons in their colours.
package com.dialogs.styled.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * Setters only store values, with 0 meaning a colour or icon left unset; show turns them into a
 * platform AlertDialog, which hides any button without text, so a dialog given one button text
 * shows one button.
 */
public class StyledConfirmDialog {
    private final Context context;
    private CharSequence title, message, positiveText, negativeText;
    private int topColor, icon, iconColor, positiveColor, negativeColor, positiveTextColor, negativeTextColor;
    private boolean cancelable = true;
    private Closure positiveListener, negativeListener;

    public StyledConfirmDialog(Context context) {
        this.context = context;
    }

    public StyledConfirmDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public StyledConfirmDialog setTitle(int titleRes) {
        return setTitle(context.getText(titleRes));
    }

    public StyledConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public StyledConfirmDialog setTopColorRes(int colorRes) {
        topColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setIcon(int iconRes, int colorRes) {
        icon = iconRes;
        iconColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public StyledConfirmDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public StyledConfirmDialog setNegativeButtonText(String text) {
        negativeText = text;
        return this;
    }

    public StyledConfirmDialog setPositiveButtonColor(int colorRes) {
        positiveColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setNegativeButtonColor(int colorRes) {
        negativeColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setPositiveButtonTextColor(int colorRes) {
        positiveTextColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setNegativeButtonTextColor(int colorRes) {
        negativeTextColor = colorRes;
        return this;
    }

    public StyledConfirmDialog setPositiveListener(Closure listener) {
        positiveListener = listener;
        return this;
    }

    public StyledConfirmDialog setNegativeListener(Closure listener) {
        negativeListener = listener;
        return this;
    }

    public AlertDialog show() {
        TextView top = new TextView(context);
        top.setText(title);
        top.setPadding(32, 32, 32, 32);
        top.setTextColor(context.getColor(android.R.color.white));
        if (topColor != 0) {
            top.setBackgroundColor(context.getColor(topColor));
        }
        if (icon != 0) {
            // mutate keeps the tint off other users of the same drawable.
            Drawable drawable = context.getDrawable(icon).mutate();
            if (iconColor != 0) {
                drawable.setTint(context.getColor(iconColor));
            }
            top.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            top.setCompoundDrawablePadding(16);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(top)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> run(positiveListener))
                .setNegativeButton(negativeText, (d, which) -> run(negativeListener))
                .show();
        // Buttons are painted after show because AlertDialog creates them only then; before it,
        // getButton gives null.
        paint(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveColor, positiveTextColor);
        paint(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeColor, negativeTextColor);
        return dialog;
    }

    private void paint(Button button, int color, int textColor) {
        if (button != null && color != 0) {
            button.setBackgroundColor(context.getColor(color));
        }
        if (button != null && textColor != 0) {
            button.setTextColor(context.getColor(textColor));
        }
    }

    private static void run(Closure listener) {
        if (listener != null) {
            listener.exec();
        }
    }
}
