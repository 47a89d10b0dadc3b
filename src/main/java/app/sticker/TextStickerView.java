package app.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fennodex.brandpost.R;

import app.helper.ViewBinder;
import app.ui.listeners.BaseActivity;
import databinding.StickerTextBinding;

/**
 * Text sticker container that inflates sticker_text, the text twin of StickerView. The move,
 * select, tap, scale, rotate and delete listeners share gesture state through its public fields.
 */
public final class TextStickerView extends FrameLayout {

    public FrameLayout.LayoutParams params;
    public FrameLayout.LayoutParams layParam;
    /**
     * Same object as this. Listeners move, scale and rotate it through this field.
     */
    public final TextStickerView self;
    public FrameLayout parentLayout;
    public int touchDownX = 0;
    public int touchDownY = 0;
    public int centerX = 0;
    public int centerY = 0;
    public float startRotation;
    public final StickerTextBinding binding;
    /**
     * Static, so it is shared by all text stickers. setState refreshes only this sticker's buttons.
     */
    public static boolean editMode = true;
    public final Context context;
    public int startLeft;
    public int startTop;
    public int startWidth;
    public int startHeight;
    /**
     * While true, the move, scale, rotate and delete listeners leave the sticker as it is.
     */
    public boolean locked;

    public void setState(boolean state) {
        editMode = state;
        updateButtons();
    }

    public void setText(String text) {
        binding.editText.setText(text);
        fitText();
    }

    public void setTextColor(int color) {
        binding.editText.setTextColor(color);
    }

    public void setTextSize(float size) {
        binding.editText.setTextSize(size);
        fitText();
    }

    public void setTypeface(Typeface typeface) {
        binding.editText.setTypeface(typeface);
        fitText();
    }

    /**
     * Sizes the box to its text plus the margin that the handles sit in, so that the sticker
     * covers only its text; the scale handle may enlarge it afterwards.
     */
    public void fitText() {
        binding.editText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int handles = 2 * ((MarginLayoutParams) binding.textLayout.getLayoutParams()).leftMargin;
        params.width = binding.editText.getMeasuredWidth() + handles;
        params.height = binding.editText.getMeasuredHeight() + handles;
        setLayoutParams(params);
    }

    /**
     * A sticker that the user has not moved or scaled yet starts below the stickers already in
     * the frame, so that it covers none of them, or at the top when no room is left below them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layParam != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != this && (child instanceof TextStickerView || child instanceof StickerView)) {
                LayoutParams placed = (LayoutParams) child.getLayoutParams();
                top = Math.max(top, placed.topMargin + placed.height);
            }
        }
        params.topMargin = top + params.height <= parent.getHeight() ? top : 0;
    }

    public TextStickerView(final BaseActivity context, TextStickerCallback callback) {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        self = this;

        final View view = inflater.inflate(R.layout.sticker_text, this, false);

        addView(view);

        // Look up every child view; a missing one is reported by its resource name.
        int missingId = R.id.btn_delete;
        ImageButton deleteButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_delete);
        if (deleteButton != null) {
            missingId = R.id.btn_rotate;
            ImageButton rotateButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_rotate);
            if (rotateButton != null) {
                missingId = R.id.btn_scale;
                ImageButton scaleButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_scale);
                if (scaleButton != null) {
                    missingId = R.id.editText;
                    EditText editText = (EditText) ViewBinder.findChildViewById(view, R.id.editText);
                    if (editText != null) {
                        missingId = R.id.lay_text;
                        RelativeLayout textLayout = (RelativeLayout) ViewBinder.findChildViewById(view, R.id.lay_text);
                        if (textLayout != null) {
                            RelativeLayout rootLayout = (RelativeLayout) view;
                            binding = new StickerTextBinding(deleteButton, rotateButton, scaleButton, editText, textLayout, rootLayout);

                            // New text stickers fit their text (fitText) until scaled.
                            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                            this.setLayoutParams(params);

                            // As in StickerView: the move listener is on the whole sticker, the
                            // select listener on the inner root; the tap listener selects on a
                            // touch of the text itself.
                            this.setOnTouchListener(new TextMoveListener(this));

                            rootLayout.setOnTouchListener(new TextSelectListener(this, callback));

                            editText.setOnTouchListener(new TextTapListener(this, callback));

                            editText.addTextChangedListener(new EditTextSizeWatcher(this));

                            scaleButton.setOnTouchListener(new TextScaleListener(this));

                            rotateButton.setOnTouchListener(new TextRotateListener(this));

                            deleteButton.setOnClickListener(new TextDeleteListener(this, callback));

                            updateButtons();
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Handles are made INVISIBLE rather than GONE, so they keep their layout space and the
     * sticker's size does not change.
     */
    public final void updateButtons() {
        if (editMode) {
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
