/*
 * Wraps AlertDialog.Builder so that each screen can show its messages with a single call.
 */
package com.valmerix.commondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's alert dialogs, each with one button.
 */
public final class CommonDialogBuilder {
    private final Context context;

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * A null title shows no title, and a null listener leaves the button only closing the dialog,
     * while cancelable lets the back key dismiss it.
     */
    public final void showDialog(String title, String message, String buttonText, boolean cancelable, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(buttonText, listener)
          .setCancelable(cancelable)
          .show();
    }
}
