/*
 * Wraps one indeterminate dialog built up front, which callers show and hide. The same dialog is
 * reused on every call.
 */
package com.fendevo.smartplus.android.util;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A modal progress dialog shown while the lock is being talked to.
 */
public class ProgressUtil {

    private final MaterialDialog dialog;

    public ProgressUtil(Context context) {
        // cancelable(false) keeps back presses and outside taps from closing the dialog.
        dialog = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public void showProgress() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void hideProgress() {
        // Does nothing when the dialog is already hidden, so extra calls have no effect.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog takes the keys while it is showing, so back presses reach only this listener.
     */
    public void setBackButtonHandler(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }
}
