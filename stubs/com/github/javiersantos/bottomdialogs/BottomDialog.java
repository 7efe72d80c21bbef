// Stand-in for BottomDialogs (not served by a registry): a dialog at the bottom of the screen with
// a title, an icon and the screen's own view.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder only collects a title, an icon, the cancelable flag and a view; build lays the title
 * over that view in a platform Dialog pinned to the screen's bottom at full width and content
 * height, with no buttons of its own.
 */
public class BottomDialog {
    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setCompoundDrawablesWithIntrinsicBounds(builder.icon, 0, 0, 0);
        title.setCompoundDrawablePadding(16);
        content.addView(title);
        // The same view may come back in a new dialog once the last one is gone.
        if (builder.customView.getParent() != null) {
            ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
        }
        content.addView(builder.customView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(builder.cancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int iconRes) {
            icon = iconRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
