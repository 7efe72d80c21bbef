/*
 * Offers the four theme names as a single-choice list with the current one checked. A pick sets
 * the in-memory global theme name, then replaces the stored theme row with it and closes the
 * dialog.
 */
package com.norranix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;

import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;

/**
 * The choice of the app's theme, opened from the settings; the theme picked becomes the app's, and
 * the login page reads it back from the local store.
 */
public class ThemeDialog extends DialogFragment {
    /**
     * The global and stored value is the exact entry text, and indexOf matches on it, so a name
     * not in this array gives -1 and no item is checked.
     */
    static final String[] THEMES = {"Default Theme", "Theme 1", "Theme 2", "Theme 3"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.changetheme)
                .setSingleChoiceItems(THEMES, java.util.Arrays.asList(THEMES).indexOf(GlobalState.themeName),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GlobalState.themeName = THEMES[which];
                                DatabaseHelper db = new DatabaseHelper(getActivity());
                                // The delete runs before the insert so the new name is not added
                                // beside an older stored row.
                                db.deleteAll(DatabaseHelper.TABLE_THEME);
                                ContentValues theme = new ContentValues();
                                theme.put("Themename", THEMES[which]);
                                db.getWritableDatabase().insert(DatabaseHelper.TABLE_THEME, null, theme);
                                // Dismisses at once on a pick, because the dialog has no confirm
                                // button.
                                dialog.dismiss();
                            }
                        })
                .create();
    }
}
