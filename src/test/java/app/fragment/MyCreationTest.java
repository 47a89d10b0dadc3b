/*
 * Robolectric tests of My Creation, opened from drawer row 2. The fragment lists the png, jpg and
 * jpeg files from a folder named after the app under public Pictures. It shows them in a
 * three-column grid, and a tap opens PreviewActivity with the file's path and URI. The tests also
 * check the message for a missing or empty folder and that the grid appears once an image is there
 * when the screen resumes.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private MainActivity main;
    /**
     * The controller is kept so a test can pause and resume the main screen.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the app's main screen and opens My Creation from its drawer menu. */
    private MyCreationFragment openMyCreation() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.binding.rvMenu.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyCreationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private static File folder() {
        // This is the folder that the test fills and that the fragment's list is compared against.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void savedImagesShowInAGridAndOpenThePreview() throws Exception {
        File dir = folder();
        dir.mkdirs();
        // notes.txt also holds PNG bytes, so only its extension keeps it out of the list.
        for (String name : new String[]{"a.png", "b.jpg", "c.jpeg", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ArrayList<String> expected = new ArrayList<>();
        // The expected paths are the image files in listFiles order, filtered by the same
        // extensions and then reversed.
        for (File file : dir.listFiles()) {
            if (file.getName().matches(".*\\.(png|jpg|jpeg)")) {
                expected.add(file.getAbsolutePath());
            }
        }
        Collections.reverse(expected);

        MyCreationFragment fragment = openMyCreation();
        RecyclerView grid = fragment.binding.recyclerView;
        // The grid has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(expected, fragment.imagePaths);
        assertEquals(View.GONE, fragment.binding.tvNoData.getVisibility());

        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        ImageView thumb = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMyCreation);
        // Thumbnails load asynchronously, so the test waits with the home test's looper helper.
        HomeFragmentTest.waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The second row's path goes in the path extra and its file URI in imgURI.
        assertEquals(expected.get(1), intent.getStringExtra("path"));
        assertEquals(Uri.fromFile(new File(expected.get(1))).toString(), intent.getStringExtra("imgURI"));
    }

    @Test
    public void noFolderOrAnEmptyOneShowsTheMessage() throws Exception {
        // At first no folder exists, so the grid is hidden and the no-image text shows.
        MyCreationFragment fragment = openMyCreation();
        assertEquals(View.GONE, fragment.binding.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.tvNoData.getVisibility());
        assertEquals(main.getString(R.string.no_image_created), fragment.binding.tvNoData.getText().toString());

        // mkdirs returns true only when it created the folder, which proves that none existed
        // before.
        assertTrue(folder().mkdirs());
        fragment = openMyCreation();
        // An empty folder shows the message too.
        assertEquals(View.VISIBLE, fragment.binding.tvNoData.getVisibility());

        // An image saved meanwhile shows the grid when the screen comes back.
        try (FileOutputStream out = new FileOutputStream(new File(folder(), "a.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pausing and resuming makes the fragment read the folder again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, fragment.binding.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.binding.tvNoData.getVisibility());
    }
}
