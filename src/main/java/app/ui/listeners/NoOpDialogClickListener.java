package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Used as the No button of the permission dialog; the dialog closes on its own.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op: user dismisses dialog without action
    }
}
