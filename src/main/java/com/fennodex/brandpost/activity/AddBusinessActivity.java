/*
 * Drives the business form in one of three modes taken from the "action" extra. "add" starts with
 * empty inputs. Any other mode loads the record named by "businessId" from BusinessDbHelper into
 * the inputs and the logo. "view" then locks the inputs and hides the save button. The other modes
 * let a logo tap open the image picker and route the save tap to BusinessFormClickListener.
 */
package com.fennodex.brandpost.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;

import com.fennodex.brandpost.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.io.InputStream;

import app.model.Business;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BusinessFormClickListener;
import database.BusinessDbHelper;

/**
 * The business form. The "action" extra is its mode: "add" stores a new business; "edit" and
 * "view" load the record of the "businessId" extra, edit saves it back, view is read-only with no
 * save. A tap on the logo picks an image from the gallery.
 */
public class AddBusinessActivity extends BaseActivity {
    public AddBusinessActivity activity;
    public Binding binding;
    /**
     * Holds the stored logo once it is decoded, or the most recently picked image, and stays null
     * while neither exists.
     */
    public Bitmap selectedImage;
    public String mode;
    public BusinessDbHelper database;
    /**
     * Stays null in "add" mode and holds the loaded record in every other mode.
     */
    public Business editingBusiness;

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * the activity result API requires.
     */
    public final ActivityResultLauncher<String> logoPicker =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onLogoPicked);

    /**
     * The views of activity_add_business that the form reads.
     */
    public static final class Binding {
        public final AppCompatImageView ivLogo;
        public final TextInputEditText nameInput;
        public final TextInputEditText addressInput;
        public final TextInputEditText contactInput;
        public final TextInputEditText emailInput;
        public final TextInputEditText websiteInput;
        public final MaterialButton btnSave;

        public Binding(AddBusinessActivity activity) {
            ivLogo = activity.findViewById(R.id.ivLogo);
            nameInput = activity.findViewById(R.id.nameInput);
            addressInput = activity.findViewById(R.id.addressInput);
            contactInput = activity.findViewById(R.id.contactInput);
            emailInput = activity.findViewById(R.id.emailInput);
            websiteInput = activity.findViewById(R.id.websiteInput);
            btnSave = activity.findViewById(R.id.btnSave);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);
        activity = this;
        binding = new Binding(this);
        database = new BusinessDbHelper(this);
        // The "action" extra must be present, because every mode check below calls equals on this
        // value.
        mode = getIntent().getStringExtra("action");

        // For example, "edit" picks edit_business, while any value other than "view" or "edit"
        // gets the add_business title.
        int title = mode.equals("view") ? R.string.view_business
                : mode.equals("edit") ? R.string.edit_business : R.string.add_business;
        setToolbarTitle(findViewById(R.id.my_toolbar), getString(title));

        // Every mode except "add" loads a record, including any unexpected mode value.
        if (!mode.equals("add")) {
            editingBusiness = database.getBusiness(getIntent().getStringExtra("businessId"));
            binding.nameInput.setText(editingBusiness.name);
            binding.addressInput.setText(editingBusiness.address);
            binding.contactInput.setText(editingBusiness.contactNo);
            binding.emailInput.setText(editingBusiness.email);
            binding.websiteInput.setText(editingBusiness.website);
            // A record without a stored image keeps the logo the layout shows by default.
            if (editingBusiness.image != null) {
                selectedImage = BitmapFactory.decodeByteArray(editingBusiness.image, 0, editingBusiness.image.length);
                binding.ivLogo.setImageBitmap(selectedImage);
            }
        }

        // Only "view" disables the inputs; the logo also gets no click listener, so no picker can
        // open.
        if (mode.equals("view")) {
            binding.nameInput.setEnabled(false);
            binding.addressInput.setEnabled(false);
            binding.contactInput.setEnabled(false);
            binding.emailInput.setEnabled(false);
            binding.websiteInput.setEnabled(false);
            binding.btnSave.setVisibility(View.GONE);
        } else {
            binding.ivLogo.setOnClickListener(view -> logoPicker.launch("image/*"));
            // The save tap is handed to BusinessFormClickListener along with this activity.
            binding.btnSave.setOnClickListener(new BusinessFormClickListener(this, 0));
        }
    }

    /**
     * Decodes the picked image into the logo; a cancelled pick (null) keeps the current one.
     */
    private void onLogoPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        // The stream is closed automatically; decodeStream returns null for data it cannot decode,
        // which clears both the logo and selectedImage.
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            selectedImage = BitmapFactory.decodeStream(stream);
            binding.ivLogo.setImageBitmap(selectedImage);
        } catch (IOException exception) {
            // After a failed open the previous logo and selectedImage stay as they were.
            exception.printStackTrace();
        }
    }
}
