/*
 * Lists the images saved in the app's folder under the public Pictures directory, in a
 * three-column grid. onCreateView binds the views, sets the host toolbar title and installs the
 * grid layout manager. onResume rescans the folder each time the fragment becomes visible, keeps
 * files whose extension contains jpeg, jpg or png, reverses the listing order and shows them
 * through a CreationAdapter. When the folder is missing, empty or holds no matching file, the list
 * is hidden and a no-image message is shown instead.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CreationAdapter;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;

import app.helper.ViewBinder;
import databinding.MyCreationBinding;
import databinding.ProgressBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class MyCreationFragment extends BaseFragment implements CreationAdapter.CreationListener {
    public MyCreationBinding binding;
    public ArrayList<String> imagePaths;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_my_creation, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first view that
        // is missing.
        int i = R.id.llProgress;
        View findView = ViewBinder.findChildViewById(inflate, R.id.llProgress);
        if (findView != null) {
            LinearLayoutCompat progressLayout = (LinearLayoutCompat) findView;
            // The llProgress view is both the root and the only view of ProgressBinding, so it is
            // passed twice.
            ProgressBinding progressBinding = new ProgressBinding(progressLayout, progressLayout);
            i = R.id.rvMyCreation;
            RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(inflate, R.id.rvMyCreation);
            if (recyclerView != null) {
                i = R.id.tv_no_data;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBinder.findChildViewById(inflate, R.id.tv_no_data);
                if (appCompatTextView != null) {
                    this.binding = new MyCreationBinding((LinearLayoutCompat) inflate, progressBinding, recyclerView, appCompatTextView);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    String string = getString(R.string.my_creation);
                    mainActivity.binding.toolbar.tvTitle.setText(string);
                    RecyclerView creationList = this.binding.recyclerView;
                    creationList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    this.binding.recyclerView.setHasFixedSize(true);
                    return this.binding.root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // The folder is Pictures/<app_name>/ on shared storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getString(R.string.app_name) + File.separator);
        if (file.isDirectory() || file.exists()) {
            File[] files = file.listFiles();
            // File.listFiles returns null when the path is not a directory or cannot be read;
            // requireNonNull turns that into an exception here.
            Objects.requireNonNull(files);
            int length = files.length;
            if (length > 0) {
                this.imagePaths = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    File[] currentFiles = file.listFiles();
                    Objects.requireNonNull(currentFiles);
                    String absolutePath = currentFiles[i].getAbsolutePath();
                    // The extension is the text after the last dot; "/p/post_1.png" gives "png".
                    // The check below is a case-sensitive substring match, so "IMG.JPG" is not
                    // kept.
                    String[] split = absolutePath.split("\\.");
                    String extension = split[split.length - 1];
                    if (extension.contains("jpeg") || extension.contains("jpg") || extension.contains("png")) {
                        this.imagePaths.add(absolutePath);
                    }
                }
                // Reverses the order in which listFiles returned the files.
                Collections.reverse(this.imagePaths);
                CreationAdapter creationAdapter = new CreationAdapter(getActivity(), this.imagePaths, this);
                // The adapter is set even when no file matched; that case then falls through to
                // the empty state below.
                this.binding.recyclerView.setAdapter(creationAdapter);
                if (!this.imagePaths.isEmpty()) {
                    this.binding.recyclerView.setVisibility(View.VISIBLE);
                    this.binding.tvNoData.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // Reached when the folder is missing, has no files, or has no file with a matching
        // extension.
        this.binding.recyclerView.setVisibility(View.GONE);
        this.binding.tvNoData.setVisibility(View.VISIBLE);
        this.binding.tvNoData.setText(getString(R.string.no_image_created));
    }
}
