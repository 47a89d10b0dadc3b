package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import models.WallpaperInfo;

/** Text and logo stickers in the editor (issue 6, jobs 4 and 5) and the gesture rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private static ImageEditBusinessActivity startEditor() {
        WallpaperInfo info = new WallpaperInfo();
        info.imageUrl = "http://backend.example/images/none.png";
        info.textColor = "#FFFFFF";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ImageEditBusinessActivity.class).putExtra("wallpaperInfo", info);
        ImageEditBusinessActivity a = Robolectric.buildActivity(ImageEditBusinessActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** A press at (x, y) dragged to (x + dx, y + dy), dispatched to the view. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    /** Drags the rotate handle a quarter turn clockwise around the sticker's centre. */
    private static void rotateQuarter(View rotate, FrameLayout sticker, FrameLayout.LayoutParams p) {
        int[] loc = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(loc);
        int cx = loc[0] + p.leftMargin + sticker.getWidth() / 2;
        int cy = loc[1] + p.topMargin + sticker.getHeight() / 2;
        rotate.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, cx + 100, cy));
        rotate.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, cx, cy + 100));
    }

    private static <T> List<T> children(ViewGroup parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) found.add(type.cast(parent.getChildAt(i)));
        }
        return found;
    }

    private static AlertDialog addText(ImageEditBusinessActivity a, String text) {
        a.binding.llAddText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.etText)).setText(text);
        dialog.findViewById(R.id.tvAdd).performClick();
        return dialog;
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void textStickerIsAddedEditedMovedAndDeleted() {
        ImageEditBusinessActivity a = startEditor();
        AlertDialog dialog = addText(a, "   ");
        assertEquals(a.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(children(a.binding.frameLayout, TextStickerView.class).isEmpty());

        assertFalse(addText(a, "Hello").isShowing());
        addText(a, "World");
        idle();
        List<TextStickerView> texts = children(a.binding.frameLayout, TextStickerView.class);
        assertEquals(2, texts.size());
        TextStickerView t = texts.get(0), other = texts.get(1);
        assertEquals("Hello", t.binding.editText.getText().toString());
        assertEquals(Color.BLACK, t.binding.editText.getCurrentTextColor());

        // A touch on the text selects it: its panel and handles show, the other's hide.
        t.binding.editText.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        assertSame(t, a.selectedText);
        assertEquals(View.VISIBLE, a.binding.layoutStickerText.getVisibility());
        assertEquals(View.VISIBLE, t.binding.scaleButton.getVisibility());
        assertEquals(View.INVISIBLE, other.binding.scaleButton.getVisibility());

        // Font, colour and size go to the selected sticker only.
        Typeface otherFont = other.binding.editText.getTypeface();
        Typeface font = t.binding.editText.getTypeface();
        a.binding.llStickerFont.performClick();
        idle();
        assertEquals(View.VISIBLE, a.binding.rvFont.getVisibility());
        a.binding.rvFont.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(font, t.binding.editText.getTypeface());
        assertSame(otherFont, other.binding.editText.getTypeface());

        a.binding.llStickerFontColor.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        GridLayout palette = findGrid(picker.getWindow().getDecorView());
        palette.getChildAt(3).performClick();
        assertEquals(0xFFD32F2F, t.binding.editText.getCurrentTextColor());
        assertEquals(Color.BLACK, other.binding.editText.getCurrentTextColor());

        a.binding.llStickerFontSize.performClick();
        assertEquals(View.VISIBLE, a.binding.skbFontSize.getVisibility());
        float otherSize = other.binding.editText.getTextSize();
        a.binding.skbFontSize.setProgress(40);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                a.getResources().getDisplayMetrics()), t.binding.editText.getTextSize(), 0.01f);
        assertEquals(otherSize, other.binding.editText.getTextSize(), 0.01f);
        idle();

        // Move by its border, scale and rotate by their handles.
        drag(t, t.getWidth() / 2f, 2, 30, 40);
        assertEquals(30, t.params.leftMargin);
        assertEquals(40, t.params.topMargin);
        idle();
        int w = t.getWidth();
        drag(t.binding.scaleButton, 500, 500, 30, 0);
        assertEquals(w + 60, t.params.width);
        assertEquals(0, t.params.leftMargin);
        idle();
        rotateQuarter(t.binding.rotateButton, t, t.params);
        assertEquals(90f, t.getRotation(), 0.01f);

        // Deleting returns to the default panel.
        t.binding.deleteButton.performClick();
        assertNull(t.getParent());
        assertEquals(View.VISIBLE, a.binding.layoutDefault.getVisibility());
        assertEquals(View.GONE, a.binding.layoutStickerText.getVisibility());
    }

    private static GridLayout findGrid(View v) {
        if (v instanceof GridLayout) return (GridLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridLayout g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void logoStickerAsksPermissionCropsAndIsAdded() throws Exception {
        ImageEditBusinessActivity a = startEditor();
        ShadowActivity sa = shadowOf(a);
        String perm = Manifest.permission.READ_MEDIA_IMAGES;

        // Missing permission: it is asked for; a denial without rationale shows the settings dialog.
        a.binding.llAddImage.performClick();
        assertEquals(1234, sa.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sa.getNextStartedActivity().getAction());
        a.onRequestPermissionsResult(1234, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = sa.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.getAction());
        assertEquals("package:" + a.getPackageName(), open.getDataString());

        // Granted: pick an image, crop it, and a logo sticker appears.
        shadowOf(a.getApplication()).grantPermissions(perm);
        a.binding.llAddImage.performClick();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File source = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        sa.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        List<StickerView> logos = children(a.binding.frameLayout, StickerView.class);
        assertEquals(1, logos.size());
        StickerView s = logos.get(0);
        assertTrue(new File(Uri.parse(s.logo).getPath()).length() > 0);
        assertEquals(200, s.getWidth());

        drag(s, 100, 2, 30, 40);
        assertEquals(30, s.params.leftMargin);
        assertEquals(40, s.params.topMargin);
        drag(s.binding.scaleButton, 500, 500, 30, 0);
        assertEquals(260, s.params.width);
        assertEquals(0, s.params.leftMargin);
        idle();
        rotateQuarter(s.binding.rotateButton, s, s.params);
        assertEquals(90f, s.getRotation(), 0.01f);
        assertEquals(90f, s.getAngle(), 0.01f);
        s.binding.deleteButton.performClick();
        assertNull(s.getParent());
    }

    /** Move bounds, scale limits and rotation-aware scaling, rotation wrap-around, delete order. */
    @Test
    public void imageStickerGestureRules() {
        ImageEditBusinessActivity a = startEditor();
        final List<String> calls = new ArrayList<>();
        final FrameLayout parent = new FrameLayout(a);
        final StickerView s = new StickerView(a, new StickerCallback() {
            @Override public void onSelected(StickerView view) { calls.add("selected"); }
            @Override public void onDeleted() { calls.add("deleted, attached=" + (parent.getChildCount() > 0)); }
        });
        parent.addView(s);
        parent.setOnClickListener(v -> calls.add("parent click, attached=" + (s.getParent() != null)));
        layout(parent, 1000, 1000);

        // Move: a 200 px sticker's left margin must stay within (-133, 1000 - 66); else it keeps its value.
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 2));
        assertEquals("selected", calls.get(0));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100 + 800, 2 + 10));
        assertEquals(800, s.params.leftMargin);
        assertEquals(10, s.params.topMargin);
        assertEquals(-1000, s.params.rightMargin);
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100 + 950, 2 - 150));
        assertEquals(800, s.getLastLeft());
        assertEquals(10, s.getLastTop());

        // Scale: grows evenly, never to 70 px or less.
        View scale = s.binding.scaleButton;
        scale.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        scale.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 0));
        assertEquals(260, s.params.width);
        assertEquals(770, s.params.leftMargin);
        assertEquals(200, s.params.height);
        scale.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, -100, 0));
        assertEquals(260, s.getLastWidth());
        // Rotated by 90, a drag down widens it.
        layout(parent, 1000, 1000);
        s.setRotation(90);
        scale.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        scale.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 20));
        assertEquals(300, s.params.width);
        assertEquals(200, s.params.height);

        // Rotate: the drag's angle is added to the start rotation, modulo 360.
        layout(parent, 1000, 1000);
        s.setRotation(300);
        rotateQuarter(s.binding.rotateButton, s, s.params);
        assertEquals(30f, s.getRotation(), 0.01f);
        int cx = s.params.leftMargin + s.getWidth() / 2, cy = s.params.topMargin + s.getHeight() / 2;
        s.setRotation(0);
        s.binding.rotateButton.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, cx, cy + 100));
        s.binding.rotateButton.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, cx + 100, cy));
        assertEquals(270f, s.getAngle(), 0.01f);

        // Delete: the parent's click runs while attached, the callback after removal.
        s.binding.deleteButton.performClick();
        assertEquals("parent click, attached=true", calls.get(calls.size() - 2));
        assertEquals("deleted, attached=false", calls.get(calls.size() - 1));
    }

    /** Locked text stickers ignore every gesture; editMode is shared by all text stickers. */
    @Test
    public void textStickerLockAndEditModeRules() {
        ImageEditBusinessActivity a = startEditor();
        final List<TextStickerView> selected = new ArrayList<>();
        final int[] deleted = {0};
        TextStickerCallback callback = new TextStickerCallback() {
            @Override public void onSelected(TextStickerView view) { selected.add(view); }
            @Override public void onDeleted() { deleted[0]++; }
        };
        FrameLayout parent = new FrameLayout(a);
        TextStickerView t = new TextStickerView(a, callback), u = new TextStickerView(a, callback);
        parent.addView(t);
        parent.addView(u);
        t.params.width = 300;
        t.params.height = 150;
        layout(parent, 1000, 1000);

        t.locked = true;
        rotateQuarter(t.binding.rotateButton, t, t.params);
        drag(t.binding.scaleButton, 0, 0, 50, 0);
        drag(t, 150, 2, 40, 40);
        t.binding.deleteButton.performClick();
        assertEquals(300, t.params.width);
        assertEquals(0, t.params.leftMargin);
        assertEquals(0, t.getRotation(), 0);
        assertSame(parent, t.getParent());
        assertEquals(0, deleted[0]);

        t.locked = false;
        rotateQuarter(t.binding.rotateButton, t, t.params);
        assertEquals(90f, t.getRotation(), 0.01f);
        drag(t, 150, 2, -250, 40);
        assertEquals(0, t.params.leftMargin);
        assertEquals(40, t.params.topMargin);

        // setState(false) hides this one's handles; selecting another turns editMode on for all.
        u.setState(false);
        assertEquals(View.INVISIBLE, u.binding.deleteButton.getVisibility());
        assertNull(u.binding.textLayout.getBackground());
        t.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 2));
        assertTrue(TextStickerView.editMode);
        assertSame(t, selected.get(selected.size() - 1));
        assertEquals(View.INVISIBLE, u.binding.deleteButton.getVisibility());
        u.updateButtons();
        assertEquals(View.VISIBLE, u.binding.deleteButton.getVisibility());
        assertNotNull(u.binding.textLayout.getBackground());

        u.binding.deleteButton.performClick();
        assertEquals(1, deleted[0]);
        assertEquals(1, parent.getChildCount());
    }
}
