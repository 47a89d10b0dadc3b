package listeners;

import android.view.View;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

/**
 * The editor's llNext button: steps to the next template. ImageNavClickListener type 0 is its
 * previous-template twin. Nothing happens on the last template.
 */
public final class ImageNextClickListener implements View.OnClickListener {
    public final ImageEditBusinessActivity activity;

    public ImageNextClickListener(ImageEditBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.selectedTemplate < activity.templates.size() - 1) {
            activity.selectedTemplate++;
            activity.renderTemplate();
        }
    }
}
