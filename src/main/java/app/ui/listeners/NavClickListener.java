/*
 * Handles two clicks, chosen by type. Type 0 is the toolbar back button wired by
 * BaseActivity.setToolbarTitle: it calls onBackPressed on the host and applies the slide-back
 * animation. Any other type needs a SplashActivity host and opens the privacy policy in
 * WebViewActivity with a forward slide.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.SplashActivity;
import com.fennodex.brandpost.activity.WebViewActivity;

public final class NavClickListener implements View.OnClickListener {
    public final BaseActivity host;
    public final int type;

    public NavClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.host = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                host.onBackPressed();
                // Set straight after onBackPressed, so it applies to the screen change that call
                // starts.
                host.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            default -> {
                SplashActivity activity = (SplashActivity) host;
                Intent intent = new Intent(activity.activity, WebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.privacy_policy));
                intent.putExtra("slug", "privacy-policy");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }
}
