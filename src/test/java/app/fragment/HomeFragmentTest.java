/*
 * Robolectric tests of the home screen. One test loads from the local BackendServer. The others
 * install ShadowApiRequest, which keeps each request's callback so that answer can reply by hand
 * with JSON that page or a literal builds. The tests cover paging, the cover flow, pull to
 * refresh, empty and failed answers, and the update dialog that checkUpdateDialog drives. waitFor
 * idles the main looper until a condition holds, and other test classes reuse it.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;
import com.fennodex.brandpost.activity.MainActivity;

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
    /**
     * These are the exact URL strings ShadowApiRequest records, and answer looks callbacks up by
     * them.
     */
    private static final String CATEGORIES = "http://backend.example/api/get-category";
    private static final String UPCOMING = "http://backend.example/api/get-upcoming";

    /** Keeps the callback of each request instead of sending it, so that a test answers it. */
    @Implements(ApiRequest.class)
    public static class ShadowApiRequest {
        /**
         * The map is static and keyed by URL, so a newer request for the same URL replaces the
         * older callback and an answer always reaches the latest one.
         */
        static final Map<String, ResponseCallback> callbacks = new HashMap<>();
        @RealObject
        ApiRequest request;

        @Implementation
        protected void send(int method, String url, Map<String, String> params, View progressView) {
            // Only the callback is kept. Nothing is sent, and params and progressView are ignored.
            callbacks.put(url, request.callback);
        }
    }

    /** Idles the main looper until done holds, for at most about 5 s; other test classes use it too. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of an idle plus a 50 ms sleep give the roughly 5 s limit. The loop
        // stops early once done holds and does not fail if it never does, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs work that was posted even when done held from the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLoadsCategoriesPageByPageAndFestivalsAndRefreshesFromPageOne() throws Exception {
        // This test uses the real request path against the local server with its DATA set, unlike
        // the shadowed tests below.
        BackendServer.ensureStarted();
        BackendServer.useData(BackendServer.DATA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        RecyclerView flow = activity.findViewById(R.id.rvCoverFlow);
        // The wait lasts until all six category rows and three cover flow rows are laid out.
        waitFor(() -> grid.getChildCount() == 6 && flow.getChildCount() == 3);
        // Page 1 brought five of the six, the end of the list then asked for page 2.
        assertEquals(6, home.total);
        // After two loaded pages, page reads 3; the refresh below sets it back to 1 before any
        // answer arrives.
        assertEquals(3, home.page);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView last = grid.getChildAt(5).findViewById(R.id.tvName);
        // The last row's label is compared as the full text the adapter set, line break included.
        assertEquals("Coming Soon\n[0]", last.getText().toString());

        // The cover flow draws the rows off its centre smaller; a tap opens the editor.
        assertTrue(flow.getChildAt(0).getScaleX() < 1f);
        // Tapping the first cover flow row starts the editor with that festival's WallpaperInfo as
        // a serializable extra.
        flow.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditBusinessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://backend.example/images/holi.png",
                ((WallpaperInfo) intent.getSerializableExtra("wallpaperInfo")).imageUrl);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The spinner is turned on first, so the check below shows that onRefresh turned it off.
        swipe.setRefreshing(true);
        new RefreshListener(home).onRefresh();
        assertEquals(1, home.page);
        assertFalse(swipe.isRefreshing());
        // The refresh reloads both lists. A category count of 6 again, not more, shows that page 1
        // replaced the rows rather than adding to them.
        waitFor(() -> grid.getChildCount() == 6 && home.upcomingFestivals.size() == 3);
        assertEquals(6, home.categories.size());
    }

    /** Answers the request of that url with json, and returns the dialog it showed, or null. */
    static AlertDialog answer(String url, String json) {
        // A request for url must already be recorded. The callback stays in the map, so the same
        // url can be answered again, as checkUpdateDialog does.
        ShadowApiRequest.callbacks.get(url).onResponse(json);
        shadowOf(Looper.getMainLooper()).idle();
        // This is the latest dialog Robolectric saw in the test, so a dialog from an earlier
        // answer would also be returned.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The update dialog: not cancelable; Yes opens the store page, No closes the app. */
    static void checkUpdateDialog(MainActivity activity, String url) {
        // A false status with this message brings up the dialog. The same status with other
        // messages shows none in the category test.
        String update = "{\"status\":\"false\",\"message\":\"New update available\"}";
        AlertDialog dialog = answer(url, update);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Yes starts an intent with the store URI for the app's package and leaves the activity
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.fennodex.brandpost",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // A second answer shows the dialog again so that No can be tested. No finishes the
        // activity.
        answer(url, update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** A page of categories out of total, one with each of these images ("" for none). */
    private static String page(int total, String... images) {
        // Rows are joined with commas and differ only in their image. For example, page(2, "x")
        // gives a true status, total "2" and one row whose image is x.
        StringBuilder data = new StringBuilder();
        for (String image : images) {
            data.append(data.length() == 0 ? "" : ",").append("{\"\":\"1\",\"name\":\"Food\",\"width\":\"1\",")
                    .append("\"height\":\"1\",\"image\":\"").append(image).append("\",\"subcategory\":\"2\"}");
        }
        // The status and total go out as JSON strings.
        return "{\"status\":\"true\",\"total\":\"" + total + "\",\"data\":[" + data + "]}";
    }

    @Test
    @Config(shadows = ShadowApiRequest.class)
    public void categoryAnswersOtherThanAPage() throws Exception {
        BackendServer.ensureStarted();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TextView noData = activity.findViewById(R.id.tv_no_data);
        // An empty page with total 0 hides the category section and its heading and shows the
        // no-data text.
        answer(CATEGORIES, "{\"status\":\"true\",\"total\":\"0\",\"data\":[]}");
        assertEquals(View.GONE, activity.findViewById(R.id.llCategory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvExploreCategory).getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());

        // A false status shows no dialog. An empty message leaves "No data found" in the text,
        // while a message such as "Server busy" is shown as it is.
        assertNull(answer(CATEGORIES, "{\"status\":\"false\",\"message\":\"\"}"));
        assertEquals(View.GONE, activity.findViewById(R.id.rvCategory).getVisibility());
        assertEquals("No data found", noData.getText().toString());
        assertNull(answer(CATEGORIES, "{\"status\":\"false\",\"message\":\"Server busy\"}"));
        assertEquals("Server busy", noData.getText().toString());

        // A page after a failed answer shows the list again; a row without an image drops the
        // picture that it showed before.
        answer(CATEGORIES, page(1, "http://backend.example/images/cake.png"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        ImageView image = grid.getChildAt(0).findViewById(R.id.ivImage);
        // The picture loads asynchronously, so the test waits for the bitmap before the refresh
        // reuses the row.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The refresh starts again from page 1, so the next answer replaces the rows.
        new RefreshListener(home).onRefresh();
        answer(CATEGORIES, page(1, ""));
        ImageView bare = grid.getChildAt(0).findViewById(R.id.ivImage);
        // The reused row shows the no_image placeholder instead of the earlier bitmap.
        assertEquals(R.drawable.no_image, shadowOf(bare.getDrawable()).getCreatedFromResId());

        // A failed next page is asked for again on the next scroll.
        new RefreshListener(home).onRefresh();
        // A total of 12 with five rows leaves more pages, so the fragment asks for the next one.
        answer(CATEGORIES, page(12, "", "", "", "", ""));
        // The pending category callback is taken out of the map before it is failed, so the
        // containsKey check below passes only if a new request is recorded.
        ShadowApiRequest.callbacks.remove(CATEGORIES).onError();
        // Measuring and laying out a grid 300 px tall, then scrolling by 3000, brings the end of
        // the list into view so the scroll handling runs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 300);
        grid.scrollBy(0, 3000);
        // A callback under the category URL again shows that the failed page was asked for once
        // more.
        assertTrue(ShadowApiRequest.callbacks.containsKey(CATEGORIES));

        // This check comes last because pressing No finishes the activity.
        checkUpdateDialog(activity, CATEGORIES);
    }

    @Test
    @Config(shadows = ShadowApiRequest.class)
    public void festivalAnswersOtherThanAList() {
        // BackendServer is not started here; every request stays in the shadow.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View section = activity.findViewById(R.id.llUpcomingFestival);
        // The section is made visible by hand so that the hiding by each answer can be seen.
        section.setVisibility(View.VISIBLE);
        // An empty festival list shows no dialog and hides the section.
        assertNull(answer(UPCOMING, "{\"status\":\"true\",\"data\":[]}"));
        assertEquals(View.GONE, section.getVisibility());

        section.setVisibility(View.VISIBLE);
        checkUpdateDialog(activity, UPCOMING);
        // The update answer also leaves the festival section hidden.
        assertEquals(View.GONE, section.getVisibility());
    }
}
