/*
 * Shows a bare spinner in a non-cancelable dialog with a transparent window, held in one static
 * field. Showing always dismisses the previous dialog first, so only the latest one stays
 * reachable for dismissal.
 */
package com.app.fluttr.makeyourmove.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one "please wait" spinner the screens show while a call runs.
 */
public class LoadingBox {
    private static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        // Clearing the old dialog first keeps it from staying on screen once the field points at
        // the new one.
        dismissLoadingDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its activity is already gone
            }
        }
        // The field is cleared even when the dialog was not showing, so no finished activity stays
        // referenced.
        dialog = null;
    }
}
