/*
 * Closes an AlertDialog shown over the business image editor. A click first hides the soft
 * keyboard for the clicked view's window, then dismisses the dialog only if it is still showing.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

public final class ImageEditBusinessDismissListener implements View.OnClickListener {
    public final ImageEditBusinessActivity activity;
    public final AlertDialog dialog;

    public ImageEditBusinessDismissListener(ImageEditBusinessActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.hideKeyboard(this.activity.activity, view);
        if (dialog.isShowing()) dialog.dismiss();
    }
}
