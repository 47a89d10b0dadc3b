/*
 * Drives the image editor activity under Robolectric to test text and logo stickers. The tests add
 * text through the dialog, select it, style it, move it and delete it. They ask for the image
 * permission and turn a picked, cropped image into a logo sticker. They also check the move,
 * scale, rotate, delete, lock and edit-mode rules of StickerView and TextStickerView inside a
 * parent laid out at a fixed 1000 by 1000 px. Static helpers build the editor, synthesize touch
 * events and run the common dialog steps, and most pixel values asserted below are traced from the
 * drag distances the tests send.
 */
package app.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import models.WallpaperInfo;

/** Text and logo stickers in the editor (jobs 4 and 5) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /** Opens the editor; ImageEditBusinessActivityTest uses it too. */
    public static ImageEditBusinessActivity startEditor(String textColor) {
        // The activity reads its wallpaper from the "wallpaperInfo" extra; textColor is given as a
        // hex string such as "#FFFFFF".
        WallpaperInfo info = new WallpaperInfo();
        info.imageUrl = "http://backend.example/images/sale.png";
        info.textColor = textColor;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditBusinessActivity.class)
                .putExtra("wallpaperInfo", info);
        ImageEditBusinessActivity a = Robolectric.buildActivity(ImageEditBusinessActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms instead of only draining ready tasks, so posts
        // delayed within that window also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static MotionEvent ev(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the views.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        // A drag is one down and one move with no up, so the view's handler sees the whole
        // displacement in a single move event.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + dx, y + dy));
    }

    /** Turns the rotate handle a quarter around the laid-out sticker's centre: 1 clockwise, -1 back. */
    private static void rotateQuarter(View rotate, View sticker, int direction) {
        // The centre comes from the laid-out edges in the parent's coordinates, so the sticker
        // must have been laid out first.
        int cx = (sticker.getLeft() + sticker.getRight()) / 2, cy = (sticker.getTop() + sticker.getBottom()) / 2;
        // The touch starts 100 px right of the centre and moves to 100 px below it for direction
        // 1, or above it for -1, a 90-degree turn, clockwise on screen for 1 since y grows
        // downward.
        rotate.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, cx + 100, cy));
        rotate.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, cx, cy + 100 * direction));
    }

    /** Taps a swatch of the showing colour picker. */
    public static void pickSwatch(int index) {
        // The swatches are the children of the custom frame's first child, so index counts from
        // the first swatch.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ((ViewGroup) custom.getChildAt(0)).getChildAt(index).performClick();
    }

    public static AlertDialog addText(ImageEditBusinessActivity a, String text) {
        a.binding.llAddText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        // Taps Add; the dialog is returned so callers can check whether it stayed open.
        dialog.findViewById(R.id.tvAdd).performClick();
        return dialog;
    }

    /** Adds the views to the parent and lays it out at 1000 x 1000. */
    private static FrameLayout layout(FrameLayout parent, View... views) {
        // Called with no views, this just measures and lays out the parent again, which the tests
        // use to refresh positions after a margin or size change.
        for (View v : views) parent.addView(v);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Exact 1000 px specs fix the parent's size, so the margin bounds asserted in the tests
        // are relative to 1000.
        parent.layout(0, 0, 1000, 1000);
        return parent;
    }

    @Test
    public void textStickerIsAddedEditedMovedAndDeleted() {
        ImageEditBusinessActivity a = startEditor("#FFFFFF");
        // Whitespace-only text is refused: a toast asks for text, the dialog stays open and no
        // overlay is added.
        AlertDialog dialog = addText(a, "   ");
        assertEquals(a.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(a.overlays.isEmpty());

        // Valid text closes the dialog.
        assertFalse(addText(a, "Hello").isShowing());
        addText(a, "World");
        // Lets both stickers be laid out, so the second one's top can be compared with the first
        // one's bottom.
        idle();
        assertEquals(2, a.overlays.size());
        TextStickerView t = (TextStickerView) a.overlays.get(0), other = (TextStickerView) a.overlays.get(1);
        assertSame(a.binding.frameLayout, t.getParent());
        EditText text = t.binding.editText, otherText = other.binding.editText;
        assertEquals("Hello", text.getText().toString());
        assertEquals(t.getBottom(), other.getTop()); // the second starts below the first

        // A touch selects it: its panel shows, the other's handles hide.
        text.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        // A down event on the sticker's own EditText is enough to select it.
        assertSame(t, a.selectedText);
        assertEquals(View.VISIBLE, a.binding.layoutStickerText.getVisibility());
        // The other sticker's handles use INVISIBLE, so they keep their layout space.
        assertEquals(View.INVISIBLE, other.binding.scaleButton.getVisibility());

        // Font, colour and size go to the selected sticker only.
        Typeface font = text.getTypeface(), otherFont = otherText.getTypeface();
        float otherSize = otherText.getTextSize();
        a.binding.llStickerFont.performClick();
        idle();
        // Row 1 of the font list gives a typeface different from the current one.
        a.binding.rvFont.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(font, text.getTypeface());
        a.binding.llStickerFontColor.performClick();
        // Swatch 3 of the picker is the colour asserted on the next line.
        pickSwatch(3);
        assertEquals(0xFFD32F2F, text.getCurrentTextColor());
        a.binding.llStickerFontSize.performClick();
        assertEquals(View.VISIBLE, a.binding.skbFontSize.getVisibility());
        // The seek bar's progress is taken as a size in sp, so 40 becomes 40 sp converted with the
        // display metrics.
        a.binding.skbFontSize.setProgress(40);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                a.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
        // The second sticker keeps its font, black colour and size, so the styling reached the
        // selected one only.
        assertSame(otherFont, otherText.getTypeface());
        assertEquals(Color.BLACK, otherText.getCurrentTextColor());
        assertEquals(otherSize, otherText.getTextSize(), 0.01f);

        // The box fits its text and the handles' 12 px margin, refitted after the size change.
        idle();
        // The 12 px handle margin on both sides adds 24 to each dimension of the text.
        assertEquals(text.getWidth() + 24, t.getWidth());
        assertEquals(text.getHeight() + 24, t.getHeight());
        // The box is under half the frame's width, so it wraps its text rather than filling the
        // parent.
        assertTrue(t.getWidth() < a.binding.frameLayout.getWidth() / 2);
        int[] before = new int[2], after = new int[2];
        text.getLocationInWindow(before);
        drag(t, 2, t.getHeight() - 2, 30, 40); // the bare bottom-left corner
        // The margins equal the drag distance, so this sticker starts at margins 0 and 0.
        assertEquals(30, t.params.leftMargin);
        assertEquals(40, t.params.topMargin);
        idle();
        // After another layout pass, the text itself has moved on screen by the same 30 and 40 px.
        text.getLocationInWindow(after);
        assertEquals(30, after[0] - before[0]);
        assertEquals(40, after[1] - before[1]);

        // Deleting returns to the default panel.
        t.binding.deleteButton.performClick();
        // Delete detaches the sticker from the frame and switches the panel back to the default
        // one.
        assertNull(t.getParent());
        assertEquals(View.VISIBLE, a.binding.layoutDefault.getVisibility());
        assertEquals(View.GONE, a.binding.layoutStickerText.getVisibility());
    }

    @Test
    public void logoStickerAsksPermissionCropsAndIsAdded() throws Exception {
        ImageEditBusinessActivity a = startEditor("#FFFFFF");
        ShadowActivity sa = shadowOf(a);
        String perm = Manifest.permission.READ_MEDIA_IMAGES;

        // Missing permission: it is asked for; a denial without rationale shows the settings dialog.
        a.binding.llAddImage.performClick();
        // 1234 is the editor's request code; Robolectric also records the system permission screen
        // as a started activity, which is checked next.
        assertEquals(1234, sa.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sa.getNextStartedActivity().getAction());
        // Robolectric doesn't answer the request itself, so the denial is passed to the activity
        // directly.
        a.onRequestPermissionsResult(1234, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = sa.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.getAction());
        assertEquals("package:" + a.getPackageName(), open.getDataString());

        // Granted: pick an image, crop it, and a logo sticker appears, also in an editor opened
        // without a wallpaper.
        shadowOf(a.getApplication()).grantPermissions(perm);
        a.binding.llAddImage.performClick();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 60 by 40 PNG into the cache directory, so the crop step has a file to
        // read.
        File source = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picked file as a file: URI in the result data; the editor then starts the
        // crop activity with it.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop activity is only created from the editor's intent, and whatever result it has
        // set is handed back to the editor as RESULT_OK.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        sa.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        assertEquals(1, a.overlays.size());
        StickerView s = (StickerView) a.overlays.get(0);
        assertSame(a.binding.frameLayout, s.getParent());
        // The sticker keeps its logo as a URI string, and the file it points to must be non-empty.
        assertTrue(new File(Uri.parse(s.logo).getPath()).length() > 0);
        assertEquals(200, s.getWidth());

        // Built without an intent, so this editor has no wallpaperInfo extra.
        ImageEditBusinessActivity bare = Robolectric.buildActivity(ImageEditBusinessActivity.class).setup().get();
        ShadowActivity sb = shadowOf(bare);
        bare.binding.llAddImage.performClick();
        sb.receiveResult(sb.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent cropBare = sb.getNextStartedActivityForResult().intent;
        UCropActivity bareCropper = Robolectric.buildActivity(UCropActivity.class, cropBare).create().get();
        sb.receiveResult(cropBare, Activity.RESULT_OK, shadowOf(bareCropper).getResultIntent());
        assertSame(bare.binding.frameLayout, bare.overlays.get(0).getParent());
    }

    @Test
    public void imageStickerGestureRules() {
        ImageEditBusinessActivity a = startEditor("#FFFFFF");
        // The callbacks log into this list, noting whether the sticker is still in the parent when
        // each fires.
        List<String> calls = new ArrayList<>();
        FrameLayout parent = new FrameLayout(a);
        StickerView s = new StickerView(a, new StickerCallback() {
            @Override public void onSelected(StickerView view) { calls.add("selected"); }
            @Override public void onDeleted() { calls.add("deleted, attached=" + (parent.getChildCount() > 0)); }
        });
        // The sticker is laid out in the 1000 px parent at margins 0 and 0, 200 px wide.
        layout(parent, s);
        parent.setOnClickListener(v -> calls.add("parent click, attached=" + (s.getParent() != null)));

        // Move: a 200 px sticker's left margin stays within (-133, 934), else it is kept.
        drag(s, 100, 2, 800, 10);
        assertEquals("selected", calls.get(0));
        assertEquals(800, s.params.leftMargin);
        assertEquals(10, s.params.topMargin);
        assertEquals(-1000, s.params.rightMargin);
        // This drag would give a left margin of 1750 and a top of -140; 1750 is past 934, so the
        // move is dropped and the last accepted 800 and 10 remain.
        drag(s, 100, 2, 950, -150);
        assertEquals(800, s.getLastLeft());
        assertEquals(10, s.getLastTop());

        // Scale: grows evenly, never to 70 px or less; rotated by 90, a drag down widens it.
        drag(s.binding.scaleButton, 0, 0, 30, 0);
        assertEquals(260, s.params.width);
        assertEquals(770, s.params.leftMargin);
        assertEquals(200, s.params.height);
        // Shrinking by 100 on each side would give 60, which is 70 or less, so the width stays
        // 260.
        drag(s.binding.scaleButton, 0, 0, -100, 0);
        assertEquals(260, s.getLastWidth());
        layout(parent);
        s.setRotation(90);
        // At 90 degrees, a 20 px drag down counts along the width: 260 + 2 * 20 = 300, with the
        // height still 200.
        drag(s.binding.scaleButton, 0, 0, 0, 20);
        assertEquals(300, s.params.width);
        assertEquals(200, s.params.height);
        layout(parent);
        // Still at 90 degrees, 30 px right now shrinks the height: 200 - 2 * 30 = 140, while the
        // width stays 300.
        drag(s.binding.scaleButton, 0, 0, 30, 0);
        assertEquals(300, s.params.width);
        assertEquals(140, s.params.height);

        // Rotate: start rotation plus the drag's angle (270 for a quarter back), modulo 360.
        layout(parent);
        // From 300 degrees, a quarter turn back adds 270: 300 + 270 = 570, and 570 mod 360 = 210.
        s.setRotation(300);
        rotateQuarter(s.binding.rotateButton, s, -1);
        assertEquals(210f, s.getRotation(), 0.01f);

        // Delete: the parent's click runs while attached, the callback after removal.
        s.binding.deleteButton.performClick();
        assertEquals("parent click, attached=true", calls.get(calls.size() - 2));
        assertEquals("deleted, attached=false", calls.get(calls.size() - 1));
    }

    @Test
    public void textStickerLockAndEditModeRules() {
        ImageEditBusinessActivity a = startEditor("#FFFFFF");
        // The array gives the anonymous callback a slot it can write, since a captured local must
        // be effectively final.
        TextStickerView[] selected = {null};
        TextStickerCallback callback = new TextStickerCallback() {
            @Override public void onSelected(TextStickerView view) { selected[0] = view; }
            @Override public void onDeleted() { }
        };
        TextStickerView t = new TextStickerView(a, callback), u = new TextStickerView(a, callback);
        // The size is set before layout, so t measures 300 by 150 in the parent.
        t.params.width = 300;
        t.params.height = 150;
        // Both stickers share one parent, and u later serves as the other sticker for the
        // edit-mode checks.
        FrameLayout parent = layout(new FrameLayout(a), t, u);

        // Runs the same scale, rotate and move in the locked and the unlocked case; the layout
        // call in between gives rotateQuarter the centre after scaling.
        Runnable gestures = () -> {
            drag(t.binding.scaleButton, 0, 0, 50, 0);
            layout(parent);
            rotateQuarter(t.binding.rotateButton, t, 1);
            drag(t, 200, 2, -250, 40);
        };
        // Locked: every gesture, and delete, leave it as it is.
        t.locked = true;
        gestures.run();
        // Delete is tapped too, and while locked the sticker stays in its parent.
        t.binding.deleteButton.performClick();
        assertEquals(300, t.params.width);
        assertEquals(0, t.params.topMargin);
        assertEquals(0, t.getRotation(), 0);
        assertSame(parent, t.getParent());

        // Unlocked: it scales and turns; the move's step past the left bound is refused.
        t.locked = false;
        gestures.run();
        // Unlocked, 300 + 2 * 50 = 400 wide, and the clockwise quarter turn gives 90 degrees.
        assertEquals(400, t.params.width);
        // The scale moved the left margin to -50; the move's -250 step would pass the left bound,
        // so only that step is refused, while the 40 down is taken.
        assertEquals(-50, t.params.leftMargin);
        assertEquals(40, t.params.topMargin);
        assertEquals(90f, t.getRotation(), 0.01f);
        layout(parent);
        // At 90 degrees, 30 px right changes the height: 150 - 2 * 30 = 90, and the top margin
        // moves down 30, from 40 to 70, keeping the centre.
        drag(t.binding.scaleButton, 0, 0, 30, 0);
        assertEquals(400, t.params.width);
        assertEquals(90, t.params.height);
        assertEquals(70, t.params.topMargin);

        // Selecting one turns the shared editMode on; updateButtons shows the other's handles.
        u.setState(false);
        assertNull(u.binding.textLayout.getBackground());
        selected[0] = null;
        // Touching t selects it and turns on editMode, a static flag shared by every instance.
        t.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 2));
        assertTrue(TextStickerView.editMode);
        assertSame(t, selected[0]);
        // With editMode on, updateButtons on u shows its delete handle and gives its text a
        // background again.
        u.updateButtons();
        assertEquals(View.VISIBLE, u.binding.deleteButton.getVisibility());
        assertNotNull(u.binding.textLayout.getBackground());
    }
}
