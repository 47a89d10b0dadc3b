/*
 * Handles two buttons, chosen by type. Type 0 is the save button of the add/edit business form. It
 * hides the keyboard, reads the five trimmed fields and validates them in order. The first bad
 * field gets an error mark; otherwise the business is inserted in "add" mode or updated in "edit"
 * mode, and the screen closes with RESULT_OK. Any other type treats the host as the splash screen
 * and opens the terms page in WebViewActivity with a forward slide.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.AddBusinessActivity;
import com.fennodex.brandpost.activity.SplashActivity;
import com.fennodex.brandpost.activity.WebViewActivity;

import java.io.ByteArrayOutputStream;

import app.model.Business;

public final class BusinessFormClickListener implements View.OnClickListener {
    public final BaseActivity host;
    /**
     * Picks the branch in onClick. The host must be an AddBusinessActivity for 0 and a
     * SplashActivity otherwise, or the cast throws ClassCastException.
     */
    public final int type;

    public BusinessFormClickListener(BaseActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                AddBusinessActivity activity = (AddBusinessActivity) host;
                Context context = activity.activity;
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception exception) {
                    // A failure to hide the keyboard is printed and ignored, so validation still
                    // runs.
                    exception.printStackTrace();
                }
                String name = BaseActivity.getTrimmedText(activity.binding.nameInput);
                String address = BaseActivity.getTrimmedText(activity.binding.addressInput);
                String contact = BaseActivity.getTrimmedText(activity.binding.contactInput);
                String email = BaseActivity.getTrimmedText(activity.binding.emailInput);
                String website = BaseActivity.getTrimmedText(activity.binding.websiteInput);
                String error;
                TextInputEditText errorView;
                // Checks stop at the first failure: name required, then address required, then
                // email and website checked only if filled in. The contact number is never checked
                // and may be empty.
                if (TextUtils.isEmpty(name)) {
                    error = activity.getString(R.string.enter_business_name);
                    errorView = activity.binding.nameInput;
                } else if (TextUtils.isEmpty(address)) {
                    error = activity.getString(R.string.enter_business_address);
                    errorView = activity.binding.addressInput;
                } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    error = activity.getString(R.string.enter_valid_business_email);
                    errorView = activity.binding.emailInput;
                } else if (!TextUtils.isEmpty(website) && !URLUtil.isValidUrl(website) && !Patterns.WEB_URL.matcher(website).matches()) {
                    error = activity.getString(R.string.enter_valid_website);
                    errorView = activity.binding.websiteInput;
                } else {
                    byte[] businessImageByte = null;
                    if (activity.selectedImage != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so compress ignores the quality value 0.
                        activity.selectedImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
                        businessImageByte = stream.toByteArray();
                    }
                    Business business = new Business();
                    business.name = name;
                    business.address = address;
                    business.contactNo = contact;
                    business.email = email;
                    business.website = website;
                    business.image = businessImageByte;

                    // Any mode other than add or edit falls to the final return, so nothing is
                    // saved and the screen stays open.
                    if (activity.mode.toLowerCase().trim().equalsIgnoreCase("add")) {
                        boolean isAdded;
                        // The insert runs while holding the database helper's monitor. Both a -1
                        // row id from insert and any thrown exception count as failure.
                        synchronized (activity.database) {
                            try {
                                SQLiteDatabase sqLiteDatabase = activity.database.getWritableDatabase();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("businessName", business.name);
                                contentValues.put("businessEmail", business.email);
                                contentValues.put("businessWebSite", business.website);
                                contentValues.put("businessContactNo", business.contactNo);
                                contentValues.put("businessAddress", business.address);
                                contentValues.put("businessImage", business.image);
                                long rowId = sqLiteDatabase.insert("tblBusiness", null, contentValues);
                                sqLiteDatabase.close();
                                isAdded = rowId != -1;
                            } catch (Exception exception) {
                                exception.getMessage();
                                isAdded = false;
                            }
                        }

                        if (isAdded) {
                            BaseActivity.showToast(activity.activity, activity.getString(R.string.success_business_add));
                        } else {
                            BaseActivity.showToast(activity.activity, activity.getString(R.string.failure_business_add));
                            // On failure the form stays open with its input, so the user can
                            // retry.
                            return;
                        }
                    } else if (activity.mode.toLowerCase().trim().equalsIgnoreCase("edit")) {
                        // Reusing the id of the business being edited makes updateBusiness target
                        // that same record.
                        business.businessId = activity.editingBusiness.businessId;
                        if (activity.database.updateBusiness(business)) {
                            BaseActivity.showToast(activity.activity, activity.getString(R.string.success_business_edit));
                        } else {
                            BaseActivity.showToast(activity.activity, activity.getString(R.string.failure_business_edit));
                            return;
                        }
                    } else return;

                    // Reached only after a successful add or edit: reports RESULT_OK, plays the
                    // slide-back animation and closes the form.
                    activity.setResult(Activity.RESULT_OK);
                    activity.transitionBack();
                    activity.finish();
                    return;
                }

                // Reached only when validation failed: the message is set on the offending field
                // and focus moves there.
                if (errorView instanceof TextInputEditText || errorView instanceof AppCompatEditText) {
                    errorView.setError(error);
                    errorView.requestFocus();
                }
            }
            default -> {
                // Opens the terms page; the title and slug go as extras for WebViewActivity.
                SplashActivity activity = (SplashActivity) host;
                Intent intent = new Intent(activity.activity, WebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.terms_n_condition));
                intent.putExtra("slug", "terms-n-condition");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }
}
