/*
 * Opens PreviewActivity for a tapped creation. It sends the file path, a Uri built from that path
 * and a review flag, then runs the fragment's slide transition. Nothing happens when the adapter
 * has no listener.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fennodex.brandpost.activity.PreviewActivity;

import app.fragment.MyCreationFragment;
import app.util.FileUriHelper;

public final class CreationClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public CreationClickListener(CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CreationAdapter.CreationListener listener = adapter.listener;
        if (listener != null) {
            // The listener must be a MyCreationFragment whose imagePaths lines up with the
            // adapter's items.
            MyCreationFragment fragment = (MyCreationFragment) listener;
            Intent i = new Intent(fragment.getActivity(), PreviewActivity.class);
            i.putExtra("path", fragment.imagePaths.get(position));
            // FileUriHelper turns the same path into a Uri, which is sent as a string under imgURI
            // next to the raw path. canRequestReview is sent as the string "false", not as a
            // boolean.
            i.putExtra("imgURI", FileUriHelper.getUri(fragment.getActivity(), fragment.imagePaths.get(position)).toString());
            i.putExtra("canRequestReview", "false");
            fragment.startActivity(i);
            fragment.applySlideTransition();
        }
    }
}
