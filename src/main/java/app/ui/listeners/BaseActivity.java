/*
 * Shared base for the app's screens. onCreate secures the window, forces day mode and starts the
 * ads SDK. onResume fills an optional banner slot, and the class also loads and shows
 * interstitials and offers static helpers for text, keyboard, toasts and dialogs. The banner
 * manager is a singleton that onResume registers with both this activity's lifecycle and the
 * process lifecycle, and onDestroy removes from the activity lifecycle. interstitialAd and
 * interstitialLoaded are state shared three ways: loadInterstitial sets them, showInterstitialAd
 * reads them, and InterstitialAdCallback clears them once an ad has been shown.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.textfield.TextInputEditText;
import com.fennodex.brandpost.R;
import com.fennodex.brandpost.ads.MyBannerAdsManager;

import adsdk.AdLoadError;
import adsdk.AdLoadRequest;
import adsdk.BannerAdView;
import adsdk.BannerSize;
import callback.AdCloseCallback;
import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

public class BaseActivity extends AppCompatActivity {
    public static final int FALLBACK_CODE;
    /**
     * Assigned only in onResume when the layout holds an ad container, so it stays null on screens
     * without one.
     */
    public MyBannerAdsManager bannerAdsManager;
    /**
     * Non-null from a successful load until the ad is shown. While it or interstitialLoaded is
     * set, loadInterstitial returns without loading.
     */
    public Interstitial interstitialAd = null;
    public boolean interstitialLoaded = false;

    static {
        FALLBACK_CODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system block screenshots of this window and blank it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Force day mode; setDefaultNightMode applies it to every live delegate
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        MobileAds.initialize(this, new AdsInitListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only layouts containing the ad container get a banner and the lifecycle observers; other
        // screens skip all of this.
        if (findViewById(R.id.adViewContainer) != null) {
            ViewGroup adViewContainer = (FrameLayout) findViewById(R.id.adViewContainer);
            MyBannerAdsManager manager = MyBannerAdsManager.getInstance();
            bannerAdsManager = manager;
            NetworkInfo netInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isConnected = netInfo != null && netInfo.isConnectedOrConnecting();
            // With no active or connecting network, no banner view is created, but the manager is
            // still registered as an observer below.
            if (isConnected) {
                manager.adView = new BannerAdView(this);
                manager.adView.setAdUnitId(getString(R.string.banner_id));
                adViewContainer.removeAllViews();
                adViewContainer.addView(manager.adView);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                // Width in density-independent pixels, for example 1080 px at density 2.625 gives
                // 411 dp.
                int adWidth = (int) (metrics.widthPixels / metrics.density);
                // Falls back to the activity itself as the context when there is no application
                // context.
                Context context = getApplicationContext() != null ? getApplicationContext() : this;
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics;
                int screenHeight;
                if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                } else {
                    // -1 marks that the screen height could not be read, which selects
                    // BannerSize.INVALID below.
                    screenHeight = -1;
                }
                BannerSize adSize;
                if (screenHeight == -1) {
                    adSize = BannerSize.INVALID;
                } else {
                    // Adaptive banner height, capped at 15% of the screen height
                    int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                    int height;
                    // Width bands work as follows. Above 655 dp scales the 728x90 shape. 633 to
                    // 655 uses a fixed 81. 527 to 632 scales the 468x60 shape. 433 to 526 uses a
                    // fixed 68. Anything narrower scales the 320x50 shape.
                    if (adWidth > 655) {
                        height = Math.round(adWidth / 728.0F * 90.0F);
                    } else if (adWidth > 632) {
                        height = 81;
                    } else if (adWidth > 526) {
                        height = Math.round(adWidth / 468.0F * 60.0F);
                    } else if (adWidth > 432) {
                        height = 68;
                    } else {
                        height = Math.round(adWidth / 320.0F * 50.0F);
                    }
                    // Height is clamped to the cap, with a floor of 50 that wins over the cap. A
                    // 411 dp wide, 731 dp tall screen gives height round(411/320*50)=64 and cap
                    // min(90, round(109.65))=90, so the size is 411x64. A 300 dp tall screen caps
                    // at 45, yet the floor still makes it 50.
                    adSize = new BannerSize(adWidth, Math.max(Math.min(height, maxHeight), 50));
                }
                adSize.adaptive = true;
                manager.adView.setAdSize(adSize);
                AdLoadRequest.Builder requestBuilder = new AdLoadRequest.Builder();
                AdLoadRequest request = new AdLoadRequest(requestBuilder);
                manager.adView.loadAd(request);
            }
            // The same manager observes both this activity and the whole process lifecycle; only
            // the activity registration is undone in onDestroy.
            getLifecycle().addObserver(bannerAdsManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(bannerAdsManager);
        }
    }

    /**
     * Starts an asynchronous interstitial load and reports through the optional callback: (true,
     * false) once loaded, (false, false) if loading fails. When offline, or when an ad is already
     * held or marked loaded, it returns at once without calling the callback.
     */
    public final void loadInterstitial(final AdCloseCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isConnected = netInfo != null && netInfo.isConnectedOrConnecting();
        if (!isConnected || interstitialAd != null || interstitialLoaded) return;
        AdLoadRequest.Builder requestBuilder = new AdLoadRequest.Builder();
        AdLoadRequest request = new AdLoadRequest(requestBuilder);
        Interstitial.load(this, getString(R.string.interstitial_id), request, new InterstitialLoadCallback() {
            @Override
            public final void onLoaded(Object loaded) {
                Interstitial ad = (Interstitial) loaded;
                interstitialAd = ad;
                interstitialLoaded = true;
                if (callback != null) {
                    callback.onAdStateChanged(true, false);
                }
                // The content callback gets the same AdCloseCallback, so show and dismiss events
                // reach the caller too.
                interstitialAd.setContentCallback(new InterstitialAdCallback(BaseActivity.this, callback));
            }

            @Override
            public final void onLoadFailed(AdLoadError error) {
                // Clearing both fields lets a later loadInterstitial call try again.
                interstitialAd = null;
                interstitialLoaded = false;
                if (callback != null) {
                    callback.onAdStateChanged(false, false);
                }
            }
        });
    }

    /**
     * Builds a cancelable dialog. Yes opens this app's system settings page through
     * DialogClickListener type 0, and No only closes the dialog.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.enable_permission_from_setting);
        builder.setMessage(message);
        builder.setCancelable(true);
        String yesText = getString(R.string.yes);
        DialogClickListener yesListener = new DialogClickListener(0, this);
        builder.setPositiveButton(yesText, yesListener);
        String noText = getString(R.string.no);
        NoOpDialogClickListener noListener = new NoOpDialogClickListener();
        builder.setNegativeButton(noText, noListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns the field's text trimmed, so "  Acme  " becomes "Acme". Empty text gives "". A null
     * argument matches none of the instanceof checks and also yields "".
     */
    public static String getTrimmedText(TextInputEditText textInputEditText) {
        String text = "";
        if (textInputEditText instanceof TextInputEditText) {
            if (!TextUtils.isEmpty(textInputEditText.getText())) {
                text = textInputEditText.getText().toString();
            }
        } else if (textInputEditText instanceof AppCompatEditText) {
            if (!TextUtils.isEmpty(((AppCompatEditText) textInputEditText).getText())) {
                text = ((AppCompatEditText) textInputEditText).getText().toString();
            }
        } else if (textInputEditText instanceof EditText) {
            if (!TextUtils.isEmpty(((EditText) textInputEditText).getText())) {
                text = ((EditText) textInputEditText).getText().toString();
            }
        } else if ((Object) textInputEditText instanceof AppCompatTextView) {
            if (!TextUtils.isEmpty(((AppCompatTextView) (Object) textInputEditText).getText())) {
                text = ((AppCompatTextView) (Object) textInputEditText).getText().toString();
            }
        } else if (textInputEditText instanceof TextView) {
            if (!TextUtils.isEmpty(((TextView) textInputEditText).getText())) {
                text = ((TextView) textInputEditText).getText().toString();
            }
        }
        return text.trim();
    }

    /**
     * Hides the soft keyboard for the window holding view. Any exception, including from a null
     * view or activity, is caught and dropped, so callers in click handlers carry on.
     */
    public static void hideKeyboard(BaseActivity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Every message is shown with LENGTH_LONG.
     */
    public static void showToast(BaseActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Writes the title into the toolbar's own title view and wires the navigation button to
     * NavClickListener type 0. That handler runs onBackPressed with the slide-back animation.
     */
    public final void setToolbarTitle(Toolbar toolbar, String title) {
        ((AppCompatTextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(title);
        toolbar.setNavigationOnClickListener(new NavClickListener(this, 0));
        toolbar.setPadding(0, 0, 0, 0);
    }

    @Override
    public final void onDestroy() {
        // Mirrors the container check in onResume, the only place bannerAdsManager is assigned.
        if (findViewById(R.id.adViewContainer) != null) {
            getLifecycle().removeObserver(bannerAdsManager);
        }
        super.onDestroy();
    }

    public final void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Called right after starting a screen, so the new screen slides in from the right;
     * transitionBack is the mirror for going back.
     */
    public final void transitionForward() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public final void transitionBack() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Shows the held ad if one has loaded; otherwise nothing happens. The fields are reset by
     * InterstitialAdCallback.onAdShown, not here.
     */
    public final void showInterstitialAd() {
        Interstitial ad = interstitialAd;
        if (ad != null) {
            ad.show(this);
        }
    }
}
