package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.Business;

@RunWith(RobolectricTestRunner.class)
public class CategorySpinnerAdapterTest {
    @Test
    public void showsEachBusinessNameClosedAndInTheDropDown() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArrayList<Business> businesses = new ArrayList<>();
        for (String name : new String[]{"Acme", "Bolt"}) {
            Business business = new Business();
            business.name = name;
            businesses.add(business);
        }
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(context, businesses);
        FrameLayout parent = new FrameLayout(context);

        assertEquals(2, adapter.getCount());
        TextView closed = adapter.getView(1, null, parent).findViewById(R.id.tvTitle);
        assertEquals("Bolt", closed.getText().toString());
        TextView dropDown = adapter.getDropDownView(0, null, parent).findViewById(R.id.tvTitle);
        assertEquals("Acme", dropDown.getText().toString());
    }
}
