// Stand-in for Google's ads SDK (not served by any registry here): the banner view.
package adsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A banner: once loaded it takes the size of its {@link BannerSize} and shows a plain grey "Ad"
 * box. Pausing keeps the box; destroying clears it.
 */
public class BannerAdView extends View {
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adUnitId;
    private BannerSize adSize;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
        boxPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public BannerSize getAdSize() {
        return adSize;
    }

    /** Loads the banner: it shows once it has a unit id and a valid size. */
    public void loadAd(AdLoadRequest request) {
        loaded = !destroyed && adUnitId != null && adSize != null && adSize != BannerSize.INVALID;
        requestLayout();
        invalidate();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Clears the banner for good; it cannot load again. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        requestLayout();
        invalidate();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
