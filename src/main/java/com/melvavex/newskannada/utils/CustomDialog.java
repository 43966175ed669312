/*
 * Builds plain alert dialogs whose one OK button only dismisses them, since it is given no
 * listener.
 */
package com.melvavex.newskannada.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Alerts shown by the app's screens.
 */
public class CustomDialog {

    private CustomDialog() {
    }

    /**
     * Needs a context that can show a window; the dialog is shown at once and is not returned.
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
