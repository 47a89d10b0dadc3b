package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.Request;
import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.view.CoverFlowLayoutManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiRequest;
import api.ResponseCallback;
import backend.BackendServer;
import models.WallpaperInfo;
import refresh.RefreshListener;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String CATEGORIES = "http://backend.example/api/get-category";
    private static final String UPCOMING = "http://backend.example/api/get-upcoming";

    /** Keeps the callback of each request instead of sending it, so that a test answers it. */
    @Implements(ApiRequest.class)
    public static class ShadowApiRequest {
        static final Map<String, ResponseCallback> callbacks = new HashMap<>();
        @RealObject
        ApiRequest request;

        @Implementation
        protected void send(int method, String url, Map<String, String> params, View progressView) {
            callbacks.put(url, request.callback);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() {
        BackendServer.ensureStarted();
        BackendServer.useData(BackendServer.DATA);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void categoriesLoadPageByPageAndRefreshFromPageOne() throws Exception {
        MainActivity activity = startMain();
        HomeFragment home = home(activity);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        waitFor(() -> grid.getChildCount() == 6);
        // Page 1 brought five of the six, the end of the list then asked for page 2.
        assertEquals(6, home.total);
        assertEquals(3, home.page);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Festivals\n[3]", text(grid.getChildAt(0)));
        assertEquals("Coming Soon\n[0]", text(grid.getChildAt(5)));
        ImageView image = grid.getChildAt(0).findViewById(R.id.ivImage);
        waitFor(() -> ((Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        assertTrue(((Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        new RefreshListener(home).onRefresh();
        assertEquals(1, home.page);
        assertEquals(0, home.categories.size());
        assertFalse(swipe.isRefreshing());
        waitFor(() -> grid.getChildCount() == 6 && home.upcomingFestivals.size() == 3);
        assertEquals(6, home.categories.size());
        assertEquals("Festivals\n[3]", text(grid.getChildAt(0)));
    }

    @Test
    public void festivalsShowInTheCoverFlowAndOpenTheEditor() throws Exception {
        MainActivity activity = startMain();
        RecyclerView flow = activity.findViewById(R.id.rvCoverFlow);
        waitFor(() -> flow.getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUpcomingFestival).getVisibility());
        assertTrue(((CoverFlowLayoutManger) flow.getLayoutManager()).enabled);
        // Sorted by date; the first row, off the centre, is drawn smaller.
        assertEquals("Holi", text(flow.getChildAt(0)));
        assertEquals("2027-03-22", ((TextView) flow.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        assertTrue(flow.getChildAt(0).getScaleX() < 1f);

        flow.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditBusinessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://backend.example/images/holi.png",
                ((WallpaperInfo) intent.getSerializableExtra("wallpaperInfo")).imageUrl);
    }

    /** Answers the request of that url with json, and returns the dialog it showed, or null. */
    static AlertDialog answer(String url, String json) {
        ShadowDialog.reset();
        ShadowApiRequest.callbacks.get(url).onResponse(json);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The update dialog: not cancelable; Yes opens the store page, No closes the app. */
    static void checkUpdateDialog(MainActivity activity, String url) {
        String update = "{\"status\":\"false\",\"message\":\"New update available\"}";
        AlertDialog dialog = answer(url, update);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.fennodex.brandpost",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        answer(url, update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowApiRequest.class)
    public void categoryAnswersOtherThanAPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView noData = activity.findViewById(R.id.tv_no_data);
        answer(CATEGORIES, "{\"status\":\"true\",\"total\":\"0\",\"data\":[]}");
        assertEquals(View.GONE, activity.findViewById(R.id.llCategory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvExploreCategory).getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());

        assertNull(answer(CATEGORIES, "{\"status\":\"false\",\"message\":\"\"}"));
        assertEquals(View.GONE, activity.findViewById(R.id.rvCategory).getVisibility());
        assertEquals("No data found", noData.getText().toString());
        assertNull(answer(CATEGORIES, "{\"status\":\"false\",\"message\":\"Server busy\"}"));
        assertEquals("Server busy", noData.getText().toString());

        checkUpdateDialog(activity, CATEGORIES);
        assertEquals("New update available", noData.getText().toString());
    }

    @Test
    @Config(shadows = ShadowApiRequest.class)
    public void festivalAnswersOtherThanAList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View section = activity.findViewById(R.id.llUpcomingFestival);
        section.setVisibility(View.VISIBLE);
        assertNull(answer(UPCOMING, "{\"status\":\"true\",\"data\":[]}"));
        assertEquals(View.GONE, section.getVisibility());

        section.setVisibility(View.VISIBLE);
        checkUpdateDialog(activity, UPCOMING);
        assertEquals(View.GONE, section.getVisibility());
    }
}
