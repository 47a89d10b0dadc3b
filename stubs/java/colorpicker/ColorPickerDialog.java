// Stand-in for the colour picker library, which cannot be had here. It offers what the editor
// calls: new ColorPickerDialog(context, listener), the public dialog and show().
package colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a palette of colour swatches. A tap on a swatch reports its colour and leaves the
 * dialog open (the listener may dismiss it); Cancel reports onCancel and closes.
 */
public class ColorPickerDialog {

    public interface OnColorPickedListener {
        void onCancel();

        void onColorPicked(ColorPickerDialog picker, int color);
    }

    static final int[] PALETTE = {
            0xFF000000, 0xFF616161, 0xFFFFFFFF, 0xFFD32F2F, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF1565C0, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548,
    };

    public final AlertDialog dialog;

    public ColorPickerDialog(Context context, final OnColorPickedListener listener) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridLayout palette = new GridLayout(context);
        palette.setColumnCount(4);
        for (final int color : PALETTE) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorPicked(ColorPickerDialog.this, color);
                }
            });
            palette.addView(swatch);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(palette)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
