package com.valmerix.activity;

import android.content.DialogInterface;

/**
 * The button of the dialog that a failed check shows: it closes the dialog.
 */
public final class ConfirmPasswordTooShortDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
