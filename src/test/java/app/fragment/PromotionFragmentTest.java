/*
 * Robolectric test that opens the main screen at a 360 by 800 dp size and taps the drawer row at
 * adapter position 3. It checks that the toolbar shows the advertise title and that the page's
 * description text carries URL spans for a web address, a mailto address and a tel: number.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PromotionFragmentTest {

    @Test
    public void advertiseWithUsLinksTheWebAddressMailAndPhone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper before the drawer is touched.
        shadowOf(Looper.getMainLooper()).idle();
        main.binding.root.openDrawer(GravityCompat.START, false);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so a
        // missing row 3 fails here with a NullPointerException rather than at an assert.
        main.binding.rvMenu.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Lets the click's page change run, so the title and description checked below are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Advertise with us", main.binding.toolbar.tvTitle.getText().toString());
        TextView description = main.findViewById(R.id.tvDescription);
        Spanned text = (Spanned) description.getText();
        Set<String> links = new HashSet<>();
        // Collects every URLSpan over the whole text into a set, so duplicate spans collapse and
        // their order doesn't matter.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            links.add(span.getURL());
        }
        // The set's text is the failure message, so a miss prints every link that was found.
        assertTrue(links.toString(), links.contains("https://www.example.com"));
        assertTrue(links.toString(), links.contains("mailto:ads@example.com"));
        // Only the tel: scheme is checked; the number after it may be anything.
        assertTrue(links.toString(), links.stream().anyMatch(link -> link.startsWith("tel:")));
    }
}
