/*
 * Handles two clicks, chosen by type. Type 0 needs an ImageEditBusinessActivity host and moves the
 * editor back one template, redrawing it. Any other type needs a MyBusinessFragment host and opens
 * AddBusinessActivity with the "add" action, followed by the fragment's slide transition.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.fennodex.brandpost.activity.AddBusinessActivity;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

import app.fragment.MyBusinessFragment;

public final class ImageNavClickListener implements View.OnClickListener {
    public final Object host;
    public final int type;

    public ImageNavClickListener(int type, Object host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                // Step back to the previous template
                ImageEditBusinessActivity activity = (ImageEditBusinessActivity) host;
                // At index 0, or when the index is past the list end, nothing changes. For
                // example, with 5 templates and index 3, it becomes 2 and renderTemplate draws
                // that template.
                if (activity.selectedTemplate != 0 && activity.selectedTemplate <= activity.templates.size() - 1) {
                    activity.selectedTemplate--;
                    activity.renderTemplate();
                }
            }
            default -> {
                MyBusinessFragment fragment = (MyBusinessFragment) host;
                Intent intent = new Intent(fragment.getActivity(), AddBusinessActivity.class);
                intent.putExtra("action", "add");
                fragment.startActivity(intent);
                fragment.applySlideTransition();
            }
        }
    }
}
