/*
 * Robolectric tests of saving businesses. My Business is opened from drawer row 1 of the main
 * screen. AddBusinessActivity is started with the intents that the fragment's rows and add button
 * launch, to add, view and edit a record. Records sit in the tblBusiness table through
 * BusinessDbHelper, and store inserts rows directly to set up a test. Deleting goes through a
 * confirm dialog. The tests cover the order of field checks, failed inserts and updates, and how
 * the list and its empty message follow the database.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.AddBusinessActivity;
import com.fennodex.brandpost.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.model.Business;
import database.BusinessDbHelper;

@RunWith(RobolectricTestRunner.class)
public class MyBusinessTest {
    /**
     * The controller is kept so a test can pause and resume the main screen.
     */
    private ActivityController<MainActivity> main;

    /** Starts the app's main screen and opens My Business from its drawer menu. */
    private MyBusinessFragment openMyBusiness() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drawer row 1 opens My Business. The idle runs the fragment transaction before the
        // lookup.
        main.get().binding.rvMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyBusinessFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private AddBusinessActivity startForm(Intent intent) {
        // setup takes the form through create, start and resume with this intent, as a real launch
        // would.
        return Robolectric.buildActivity(AddBusinessActivity.class, intent).setup().get();
    }

    private static String store(String name, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("businessName", name);
        values.put("businessAddress", name + " street");
        // A null image stores NULL, which stands for a business without a logo.
        values.put("businessImage", image);
        BusinessDbHelper db = new BusinessDbHelper(RuntimeEnvironment.getApplication());
        // insert returns the new row id, or -1 if it failed. The id is returned as a string
        // because getBusiness takes one.
        return String.valueOf(db.getWritableDatabase().insert("tblBusiness", null, values));
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is 4 by 4 pixels, a width that lets a test recognise the decoded logo. PNG
        // ignores the quality argument.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        return out.toByteArray();
    }

    private static View row(MyBusinessFragment fragment, int position, int id) {
        RecyclerView list = fragment.binding.rvMyBusiness;
        // Measuring and laying out make the list create its view holders. Without them,
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the delete icon of the first row and answers the dialog with this button. */
    private static void deleteFirst(MyBusinessFragment fragment, int button) {
        row(fragment, 0, R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedBusinessShowsInTheList() {
        MyBusinessFragment fragment = openMyBusiness();
        // With an empty database, the no-business text is shown.
        assertEquals(View.VISIBLE, fragment.binding.tvNoData.getVisibility());
        assertEquals(fragment.getString(R.string.no_business_found), text(fragment.binding.tvNoData));

        fragment.binding.ivAdd.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddBusinessActivity.class.getName(), intent.getComponent().getClassName());
        AddBusinessActivity form = startForm(intent);

        form.binding.ivLogo.performClick();
        // Tapping the logo asks for content through a started-for-result intent.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://gallery/logo");
        // The shadow content resolver serves the PNG bytes for this made-up URI, so the form can
        // read the picked logo.
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // The spaces around the name are dropped on saving, as the "Acme" check below shows.
        form.binding.nameInput.setText(" Acme ");
        form.binding.addressInput.setText("Main street");
        form.binding.btnSave.performClick();
        assertEquals(form.getString(R.string.success_business_add), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The list shows the new record only after the main screen is paused and resumed.
        main.pause().resume();
        assertEquals(View.GONE, fragment.binding.tvNoData.getVisibility());
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("Acme", text(row(fragment, 0, R.id.tvName)));
        BitmapDrawable logo = (BitmapDrawable) ((ImageView) row(fragment, 0, R.id.ivBusiness)).getDrawable();
        // A width of 4 shows that the row shows the PNG that was picked.
        assertEquals(4, logo.getBitmap().getWidth());
    }

    @Test
    public void formChecksFieldsInOrderAndStoresWithoutLogo() {
        AddBusinessActivity form = startForm(new Intent().putExtra("action", "add"));
        AddBusinessActivity.Binding b = form.binding;
        // Only the first failing field gets an error, in the order name, address, email, website.
        b.btnSave.performClick();
        assertEquals(form.getString(R.string.enter_business_name), b.nameInput.getError().toString());
        assertNull(b.addressInput.getError());

        b.nameInput.setText("Acme");
        b.btnSave.performClick();
        assertEquals(form.getString(R.string.enter_business_address), b.addressInput.getError().toString());

        b.addressInput.setText("Main street");
        // Both email and website are invalid here, but only email is flagged.
        b.emailInput.setText("not-an-email");
        b.websiteInput.setText("not a site");
        b.btnSave.performClick();
        assertEquals(form.getString(R.string.enter_valid_business_email), b.emailInput.getError().toString());
        assertNull(b.websiteInput.getError());

        b.emailInput.setText("info@acme.com");
        b.btnSave.performClick();
        assertEquals(form.getString(R.string.enter_valid_website), b.websiteInput.getError().toString());
        // Nothing is stored while any check fails.
        assertEquals(0, form.database.getAllBusinesses().size());

        b.websiteInput.setText("www.acme.com");
        b.contactInput.setText("555");
        // A failed insert keeps the form open with its input.
        form.database.getWritableDatabase().execSQL("CREATE TRIGGER full BEFORE INSERT ON tblBusiness"
                + " BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        b.btnSave.performClick();
        assertEquals(form.getString(R.string.failure_business_add), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With the trigger dropped, the next save with the same input succeeds.
        form.database.getWritableDatabase().execSQL("DROP TRIGGER full");
        b.btnSave.performClick();
        Business stored = form.database.getAllBusinesses().get(0);
        assertEquals("Acme|Main street|555|info@acme.com|www.acme.com", String.join("|",
                stored.name, stored.address, stored.contactNo, stored.email, stored.website));
        // No logo was picked, so the stored image is null.
        assertNull(stored.image);
    }

    @Test
    public void rowsOpenTheRecordToViewOrEditAndDeleteAfterAsking() {
        // Acme's row id is kept for the lookup later. Bolt is stored without an image.
        String id = store("Acme", png());
        store("Bolt", null);
        MyBusinessFragment fragment = openMyBusiness();

        // The view icon opens the form read-only, with fields disabled and Save hidden, yet it
        // still loads the stored logo into selectedImage.
        row(fragment, 0, R.id.ivView).performClick();
        AddBusinessActivity view = startForm(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(view.binding.nameInput.isEnabled());
        assertEquals(View.GONE, view.binding.btnSave.getVisibility());
        assertNotNull(view.selectedImage);

        row(fragment, 0, R.id.ivEdit).performClick();
        AddBusinessActivity edit = startForm(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("Acme", text(edit.binding.nameInput));
        edit.binding.nameInput.setText("Acme Ltd");
        edit.binding.btnSave.performClick();
        assertEquals(edit.getString(R.string.success_business_edit), ShadowToast.getTextOfLatestToast());
        // A successful edit sets RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Business saved = edit.database.getBusiness(id);
        assertEquals("Acme Ltd", saved.name);
        // The edit keeps the stored logo when no new one is picked.
        assertNotNull(saved.image);
        // A second form opened with the same edit intent keeps pointing at Acme's id after Acme is
        // deleted below.
        AddBusinessActivity stale = startForm(edit.getIntent());

        // No keeps both records. The dialog shows the confirm_delete_business text.
        deleteFirst(fragment, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(fragment.getString(R.string.confirm_delete_business),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertEquals(2, fragment.repository.getAllBusinesses().size());
        // Yes deletes the first row, Acme, and the list updates without a resume.
        deleteFirst(fragment, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bolt", fragment.repository.getAllBusinesses().get(0).name);
        assertEquals("Bolt", text(row(fragment, 0, R.id.tvName)));
        // Bolt has no image, so its row shows the ic_business_logo placeholder.
        assertEquals(R.drawable.ic_business_logo,
                shadowOf(((ImageView) row(fragment, 0, R.id.ivBusiness)).getDrawable()).getCreatedFromResId());

        // A record deleted meanwhile cannot be updated: the form stays open.
        stale.binding.btnSave.performClick();
        assertEquals(stale.getString(R.string.failure_business_edit), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());

        // Deleting the last record hides the list and shows the no-business text again.
        deleteFirst(fragment, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, fragment.binding.rvMyBusiness.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.tvNoData.getVisibility());
        assertEquals(fragment.getString(R.string.no_business_found), text(fragment.binding.tvNoData));
    }
}
