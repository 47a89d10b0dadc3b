/*
 * A FrameLayout sticker that inflates its layout, binds the child views and hands touch handling
 * to separate listener objects, which read and write its public fields. The drag, rotate and
 * resize listeners share touchDownX and touchDownY, and each overwrites them on its own press.
 * Drag and resize write their geometry into params, layParam and the last fields, and rotate
 * writes angle; the getters expose all of these. The static editMode flag is shared by every
 * StickerView, and updateButtons shows or hides this instance's handles to match it.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennodex.brandpost.R;

import app.ui.listeners.BaseActivity;
import databinding.StickerBinding;
import app.helper.ViewBinder;

public final class StickerView extends FrameLayout {

    public Bitmap currentBitmap;
    /**
     * Layout params the listeners edit. The constructor sets them to 200×200, the rotate and scale
     * listeners re-read them from the view before use, and the drag listener uses them as they
     * are.
     */
    public FrameLayout.LayoutParams params;
    public FrameLayout.LayoutParams layParam;
    public final StickerView self;
    public FrameLayout parentLayout;
    /**
     * The meaning depends on the last press: offset from the margins when dragging, vector from
     * the center when rotating, raw press point when resizing.
     */
    public int touchDownX = 0;
    public int touchDownY = 0;
    public int centerX = 0;
    public int centerY = 0;
    public float startRotation;
    public float angle;
    public final StickerBinding binding;
    /**
     * Static, so setting it from any sticker or select listener affects all instances, but only
     * the instance whose updateButtons runs redraws its handles.
     */
    public static boolean editMode = true;
    public final Context context ;
    public int startLeft;
    public int startTop;
    public int startWidth;
    public int startHeight;
    public int lastTop;
    public int lastLeft;
    public int lastWidth;
    public int lastHeight;
    /**
     * The URL given to setLogo; the scale listener reloads it into the profile image on every
     * move.
     */
    public String logo;

    public float getAngle() {
        return angle;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Matrix getImgMatrix() {
        return binding.image.getImageMatrix();
    }

    public int getLastHeight() {
        return lastHeight;
    }

    public int getLastLeft() {
        return lastLeft;
    }

    public int getLastTop() {
        return lastTop;
    }

    public int getLastWidth() {
        return lastWidth;
    }

    public FrameLayout.LayoutParams getLayParam() {
        return layParam;
    }

    public void setLogo(String url){
        logo = url;
        Glide.with(context).load(url).into(binding.profileImage);
    }

    public void setState(boolean state){
        editMode = state;
        updateButtons();
    }

    public void setMatrix(Matrix mMatrixToFit) {
        binding.image.setImageMatrix(mMatrixToFit);
    }

    public void setImage(Bitmap bitmap){
        currentBitmap = bitmap;
        // Glide's disk cache is turned off for this request; the bitmap is also kept in
        // currentBitmap for getCurrentBitmap.
        Glide.with(context).asDrawable().load(bitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(binding.image);
    }
    public StickerView(final BaseActivity context, StickerCallback callback) {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        self = this;

        // Inflated without attaching and then added explicitly, so the layout root becomes this
        // view's only child.
        final View view = inflater.inflate(R.layout.sticker_image, this, false);

        addView(view);

        // Look up every child view; a missing one is reported by its resource name.
        int missingId = R.id.btn_delete;
        // Each successful lookup advances missingId to the next required id, and profile_image's
        // id is set after its lookup fails. The exception therefore names the first view not
        // found, e.g. btn_scale when the scale button is absent.
        ImageButton deleteButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_delete);
        if (deleteButton != null) {
            missingId = R.id.btn_rotate;
            ImageButton rotateButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_rotate);
            if (rotateButton != null) {
                missingId = R.id.btn_scale;
                ImageButton scaleButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_scale);
                if (scaleButton != null) {
                    missingId = com.yalantis.ucrop.R.id.image;
                    ImageView image = (ImageView) ViewBinder.findChildViewById(view, com.yalantis.ucrop.R.id.image);
                    if (image != null) {
                        missingId = R.id.lay_text;
                        RelativeLayout textLayout = (RelativeLayout) ViewBinder.findChildViewById(view, R.id.lay_text);
                        if (textLayout != null) {
                            RelativeLayout rootLayout = (RelativeLayout) view;
                            ImageView profileImage = (ImageView) ViewBinder.findChildViewById(view, R.id.profile_image);
                            if (profileImage != null) {
                                binding = new StickerBinding(deleteButton, rotateButton, scaleButton, image, textLayout, rootLayout, profileImage);

                                // The sticker starts at 200×200 pixels with zero margins, which
                                // the listeners then edit.
                                params = new FrameLayout.LayoutParams(200, 200);

                                this.setLayoutParams(params);

                                this.setOnTouchListener(new StickerMoveListener(this));

                                rootLayout.setOnTouchListener(new StickerSelectListener(this, callback));

                                scaleButton.setOnTouchListener(new StickerScaleListener(this));


                                rotateButton.setOnTouchListener(new StickerRotateListener(this));


                                deleteButton.setOnClickListener(new StickerDeleteListener(this, callback));

                                updateButtons();
                                return;
                            }
                            missingId = R.id.profile_image;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Handles become INVISIBLE rather than GONE, so they keep their layout space and the sticker's
     * size does not change when edit mode toggles. The text layout has a border only in edit mode.
     */
    public final void updateButtons(){
        if(editMode){
            binding.deleteButton.setVisibility(VISIBLE);
            binding.rotateButton.setVisibility(VISIBLE);
            binding.scaleButton.setVisibility(VISIBLE);
            binding.textLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_border_transparent));
        } else {
            binding.deleteButton.setVisibility(INVISIBLE);
            binding.rotateButton.setVisibility(INVISIBLE);
            binding.scaleButton.setVisibility(INVISIBLE);
            binding.textLayout.setBackground(null);
        }
    }
}
