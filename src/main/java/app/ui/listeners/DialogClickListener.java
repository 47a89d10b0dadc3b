package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fennodex.brandpost.activity.MainActivity;

import app.fragment.HomeFragment;

/**
 * Type 0 needs a BaseActivity target and opens this app's system settings page. Any other type
 * needs a HomeFragment attached to a MainActivity, and opens the app update.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int type;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0 -> {
                BaseActivity activity = (BaseActivity) target;
                // The "package:" URI selects the details screen for this app's own package.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            default -> {
                MainActivity mainActivity = (MainActivity) ((HomeFragment) target).getActivity();
                mainActivity.openAppUpdate();
            }
        }
    }
}
