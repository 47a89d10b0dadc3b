/*
 * Runs on a 360 by 800 dp screen with native graphics so that the saved pictures show real
 * drawing. The test builds the launcher, clicks its start button and checks that the recorded
 * intent names MainActivity. It then builds MainActivity from that same intent and pumps the main
 * looper until both lists hold laid-out rows and no Glide load is pending. The helpers walk the
 * decor view tree recursively, collecting visible texts and checking image requests.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app the way its host runs it: the launcher screen, its start button, then Home
 * loading its categories and festivals from the backend stand-in. Prints each screen's texts and
 * saves a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartAppTest {

    @Test
    public void startShowsHomeWithCategoriesAndFestivals() throws Exception {
        BackendServer.ensureStarted();
        // The server is started and given its data before any screen is built, so that requests
        // made while Home loads find it ready.
        BackendServer.useData(BackendServer.DATA);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        splash.findViewById(R.id.btnStart).performClick();
        // Robolectric only records the started intent and does not launch it, which is why
        // MainActivity is built by hand from it below.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        RecyclerView categories = main.findViewById(R.id.rvCategory);
        RecyclerView festivals = main.findViewById(R.id.rvCoverFlow);
        // The loop waits at most 200 rounds of 50 ms, about ten seconds. Idling runs the callbacks
        // already posted, and sleeping gives background loads time to post theirs. If the
        // conditions never hold, the loop simply ends and the assertions below report the failure.
        for (int i = 0; i < 200 && !(loaded(categories) && loaded(festivals) && imagesLoaded(main.getWindow().getDecorView())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever the last delivered response posted before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = show("home", main);

        // Texts are compared whole, so a category row's name, newline and bracketed count must
        // match exactly; show prints newlines as spaces but returns the texts unchanged.
        assertTrue(texts.contains("Festivals\n[3]"));
        assertTrue(texts.contains("Good Morning\n[2]"));
        assertTrue(texts.contains("Quotes\n[1]"));
        assertTrue(texts.contains("Holi"));
        assertTrue(texts.contains("2027-03-22"));
        assertTrue(texts.contains("Diwali"));
        assertTrue(imagesLoaded(main.getWindow().getDecorView()));
    }

    /**
     * Needing child views, not just adapter items, ensures the rows have actually been laid out.
     */
    private static boolean loaded(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    /** Whether no Glide load into an image view of this tree is still running. */
    private static boolean imagesLoaded(View view) {
        if (view instanceof ImageView) {
            // Glide keeps the view's request under this tag; a view with no tag or a non-Request
            // tag counts as finished.
            Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return !(request instanceof Request) || ((Request) request).isComplete();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Prints the texts on the screen and saves its picture as target/screens/NAME.png. */
    private static List<String> show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen " + name + ":");
        texts.forEach(text -> System.out.println("  " + text.replace('\n', ' ')));
        // The bitmap takes the decor's current size, so the activity must already be laid out, as
        // setup() ensures.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views, views entirely off screen such as cover flow rows scrolled past the edge,
        // and empty texts are all left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
