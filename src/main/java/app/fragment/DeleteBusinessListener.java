/*
 * Deletes one business after the user confirms in a dialog: removes its row from the database,
 * then drops it from the fragment's list and refreshes the adapter. It reads and changes the
 * fragment's repository, businesses list, adapter and binding directly, so these must already be
 * set up, which MyBusinessFragment.onResume does before any row can be tapped.
 */
package app.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.fennodex.brandpost.R;

public final class DeleteBusinessListener implements DialogInterface.OnClickListener {
    public final MyBusinessFragment fragment;
    public final int position;

    public DeleteBusinessListener(MyBusinessFragment myBusinessFragment, int position) {
        this.fragment = myBusinessFragment;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyBusinessFragment myBusinessFragment = this.fragment;
        int position = this.position;
        SQLiteOpenHelper businessDbHelper = myBusinessFragment.repository;
        // The id is read before the delete because position indexes the list as it stood when the
        // dialog was built.
        String businessId = myBusinessFragment.businesses.get(position).businessId;
        synchronized (businessDbHelper) {
            try {
                businessDbHelper.getWritableDatabase().delete("tblBusiness", "businessId=?", new String[]{businessId});
            } catch (Exception e) {
                // A failed delete returns before the list is touched, so the row stays on screen
                // and the list still matches the table.
                e.getMessage();
                return;
            }
        }
        myBusinessFragment.businesses.remove(position);
        myBusinessFragment.adapter.notifyDataSetChanged();
        // Deleting the last entry switches to the same empty state that onResume shows: message
        // visible, list gone.
        if (myBusinessFragment.businesses.size() == 0) {
            myBusinessFragment.binding.tvNoData.setVisibility(View.VISIBLE);
            myBusinessFragment.binding.tvNoData.setText(myBusinessFragment.getString(R.string.no_business_found));
            myBusinessFragment.binding.rvMyBusiness.setVisibility(View.GONE);
        }
    }
}
