/*
 * Shows the saved businesses in a two-column grid and routes row actions. onCreateView binds the
 * views, sets the host toolbar title, creates the database helper and wires the add button.
 * onResume reloads every business each time the fragment becomes visible and rebuilds the adapter.
 * performAction, called from adapter rows, either asks for delete confirmation through
 * DeleteBusinessListener or opens AddBusinessActivity in edit or view mode with the business id.
 * The list, adapter and binding are shared with DeleteBusinessListener, which changes them after a
 * delete.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BusinessAdapter;
import app.ui.listeners.ImageNavClickListener;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.AddBusinessActivity;
import com.fennodex.brandpost.activity.MainActivity;

import java.util.ArrayList;

import bindings.MyBusinessBinding;
import database.BusinessDbHelper;
import app.helper.ViewBinder;
import app.model.Business;

public class MyBusinessFragment extends BaseFragment implements BusinessAdapter.BusinessActionListener {
    public static final int DEFAULT_VALUE = 0;

    public MyBusinessBinding binding;
    public ArrayList<Business> businesses;
    public BusinessDbHelper repository;
    public BusinessAdapter adapter;

    // Called by the row listeners of app.ui.adapter.BusinessAdapter
    public final void performAction(String action, int position) {
        Intent intent;
        Business business;
        // 65535 matches no case in the second switch, so any action other than the three known
        // strings falls to default and is ignored.
        char c = 65535;
        // The hash only narrows the choice and equals confirms it, because different strings can
        // share a hash code.
        switch (action.hashCode()) {
            case -1335458389:
                if (action.equals("delete")) {
                    c = 0;
                    break;
                }
                break;
            case 3108362:
                if (action.equals("edit")) {
                    c = 1;
                    break;
                }
                break;
            case 3619493:
                if (action.equals("view")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String string = getString(R.string.confirm_delete_business);
                // Dialog parameters: message, negative button and positive button
                builder.setMessage(string);
                String noText = getString(R.string.no);
                // A null listener means "no" only dismisses the dialog.
                builder.setNegativeButton(noText, null);
                String yesText = getString(R.string.yes);
                // The position is captured now and used later, when "yes" is pressed, to look up
                // and remove the entry.
                DeleteBusinessListener deleteBusinessListener = new DeleteBusinessListener(this, position);
                builder.setPositiveButton(yesText, deleteBusinessListener);
                builder.create().show();
                return;
            case 1:
                intent = new Intent(getActivity(), AddBusinessActivity.class);
                intent.putExtra("action", "edit");
                business = this.businesses.get(position);
                break;
            case 2:
                intent = new Intent(getActivity(), AddBusinessActivity.class);
                intent.putExtra("action", "view");
                business = this.businesses.get(position);
                break;
            default:
                return;
        }
        // Only the edit and view cases reach here, each with intent and business set; delete and
        // unknown actions have already returned.
        intent.putExtra("businessId", business.businessId);
        startActivity(intent);
        applySlideTransition();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_my_business, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first view
        // missing from the layout.
        int i = R.id.ivAdd;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBinder.findChildViewById(inflate, R.id.ivAdd);
        if (appCompatImageView != null) {
            i = R.id.rvMyBusiness;
            RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(inflate, R.id.rvMyBusiness);
            if (recyclerView != null) {
                i = R.id.tv_no_data;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBinder.findChildViewById(inflate, R.id.tv_no_data);
                if (appCompatTextView != null) {
                    this.binding = new MyBusinessBinding((FrameLayout) inflate, appCompatImageView, recyclerView, appCompatTextView);
                    // The cast requires the host to be MainActivity, whose toolbar title is set
                    // for this screen.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    String string = getString(R.string.my_business);
                    mainActivity.binding.toolbar.tvTitle.setText(string);
                    // The helper is created here and first used in onResume, which runs after
                    // onCreateView.
                    this.repository = new BusinessDbHelper(getActivity());
                    this.binding.ivAdd.setOnClickListener(new ImageNavClickListener(1, this));
                    return this.binding.root;
                }
            }
        }
        // Reached when any of the three required views is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in AddBusinessActivity show when the user
        // returns.
        ArrayList<Business> allBusinesses = this.repository.getAllBusinesses();
        this.businesses = allBusinesses;
        // An empty table returns before the adapter is built. The list is hidden and the
        // message shown.
        if (allBusinesses.size() == 0) {
            this.binding.tvNoData.setVisibility(View.VISIBLE);
            this.binding.tvNoData.setText(getString(R.string.no_business_found));
            this.binding.rvMyBusiness.setVisibility(View.GONE);
            return;
        }
        this.binding.tvNoData.setVisibility(View.GONE);
        this.binding.rvMyBusiness.setVisibility(View.VISIBLE);
        // A new adapter is built over the freshly loaded list each time, replacing the one from
        // the previous resume.
        this.adapter = new BusinessAdapter(this.businesses, this);
        RecyclerView recyclerView = this.binding.rvMyBusiness;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.binding.rvMyBusiness.setHasFixedSize(true);
        this.binding.rvMyBusiness.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }
}
