package com.fennodex.brandpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import app.sticker.TextStickerView;
import backend.BackendServer;
import database.BusinessDbHelper;
import models.WallpaperInfo;

@RunWith(RobolectricTestRunner.class)
public class ImageEditBusinessActivityTest {
    private static final int[] TEXTS = {R.id.tvBusinessName, R.id.tvWebsite, R.id.tvEmail, R.id.tvContactNo, R.id.tvAddress};
    private static final int[] ICONS = {R.id.ivWebSite, R.id.ivEmail, R.id.ivContactNo, R.id.ivAddress};

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void store(String name, String website, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("businessName", name);
        values.put("businessWebSite", website);
        values.put("businessEmail", "info@acme.example");
        values.put("businessContactNo", "  ");
        values.put("businessAddress", "1 Main St");
        values.put("businessImage", image);
        new BusinessDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("tblBusiness", null, values);
    }

    private static ImageEditBusinessActivity open(String file, String textColor) {
        BackendServer.ensureStarted();
        WallpaperInfo info = new WallpaperInfo();
        info.imageUrl = "http://backend.example/images/" + file;
        info.textColor = textColor;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditBusinessActivity.class)
                .putExtra("wallpaperInfo", info);
        return Robolectric.buildActivity(ImageEditBusinessActivity.class, intent).setup().get();
    }

    private static View template(ImageEditBusinessActivity activity) {
        return activity.binding.flTemplate.getChildAt(0);
    }

    private static String text(ImageEditBusinessActivity activity, int id) {
        return ((TextView) template(activity).findViewById(id)).getText().toString();
    }

    /** Adds a text sticker through the add-text popup and selects it. */
    private static TextStickerView addSelectedText(ImageEditBusinessActivity activity) {
        activity.binding.llAddText.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.etText)).setText("Sale");
        popup.findViewById(R.id.tvAdd).performClick();
        TextStickerView sticker = (TextStickerView) activity.overlays.get(activity.overlays.size() - 1);
        activity.stickerCallback.onSelected(sticker);
        return sticker;
    }

    private static GridLayout palette(View view) {
        if (view instanceof GridLayout) return (GridLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout found = palette(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int gradientColor(ImageView view) {
        return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
    }

    // Job 1: opening the editor
    @Test
    public void opensWithWallpaperColourAndFirstSavedBusiness() throws Exception {
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, logo);
        store("Acme", " ", logo.toByteArray());
        store("Second", "www.second.example", null);
        ImageEditBusinessActivity activity = open("sale.png", "#FF0000");
        waitFor(() -> activity.binding.ivFrame.getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.binding.ivFrame.getDrawable() instanceof BitmapDrawable);

        assertEquals(1, activity.selectedBusiness);
        assertEquals("Acme", text(activity, R.id.tvBusinessName));
        assertEquals("NA", text(activity, R.id.tvWebsite));
        assertEquals("NA", text(activity, R.id.tvContactNo));
        assertEquals("info@acme.example", text(activity, R.id.tvEmail));
        for (int id : TEXTS) {
            assertEquals(Color.RED, ((TextView) template(activity).findViewById(id)).getCurrentTextColor());
        }
        ImageView ivLogo = template(activity).findViewById(R.id.ivBusinessLogo);
        assertEquals(6, ((BitmapDrawable) ivLogo.getDrawable()).getBitmap().getWidth());
        assertEquals("Edit Photo", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void missingOrUnparsableColourIsBlackAndNoBusinessShowsPlaceholder() {
        for (String colour : new String[]{null, "", "not-a-colour"}) {
            ImageEditBusinessActivity activity = open("sale.png", colour);
            assertEquals(Color.BLACK, activity.textColor);
            assertEquals(0, activity.selectedBusiness);
            assertEquals("Select business", text(activity, R.id.tvBusinessName));
            for (int id : new int[]{R.id.tvWebsite, R.id.tvEmail, R.id.tvContactNo, R.id.tvAddress}) {
                assertEquals("NA", text(activity, id));
            }
            assertNotNull(((ImageView) template(activity).findViewById(R.id.ivBusinessLogo)).getDrawable());
        }
    }

    // Job 2: templates and toggles
    @Test
    public void previousAndNextStepWithinTheThreeTemplates() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        activity.binding.llTemplate.performClick();
        assertEquals(View.VISIBLE, activity.binding.layoutEditor.getVisibility());
        assertEquals(View.GONE, activity.binding.layoutDefault.getVisibility());
        String label = activity.binding.tvSelectedTemplate.getText().toString();
        assertEquals("1 / 3", label);

        activity.binding.llPrevious.performClick();
        assertEquals("1 / 3", activity.binding.tvSelectedTemplate.getText().toString());
        int[] logoSizes = new int[3];
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + " / 3", activity.binding.tvSelectedTemplate.getText().toString());
            assertEquals(1, activity.binding.flTemplate.getChildCount());
            logoSizes[i] = template(activity).findViewById(R.id.ivBusinessLogo).getLayoutParams().width;
            activity.binding.llNext.performClick();
        }
        assertEquals("3 / 3", activity.binding.tvSelectedTemplate.getText().toString());
        assertTrue(logoSizes[0] != logoSizes[1] && logoSizes[1] != logoSizes[2] && logoSizes[0] != logoSizes[2]);
        activity.binding.llPrevious.performClick();
        assertEquals("2 / 3", activity.binding.tvSelectedTemplate.getText().toString());
        assertEquals(logoSizes[1], template(activity).findViewById(R.id.ivBusinessLogo).getLayoutParams().width);
    }

    @Test
    public void togglesHideAndShowRowsAndSwitchTheirIcons() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        Context c = activity;
        View[] toggles = {activity.binding.llBusinessImage, activity.binding.llWebsite, activity.binding.llEmail,
                activity.binding.llContact, activity.binding.llAddress};
        int[] rows = {R.id.ivBusinessLogo, R.id.llWebsite, R.id.llEmail, R.id.llContactNo, R.id.llAddress};
        ImageView[] icons = {activity.binding.ivBusinessImage, activity.binding.ivWebSite, activity.binding.ivEmail,
                activity.binding.ivContact, activity.binding.ivAddress};
        TextView[] labels = {activity.binding.tvBusinessImage, activity.binding.tvWebsite, activity.binding.tvEmail,
                activity.binding.tvContact, activity.binding.tvAddress};
        int active = c.getColor(R.color.colorActive);
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(View.VISIBLE, template(activity).findViewById(rows[i]).getVisibility());
            assertEquals(active, labels[i].getCurrentTextColor());
            assertEquals(0xFF1565C0, gradientColor(icons[i]));

            toggles[i].performClick();
            assertEquals(View.GONE, template(activity).findViewById(rows[i]).getVisibility());
            assertEquals(Color.BLACK, labels[i].getCurrentTextColor());
            assertEquals(0xFF9E9E9E, gradientColor(icons[i]));
        }
        // Off toggles stay off on another template; a second tap turns a row back on.
        activity.binding.llNext.performClick();
        assertEquals(View.GONE, template(activity).findViewById(R.id.llEmail).getVisibility());
        activity.binding.llEmail.performClick();
        assertEquals(View.VISIBLE, template(activity).findViewById(R.id.llEmail).getVisibility());
        assertEquals(active, activity.binding.tvEmail.getCurrentTextColor());
        assertEquals(View.GONE, template(activity).findViewById(R.id.llWebsite).getVisibility());
    }

    // Job 3: colour and font of the template
    @Test
    public void pickedColourAndFontApplyToTheTemplate() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        activity.binding.llTemplate.performClick();
        activity.binding.llFontColor.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridLayout swatches = palette(picker.getWindow().getDecorView());
        View red = swatches.getChildAt(3);
        int colour = ((android.graphics.drawable.ColorDrawable) red.getBackground()).getColor();
        red.performClick();
        assertEquals(colour, activity.textColor);
        for (int id : TEXTS) {
            assertEquals(colour, ((TextView) template(activity).findViewById(id)).getCurrentTextColor());
        }
        for (int id : ICONS) {
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY),
                    ((ImageView) template(activity).findViewById(id)).getColorFilter());
        }

        activity.binding.llFont.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fonts = activity.binding.rvFont;
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(14, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, activity.selectedFontIndex);
        Typeface chosen = Typeface.createFromAsset(activity.getAssets(), "fonts/avenir_lt_std_roman.ttf");
        for (int id : TEXTS) {
            assertEquals(chosen, ((TextView) template(activity).findViewById(id)).getTypeface());
        }
        // Every listed font file loads.
        for (String name : activity.getFontFileNames()) {
            assertNotNull(Typeface.createFromAsset(activity.getAssets(), "fonts/" + name));
        }
    }

    @Test
    public void colourAndFontGoToTheSelectedTextStickerInstead() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        TextStickerView sticker = addSelectedText(activity);
        assertEquals(View.VISIBLE, activity.binding.layoutStickerText.getVisibility());
        activity.binding.llStickerFontColor.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        palette(picker.getWindow().getDecorView()).getChildAt(7).performClick();
        assertFalse(picker.isShowing());
        TextView stickerText = sticker.findViewById(R.id.editText);
        assertEquals(0xFF1565C0, stickerText.getCurrentTextColor());
        assertEquals(Color.BLACK, activity.textColor);

        activity.binding.llStickerFont.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.rvFont.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/arvo.ttf"), stickerText.getTypeface());
        assertEquals(0, activity.selectedFontIndex);
    }

    // Job 6: saving
    private static ByteArrayOutputStream prepareSave(ImageEditBusinessActivity activity) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first insert gets id 1.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        return out;
    }

    private static void assertSavedAndPreviewed(ImageEditBusinessActivity activity, ByteArrayOutputStream out) {
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("IMG-\\d{14}\\.jpg"));
        assertEquals("Pictures/BrandPost/", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertEquals(activity.binding.frameLayout.getWidth(), saved.getWidth());
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(activity.imageUri.toString(), preview.getStringExtra("imgURI"));
        assertTrue(activity.isFinishing());
        shadowOf(activity.getContentResolver()).registerInputStream(activity.imageUri,
                new ByteArrayInputStream(out.toByteArray()));
        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveDeselectsStickersWritesTheFrameAndOpensThePreviewAfterTheAd() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        assertTrue(activity.canRequestReview);
        TextStickerView sticker = addSelectedText(activity);
        assertEquals(View.VISIBLE, sticker.findViewById(R.id.btn_delete).getVisibility());
        ByteArrayOutputStream out = prepareSave(activity);

        activity.binding.llSaveImage.performClick();
        assertEquals(View.INVISIBLE, sticker.findViewById(R.id.btn_delete).getVisibility());
        // The interstitial shows first; the preview opens once it has closed.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertSavedAndPreviewed(activity, out);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuSaveWithoutAnAdOpensThePreviewAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        assertFalse(activity.canRequestReview);
        ByteArrayOutputStream out = prepareSave(activity);
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        assertSavedAndPreviewed(activity, out);
    }

    @Test
    public void saveWithoutPermissionAsksAndARefusalShowsTheSettingsDialog() {
        ImageEditBusinessActivity activity = open("sale.png", "#000000");
        activity.binding.llSaveImage.performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1234, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        activity.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enable_permission_from_setting),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }
}
