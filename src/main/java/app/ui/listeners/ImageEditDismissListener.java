/*
 * Close button for an AlertDialog over the image editor. It hides the keyboard tied to the tapped
 * view's window, then dismisses the dialog, skipping that when it is no longer showing.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

public final class ImageEditDismissListener implements View.OnClickListener {
    public final ImageEditBusinessActivity activity;
    public final AlertDialog dialog;

    public ImageEditDismissListener(ImageEditBusinessActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.hideKeyboard(activity.activity, view);
        if (dialog.isShowing()) dialog.dismiss();
    }
}
