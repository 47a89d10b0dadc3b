/*
 * Robolectric tests that drive ImageEditBusinessActivity through opening, template stepping and
 * row toggles, colour and font picks, and saving. Business rows go straight into the
 * BusinessDbHelper table before the editor starts, and StickersTest.startEditor opens the editor
 * with a colour string. Views are read from the one template currently inflated into flTemplate.
 * Work posted to the main looper is only checked after the looper is idled. The save tests
 * register output streams on the shadow content resolver before the click, so the bytes the save
 * writes can be decoded and measured.
 */
package com.fennodex.brandpost.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.fragment.HomeFragmentTest;
import app.sticker.StickersTest;
import app.sticker.TextStickerView;
import backend.BackendServer;
import database.BusinessDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ImageEditBusinessActivityTest {
    /**
     * Writes one tblBusiness row with a fixed email and address and a whitespace-only contact
     * number. The test below expects the first stored row to be selected as 1 and the second as 2,
     * so the order of calls matters.
     */
    private static void store(String name, String website, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("businessName", name);
        values.put("businessWebSite", website);
        values.put("businessEmail", "info@acme.example");
        values.put("businessContactNo", "  ");
        values.put("businessAddress", "1 Main St");
        values.put("businessImage", image);
        new BusinessDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("tblBusiness", null, values);
    }

    /**
     * Reads only the first child of flTemplate. The template test asserts that the frame holds
     * exactly one child at each step, so this child is the template on screen. A wrong type for T
     * fails with ClassCastException at the caller's assignment.
     */
    private static <T extends View> T inTemplate(ImageEditBusinessActivity activity, int id) {
        return activity.binding.flTemplate.getChildAt(0).findViewById(id);
    }

    private static String text(ImageEditBusinessActivity activity, int id) {
        return ((TextView) inTemplate(activity, id)).getText().toString();
    }

    /**
     * The label has the form "n / 3", for example "2 / 3" on the second template.
     */
    private static String step(ImageEditBusinessActivity activity) {
        return activity.binding.tvSelectedTemplate.getText().toString();
    }

    // Job 1: opening the editor
    @Test
    public void opensWithWallpaperColourAndFirstSavedBusiness() throws Exception {
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        // A 6×6 PNG lets the logo check compare a decoded width of 6 with what was stored.
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, logo);
        // The blank website " " is shown as "NA", as asserted below, while the second business
        // keeps its real website.
        store("Acme", " ", logo.toByteArray());
        store("Second", "www.second.example", null);
        BackendServer.ensureStarted();
        ImageEditBusinessActivity activity = StickersTest.startEditor("#FF0000");
        // The frame image arrives later, so the test waits until ivFrame holds a BitmapDrawable
        // before checking anything else.
        HomeFragmentTest.waitFor(() -> activity.binding.ivFrame.getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.binding.ivFrame.getDrawable() instanceof BitmapDrawable);

        // On opening, the first stored business is selected without any user action.
        assertEquals(1, activity.selectedBusiness);
        assertEquals("Acme", text(activity, R.id.tvBusinessName));
        assertEquals("NA", text(activity, R.id.tvWebsite));
        assertEquals("info@acme.example", text(activity, R.id.tvEmail));
        // The colour string "#FF0000" passed to startEditor becomes Color.RED on the template
        // text.
        assertEquals(Color.RED, ((TextView) inTemplate(activity, R.id.tvEmail)).getCurrentTextColor());
        ImageView ivLogo = inTemplate(activity, R.id.ivBusinessLogo);
        assertEquals(6, ((BitmapDrawable) ivLogo.getDrawable()).getBitmap().getWidth());

        // The template panel's spinner lists the businesses; choosing the second shows its details.
        activity.binding.llTemplate.performClick();
        // Idling lets the panel finish filling the spinner before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = activity.findViewById(R.id.spBusiness);
        assertEquals("Acme", ((TextView) spinner.getSelectedView()).getText().toString());
        // Spinner positions line up with selectedBusiness: position 1 shows the first stored
        // business while selectedBusiness is 1, and choosing position 2 gives 2.
        assertEquals("Second", ((TextView) spinner.getAdapter().getDropDownView(2, null, spinner)).getText().toString());
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.selectedBusiness);
        assertEquals("Second", text(activity, R.id.tvBusinessName));
        assertEquals("www.second.example", text(activity, R.id.tvWebsite));
        // The wallpaper colour still applies after the template is refilled for another business.
        assertEquals(Color.RED, ((TextView) inTemplate(activity, R.id.tvWebsite)).getCurrentTextColor());
    }

    @Test
    public void missingOrUnparsableColourIsBlackAndNoBusinessShowsPlaceholder() {
        // An unparsable colour falls back to Color.BLACK. With no stored rows, selectedBusiness
        // stays 0, the name shows a prompt and the logo view still gets a drawable.
        ImageEditBusinessActivity activity = StickersTest.startEditor("not-a-colour");
        assertEquals(Color.BLACK, activity.textColor);
        assertEquals(0, activity.selectedBusiness);
        assertEquals("Select business", text(activity, R.id.tvBusinessName));
        assertNotNull(((ImageView) inTemplate(activity, R.id.ivBusinessLogo)).getDrawable());
    }

    // Job 2: templates and toggles
    @Test
    public void previousAndNextStepWithinTheThreeTemplatesAndTogglesHideAndShowRows() {
        // Opening the template panel shows layoutEditor and hides layoutDefault, starting at step
        // "1 / 3".
        ImageEditBusinessActivity activity = StickersTest.startEditor("#000000");
        activity.binding.llTemplate.performClick();
        assertEquals(View.VISIBLE, activity.binding.layoutEditor.getVisibility());
        assertEquals(View.GONE, activity.binding.layoutDefault.getVisibility());
        assertEquals("1 / 3", step(activity));

        // Previous on the first step keeps "1 / 3", as the loop's first check shows, so stepping
        // does not wrap below template 1.
        activity.binding.llPrevious.performClick();
        int[] logoSizes = new int[3];
        // Next is pressed three times. The last press, on step 3, leaves "3 / 3" (checked after
        // the loop), so stepping does not wrap past the last template either.
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + " / 3", step(activity));
            assertEquals(1, activity.binding.flTemplate.getChildCount());
            logoSizes[i] = inTemplate(activity, R.id.ivBusinessLogo).getLayoutParams().width;
            activity.binding.llNext.performClick();
        }
        assertEquals("3 / 3", step(activity));
        // The three templates give the logo three different widths, which is how the test tells
        // them apart.
        assertTrue(logoSizes[0] != logoSizes[1] && logoSizes[1] != logoSizes[2] && logoSizes[0] != logoSizes[2]);
        activity.binding.llPrevious.performClick();
        assertEquals("2 / 3", step(activity));
        // Stepping back inflates template 2 again with its own logo width.
        assertEquals(logoSizes[1], inTemplate(activity, R.id.ivBusinessLogo).getLayoutParams().width);

        // Each toggle holds its icon and its label.
        ViewGroup[] toggles = {activity.binding.llBusinessImage, activity.binding.llWebsite, activity.binding.llEmail,
                activity.binding.llContact, activity.binding.llAddress};
        // rows[i] is the template row that toggles[i] controls, so both arrays must keep the same
        // order.
        int[] rows = {R.id.ivBusinessLogo, R.id.llWebsite, R.id.llEmail, R.id.llContactNo, R.id.llAddress};
        // When on, a toggle's label uses colorActive and its icon's GradientDrawable is
        // 0xFF1565C0. When off, the label is Color.BLACK and the icon is 0xFF9E9E9E.
        int active = activity.getColor(R.color.colorActive);
        for (int i = 0; i < toggles.length; i++) {
            ImageView icon = (ImageView) toggles[i].getChildAt(0);
            TextView label = (TextView) toggles[i].getChildAt(1);
            assertEquals(View.VISIBLE, inTemplate(activity, rows[i]).getVisibility());
            assertEquals(active, label.getCurrentTextColor());
            assertEquals(0xFF1565C0, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());

            // Each click turns one toggle off and hides only its matching row, leaving the rows
            // checked later in the loop visible.
            toggles[i].performClick();
            assertEquals(View.GONE, inTemplate(activity, rows[i]).getVisibility());
            assertEquals(Color.BLACK, label.getCurrentTextColor());
            assertEquals(0xFF9E9E9E, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        }
        // Off toggles stay off on another template.
        activity.binding.llNext.performClick();
        // The hidden state of the rows is carried over when the next template is inflated.
        assertEquals(View.GONE, inTemplate(activity, R.id.llEmail).getVisibility());
    }

    // Job 3: colour and font of the template
    @Test
    public void pickedColourAndFontApplyToTheTemplate() {
        ImageEditBusinessActivity activity = StickersTest.startEditor("#000000");
        activity.binding.llTemplate.performClick();
        activity.binding.llFontColor.performClick();
        // Swatch index 3 is expected to give 0xFFD32F2F, which then becomes textColor.
        StickersTest.pickSwatch(3);
        int colour = 0xFFD32F2F;
        assertEquals(colour, activity.textColor);
        activity.binding.llFont.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.binding.rvFont.getVisibility());
        // The font list has 14 entries. Tapping position 2 sets selectedFontIndex to 2, which maps
        // to the avenir_lt_std_roman asset.
        assertEquals(14, activity.binding.rvFont.getAdapter().getItemCount());
        activity.binding.rvFont.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, activity.selectedFontIndex);
        Typeface chosen = Typeface.createFromAsset(activity.getAssets(), "fonts/avenir_lt_std_roman.ttf");
        // Colour and typeface go to all five text rows of the current template.
        for (int id : new int[]{R.id.tvBusinessName, R.id.tvWebsite, R.id.tvEmail, R.id.tvContactNo, R.id.tvAddress}) {
            assertEquals(colour, ((TextView) inTemplate(activity, id)).getCurrentTextColor());
            assertEquals(chosen, ((TextView) inTemplate(activity, id)).getTypeface());
        }
        // Row icons are tinted with a MULTIPLY filter of the same colour. PorterDuffColorFilter
        // compares by colour and mode, so a fresh instance can be used in the check.
        for (int id : new int[]{R.id.ivWebSite, R.id.ivEmail, R.id.ivContactNo, R.id.ivAddress}) {
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY),
                    ((ImageView) inTemplate(activity, id)).getColorFilter());
        }
    }

    // Job 6: saving
    /** Grants the permission and catches what the save with this insert id (from 1) writes. */
    private static ByteArrayOutputStream prepareSave(ImageEditBusinessActivity activity, int insertId, ByteArrayOutputStream out) {
        // The shadow resolver hands out insert ids starting at 1, so the save's n-th insert in a
        // test writes to EXTERNAL_CONTENT_URI/n. That is why the failing test registers 1 and then
        // 2.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(activity.getContentResolver())
                .registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + insertId), out);
        return out;
    }

    /**
     * NATIVE graphics mode makes compressing and decoding produce real bitmaps, so the saved width
     * can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveDeselectsStickersWritesTheFrameAndOpensThePreviewAfterTheAd() {
        ImageEditBusinessActivity activity = StickersTest.startEditor("#000000");
        // An interstitial is already loaded in this setup, so the save takes the path that shows
        // the ad first.
        assertTrue(activity.adLoaded);
        StickersTest.addText(activity, "Sale");
        TextStickerView sticker = (TextStickerView) activity.overlays.get(0);
        // Selecting the sticker shows its delete button. After save, that button is INVISIBLE,
        // which shows the sticker was deselected.
        activity.stickerCallback.onSelected(sticker);
        assertEquals(View.VISIBLE, sticker.binding.deleteButton.getVisibility());
        ByteArrayOutputStream out = prepareSave(activity, 1, new ByteArrayOutputStream());

        activity.binding.llSaveImage.performClick();
        assertEquals(View.INVISIBLE, sticker.binding.deleteButton.getVisibility());
        // The interstitial shows first; the preview opens once it has closed.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The display name is "IMG-" plus 14 digits with a .jpg suffix, stored under
        // Pictures/BrandPost/.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("IMG-\\d{14}\\.jpg"));
        assertEquals("Pictures/BrandPost/", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        // The decoded image is as wide as frameLayout, so the saved image is the whole frame view.
        assertEquals(activity.binding.frameLayout.getWidth(), saved.getWidth());
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the saved URI as the string extra "imgURI", and the editor finishes
        // itself.
        assertEquals(activity.imageUri.toString(), preview.getStringExtra("imgURI"));
        assertTrue(activity.isFinishing());
        // The written bytes are served back for imageUri, so PreviewActivity can decode and show
        // them.
        shadowOf(activity.getContentResolver()).registerInputStream(activity.imageUri,
                new ByteArrayInputStream(out.toByteArray()));
        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuSaveWithoutAnAdOpensThePreviewAtOnce() {
        // With adLoaded false, the save skips the interstitial and starts the preview without
        // idling the looper.
        ImageEditBusinessActivity activity = StickersTest.startEditor("#000000");
        // No ad loaded (AdsTest covers offline loading).
        activity.adLoaded = false;
        // A failed write (a full disk) closes the progress and says so.
        prepareSave(activity, 1, new ByteArrayOutputStream() {
            @Override public void flush() throws IOException { throw new IOException("disk full"); }
        });
        activity.binding.llSaveImage.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.failed_to_save_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second save's insert gets id 2, so a working stream is registered under that id.
        prepareSave(activity, 2, new ByteArrayOutputStream());
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // The toolbar's action_save item runs the same save. A true return means the menu handled
        // it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
