// Stand-in for Google's ads SDK (not served by any registry here): a full-screen interstitial ad.
package interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import adsdk.AdFailure;
import adsdk.AdLoadError;
import adsdk.AdLoadRequest;

/**
 * A full-screen ad. {@link #load} answers on the main looper: a loaded ad while the device is
 * connected, a network error otherwise. {@link #show} puts a full-screen "Ad" box on the activity,
 * which closes itself at the main looper's next turn; the content callback hears shown, then
 * dismissed.
 */
public final class Interstitial {
    public final String adUnitId;
    private InterstitialContentCallback contentCallback;

    private Interstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdLoadRequest request,
            final InterstitialLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo netInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    callback.onLoaded(new Interstitial(adUnitId));
                } else {
                    callback.onLoadFailed(new AdLoadError(AdLoadError.NETWORK_ERROR, "Network error"));
                }
            }
        });
    }

    public void setContentCallback(InterstitialContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            if (contentCallback != null) {
                contentCallback.onAdFailedToShow(new AdFailure(1, "The activity is finishing"));
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = new TextView(activity);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            if (contentCallback != null) {
                contentCallback.onAdDismissed();
            }
        });
        dialog.show();
        if (contentCallback != null) {
            contentCallback.onAdShown();
        }
        new Handler(Looper.getMainLooper()).post(dialog::dismiss);
    }
}
