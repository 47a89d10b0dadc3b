/*
 * Builds a branded post: a wallpaper image with a business-details template laid over it, plus
 * movable text and logo stickers. The result is saved as an image and opened in a preview screen.
 * onCreate binds the layout, loads the stored businesses behind a placeholder entry and draws the
 * first template. renderTemplate rebuilds the template view from shared state whenever one of
 * those values changes: the chosen business, template index, font index, text colour and five
 * visibility flags. Clicks that need storage set pendingAction and go through
 * ensureStoragePermission, which runs performPendingAction once the permission is held. Saving
 * captures frameLayout, then either shows an interstitial ad, after which onAdStateChanged opens
 * the preview, or opens the preview directly.
 */
package com.fennodex.brandpost.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennodex.brandpost.R;
import com.yalantis.ucrop.UCrop;

import app.ui.adapter.BusinessSpinnerAdapter;
import app.ui.adapter.FontAdapter;
import bindings.ToolbarBinding;
import callback.AdCloseCallback;
import colorpicker.ColorPickerDialog;
import compat.MenuItemClickHandler;
import database.BusinessDbHelper;
import databinding.ActivityImageEditBusinessBinding;
import databinding.AddTextPopupBinding;
import handlers.FontClickListener;
import app.ui.listeners.AddTextBusinessClickListener;
import app.ui.listeners.BaseActivity;
import listeners.ImageNextClickListener;
import app.ui.listeners.ImageEditBusinessDismissListener;
import app.ui.listeners.ImageNavClickListener;
import app.model.Business;
import models.Template;
import models.WallpaperInfo;
import results.PickImageResultCallback;
import app.sticker.StickerCallback;
import app.sticker.StickerView;
import app.sticker.TextStickerCallback;
import app.sticker.TextStickerView;
import utils.BitmapUtils;
import app.util.FileUriHelper;
import app.helper.ViewBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for every panel button it registers in onCreate, and as the
 * AdCloseCallback that decides when the preview opens after a save.
 */
public class ImageEditBusinessActivity extends BaseActivity implements View.OnClickListener, AdCloseCallback {

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity is started. performPendingAction launches it for "addImage", and its
     * result goes to PickImageResultCallback.
     */
    public final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new PickImageResultCallback(this));

    // region Variables

    public ImageEditBusinessActivity activity;
    /**
     * Assembled by hand in onCreate from views found with requireView, not inflated through a
     * generated binding.
     */
    public ActivityImageEditBusinessBinding binding;
    /**
     * Holds three template layouts in a fixed order and is indexed by selectedTemplate.
     */
    public ArrayList<Template> templates;
    /**
     * Indexes businesses, where index 0 is the placeholder "select business" entry. onCreate moves
     * it to 1 when at least one stored business exists.
     */
    public int selectedBusiness = 0;
    /**
     * Zero-based. The label shows it plus one, so index 0 reads as template 1 of 3.
     */
    public int selectedTemplate = 0;
    /**
     * Indexes the list from getFontFileNames. renderTemplate applies it to all five template text
     * views.
     */
    public int selectedFontIndex = 0;
    public BusinessDbHelper dbHelper;
    public ArrayList<Business> businesses;
    public WallpaperInfo wallpaperData;
    /**
     * When a text sticker is selected, this records it in selectedText, clears every other
     * selection and shows the sticker-text panel. Deleting a sticker brings back the default
     * panel.
     */
    public TextStickerCallback stickerCallback;
    /**
     * Passed to each logo sticker created in onActivityResult. Selecting a logo only changes
     * selection state; it leaves selectedText and the panels as they are.
     */
    public StickerCallback logoCallback;
    /**
     * Stickers placed on frameLayout. deselectAllStickers walks this list, so a sticker missing
     * from it would keep its selected state.
     */
    public ArrayList<View> overlays;
    /**
     * When null, the colour picker changes the template text colour instead of a sticker's colour.
     * The template button clears it.
     */
    public TextStickerView selectedText;
    /**
     * Starts black and is replaced by the wallpaper's colour when that parses. It tints both the
     * template text and the template icons.
     */
    public int textColor = Color.BLACK;
    /**
     * Each flag is flipped by its own button. renderTemplate turns it into the button's on/off
     * icon and label colour, and into the visibility of the matching template row.
     */
    public boolean showBusinessImage = true;
    public boolean showWebsite = true;
    public boolean showEmail = true;
    public boolean showContact = true;
    public boolean showAddress = true;

    /**
     * Set by each save and passed to the preview as a string.
     */
    public Uri imageUri;
    /**
     * Either "saveImage" or "addImage", compared ignoring case. It survives the permission request
     * so the result handler can resume the same action.
     */
    public String pendingAction = "";
    /**
     * Holds the file path on versions before Q. On Q and later it is emptied, because only the
     * content Uri exists there.
     */
    public String savedPath = "";
    /**
     * Set through onAdStateChanged; it decides whether saving shows an ad before the preview.
     */
    public boolean adLoaded = false;

    // endregion

    // region Permission Requests

    public final void ensureStoragePermission() {
        // From API 33, READ_EXTERNAL_STORAGE no longer grants access to images, so the media
        // permission is checked there instead. Before Q, saving writes to the public Pictures
        // folder, so write access (which includes read) is asked for. Both paths run
        // performPendingAction directly when the permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final int check = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES);
            if (check == PackageManager.PERMISSION_GRANTED) {
                performPendingAction();
            } else {
                ActivityCompat.requestPermissions(
                        ImageEditBusinessActivity.this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        1234
                );
            }
        } else {
            final int check =
                    ContextCompat.checkSelfPermission(activity, storagePermission());
            if (check == PackageManager.PERMISSION_GRANTED) {
                performPendingAction();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{storagePermission()},
                        123);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes must match the ones passed in ensureStoragePermission: 123 for
        // storagePermission() and 1234 for READ_MEDIA_IMAGES. When the permission is granted, or
        // a rationale can still be shown, this goes back through ensureStoragePermission. That
        // either runs the pending action or asks again. Otherwise the permission dialog is shown.
        switch (requestCode) {
            case 123: {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission()) || ContextCompat.checkSelfPermission(activity, storagePermission()) == PackageManager.PERMISSION_GRANTED) {
                    ensureStoragePermission();
                } else {
                    this.showPermissionDialog();
                }
                break;
            }
            case 1234: {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    ensureStoragePermission();
                } else {
                    this.showPermissionDialog();
                }
                break;
            }
        }
    }

    /**
     * Picks the permission used below API 33. For example, API 28 gets WRITE_EXTERNAL_STORAGE and
     * API 30 gets READ_EXTERNAL_STORAGE. Request code 123 in onRequestPermissionsResult checks the
     * same value, so the two stay in step.
     */
    private static String storagePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    // endregion

    // region Pending Actions

    public final void performPendingAction() {
        // Saving composes the on-screen frame into one image file. Any other pendingAction value,
        // including the initial empty string, does nothing.
        if (pendingAction.equalsIgnoreCase("saveImage")) {
            File cacheDir = getCacheDir();
            // Deletes each entry directly inside the app cache directory before every save.
            // File.delete does not remove a directory that still has contents.
            for (File cacheFile : cacheDir.listFiles()) {
                cacheFile.delete();
            }
            // The progress dialog is dismissed on every exit from the save: on success, on an
            // exception, and when the target file already exists.
            final ProgressDialog progress = new ProgressDialog(activity);
            progress.setTitle(getString(R.string.saving));
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.show();

            // Builds IMG- followed by fourteen digits: day, month, four-digit year, hour, minute
            // and second. Locale.US keeps the digits ASCII on any device locale. Two saves within
            // the same second produce the same name.
            String fileName = "IMG-" + new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(new Date()) + ".jpg";

            // From Q on, the image is written through a MediaStore row with RELATIVE_PATH, so it
            // lands in Pictures/<app name>/ without a raw file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name) + File.separator);

                    ContentResolver contentResolver = getContentResolver();
                    Uri data = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // The preview then receives an empty path and relies on the imgURI extra.
                    savedPath = "";
                    imageUri = data;

                    OutputStream outputStream = contentResolver.openOutputStream(data);
                    // Captures frameLayout as a bitmap, so the wallpaper, the template and every
                    // sticker on it end up in the saved image.
                    Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.frameLayout);
                    // This branch writes JPEG at quality 100 straight from the captured bitmap.
                    // The pre-Q branch writes PNG instead.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    progress.dismiss();
                    MediaScannerConnection.scanFile(activity, new String[]{data.getPath()}, new String[]{"*/*"}, null);
                    Toast.makeText(activity, getString(R.string.image_saved_successfully), Toast.LENGTH_SHORT).show();
                    // With an ad loaded, the preview is not opened here. It opens from
                    // onAdStateChanged once the ad reports that it closed.
                    if (adLoaded) {
                        showInterstitialAd();
                    } else {
                        openPreview();
                    }
                } catch (Exception e) {
                    // Any exception from the insert, the stream or the compress ends here with the
                    // failure toast, and the preview is not opened.
                    progress.dismiss();
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Before Q, the file goes into Pictures/<app name>/ under public external storage.
                // The folder is created first when missing.
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator + getString(R.string.app_name) + File.separator;

                File pathFile = new File(path);
                // Calls mkdirs only when the path is neither an existing directory nor any
                // existing file.
                if (!(pathFile.isDirectory() || pathFile.exists())) {
                    pathFile.mkdirs();
                }

                // Rebuilds the same folder path, this time ending in the generated file name.
                path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name) + File.separator + fileName;
                savedPath = path;
                imageUri = FileUriHelper.getUri(this, path);

                File imageFileName = new File(path);
                // An existing file with the same name is never overwritten; in that case nothing
                // is written and the failure is shown.
                if (!imageFileName.exists()) {
                    try {
                        Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.frameLayout);
                        OutputStream out = new FileOutputStream(imageFileName);
                        Bitmap outputBitmap = BitmapUtils.drawOverWhite(bitmap);
                        // PNG is lossless, so Android ignores the quality argument of 100 here.
                        outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        progress.dismiss();
                        MediaScannerConnection.scanFile(activity, new String[]{imageFileName.getPath()}, new String[]{"*/*"}, null);
                        Toast.makeText(activity, getString(R.string.image_saved_successfully), Toast.LENGTH_SHORT).show();
                        if (adLoaded) {
                            showInterstitialAd();
                        } else {
                            openPreview();
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Toast.makeText(activity, getString(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progress.dismiss();
                    Toast.makeText(activity, getString(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (pendingAction.equalsIgnoreCase("addImage")) {
            // Opens the system picker filtered to images. The chosen image comes back through
            // pickImageLauncher to PickImageResultCallback.
            final Intent selectImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            selectImageIntent.setType("image/*");
            selectImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pickImageLauncher.launch(selectImageIntent);
        }
    }

    // endregion

    // region Overriding Methods

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind the layout by hand; each of these views is required
        View root = getLayoutInflater().inflate(R.layout.activity_image_edit_business, null, false);
        // Every requireView call throws with the resource name when the id is absent, so a layout
        // missing one of these views fails at startup.
        FrameLayout adViewContainer = (FrameLayout) requireView(root, R.id.adViewContainer);
        FrameLayout flTemplate = (FrameLayout) requireView(root, R.id.flTemplate);
        FrameLayout frameLayout = (FrameLayout) requireView(root, R.id.frameLayout);
        AppCompatImageView ivAddress = (AppCompatImageView) requireView(root, R.id.ivAddress);
        AppCompatImageView ivBusinessImage = (AppCompatImageView) requireView(root, R.id.ivBusinessImage);
        AppCompatImageView ivContact = (AppCompatImageView) requireView(root, R.id.ivContact);
        AppCompatImageView ivEmail = (AppCompatImageView) requireView(root, R.id.ivEmail);
        AppCompatImageView ivFrame = (AppCompatImageView) requireView(root, R.id.ivFrame);
        // Looked up only to confirm the view exists; the result is not kept, and the binding has
        // no field for it.
        requireView(root, R.id.ivImage);
        AppCompatImageView ivWebSite = (AppCompatImageView) requireView(root, R.id.ivWebSite);
        LinearLayoutCompat layoutDefault = (LinearLayoutCompat) requireView(root, R.id.layoutDefault);
        LinearLayoutCompat layoutEditor = (LinearLayoutCompat) requireView(root, R.id.layoutEditor);
        LinearLayoutCompat layoutStickerText = (LinearLayoutCompat) requireView(root, R.id.layoutStickerText);
        LinearLayoutCompat llAddImage = (LinearLayoutCompat) requireView(root, R.id.llAddImage);
        LinearLayoutCompat llAddText = (LinearLayoutCompat) requireView(root, R.id.llAddText);
        LinearLayoutCompat llAddress = (LinearLayoutCompat) requireView(root, R.id.llAddress);
        LinearLayoutCompat llBusinessImage = (LinearLayoutCompat) requireView(root, R.id.llBusinessImage);
        LinearLayoutCompat llContact = (LinearLayoutCompat) requireView(root, R.id.llContact);
        LinearLayoutCompat llEmail = (LinearLayoutCompat) requireView(root, R.id.llEmail);
        LinearLayoutCompat llFont = (LinearLayoutCompat) requireView(root, R.id.llFont);
        LinearLayoutCompat llFontColor = (LinearLayoutCompat) requireView(root, R.id.llFontColor);
        LinearLayoutCompat llNext = (LinearLayoutCompat) requireView(root, R.id.llNext);
        LinearLayoutCompat llPrevious = (LinearLayoutCompat) requireView(root, R.id.llPrevious);
        LinearLayoutCompat llSaveImage = (LinearLayoutCompat) requireView(root, R.id.llSaveImage);
        LinearLayoutCompat llStickerFont = (LinearLayoutCompat) requireView(root, R.id.llStickerFont);
        LinearLayoutCompat llStickerFontColor = (LinearLayoutCompat) requireView(root, R.id.llStickerFontColor);
        LinearLayoutCompat llStickerFontSize = (LinearLayoutCompat) requireView(root, R.id.llStickerFontSize);
        LinearLayoutCompat llTemplate = (LinearLayoutCompat) requireView(root, R.id.llTemplate);
        LinearLayoutCompat llWebsite = (LinearLayoutCompat) requireView(root, R.id.llWebsite);
        // The returned ToolbarBinding is not kept; the toolbar is looked up again below with
        // findViewById.
        ToolbarBinding.bind(requireView(root, R.id.my_toolbar));
        RecyclerView rvFont = (RecyclerView) requireView(root, R.id.rvFont);
        requireView(root, R.id.rvTemplate);
        AppCompatSeekBar skbFontSize = (AppCompatSeekBar) requireView(root, R.id.skbFontSize);
        AppCompatTextView tvAddress = (AppCompatTextView) requireView(root, R.id.tvAddress);
        AppCompatTextView tvBusinessImage = (AppCompatTextView) requireView(root, R.id.tvBusinessImage);
        AppCompatTextView tvContact = (AppCompatTextView) requireView(root, R.id.tvContact);
        AppCompatTextView tvEmail = (AppCompatTextView) requireView(root, R.id.tvEmail);
        AppCompatTextView tvSelectedTemplate = (AppCompatTextView) requireView(root, R.id.tvSelectedTemplate);
        AppCompatTextView tvWebsite = (AppCompatTextView) requireView(root, R.id.tvWebsite);
        RelativeLayout rootLayout = (RelativeLayout) root;
        // The arguments are positional, so their order must match the
        // ActivityImageEditBusinessBinding constructor exactly.
        binding = new ActivityImageEditBusinessBinding(rootLayout, adViewContainer, flTemplate, frameLayout,
                ivAddress, ivBusinessImage, ivContact, ivEmail, ivFrame, ivWebSite, layoutDefault, layoutEditor,
                layoutStickerText, llAddImage, llAddText, llAddress, llBusinessImage, llContact, llEmail, llFont,
                llFontColor, llNext, llPrevious, llSaveImage, llStickerFont, llStickerFontColor, llStickerFontSize,
                llTemplate, llWebsite, rvFont, skbFontSize, tvAddress, tvBusinessImage, tvContact, tvEmail,
                tvSelectedTemplate, tvWebsite);
        setContentView(rootLayout);

        // Used as the Context by most calls in this class and by the anonymous listeners below.
        activity = this;

        loadInterstitial(this);

        dbHelper = new BusinessDbHelper(activity);
        businesses = new ArrayList<>();
        // The placeholder has only its name set. It sits at index 0 so spinner positions line up
        // with indexes into businesses.
        Business defaultBusiness = new Business();
        defaultBusiness.name = getString(R.string.select_business);
        businesses.add(defaultBusiness);
        businesses.addAll(dbHelper.getAllBusinesses());

        // For example, no stored businesses gives size 1 and leaves the placeholder selected,
        // while two stored businesses give size 3 and select index 1, the first stored one.
        if (businesses.size() > 1) {
            selectedBusiness = 1;
        }

        hideActionBar();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setToolbarTitle(toolbar, getString(R.string.edit_photo));
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this));

        // The font list scrolls horizontally, and FontClickListener handles taps on its items.
        binding.rvFont.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvFont.setHasFixedSize(true);
        FontAdapter fontAdapter = new FontAdapter(activity, getFontFileNames(), new FontClickListener(this));
        binding.rvFont.setAdapter(fontAdapter);

        binding.llTemplate.setOnClickListener(this);
        binding.llAddText.setOnClickListener(this);
        binding.llAddImage.setOnClickListener(this);
        binding.llSaveImage.setOnClickListener(this);
        binding.ivFrame.setOnClickListener(this);
        binding.llFontColor.setOnClickListener(this);
        binding.llFont.setOnClickListener(this);
        binding.llStickerFontColor.setOnClickListener(this);
        binding.llStickerFontSize.setOnClickListener(this);
        binding.llStickerFont.setOnClickListener(this);
        binding.llBusinessImage.setOnClickListener(this);
        binding.llWebsite.setOnClickListener(this);
        binding.llEmail.setOnClickListener(this);
        binding.llContact.setOnClickListener(this);
        binding.llAddress.setOnClickListener(this);

        // onSelected sets selectedText first, then clears every sticker and marks only this one.
        // The order leaves exactly this sticker selected among those in overlays.
        stickerCallback = new TextStickerCallback() {
            @Override
            public void onDeleted() {
                hideAllPanels();
                binding.layoutDefault.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSelected(TextStickerView view) {
                selectedText = view;
                deselectAllStickers();
                view.setState(true);
                hideAllPanels();
                binding.layoutStickerText.setVisibility(View.VISIBLE);
            }
        };
        logoCallback = new StickerCallback() {
            @Override
            public void onDeleted() {

            }

            @Override
            public void onSelected(StickerView view) {
                deselectAllStickers();
                view.setState(true);
            }
        };

        overlays = new ArrayList<>();
        // The wallpaperInfo extra is optional. Without it, ivFrame keeps its layout image and
        // textColor stays black.
        if (getIntent() != null && getIntent().getSerializableExtra("wallpaperInfo") != null) {
            wallpaperData = (WallpaperInfo) getIntent().getSerializableExtra("wallpaperInfo");
            Glide.with(activity)
                    .load(wallpaperData.imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.no_image))
                    .into(binding.ivFrame);

            // parseColor accepts strings such as "#FF0000" for red. Any failure to parse falls
            // back to black.
            try {
                textColor = Color.parseColor(wallpaperData.textColor);
            } catch (Exception e) {
                textColor = Color.BLACK;
            }
        }
        templates = new ArrayList<>();
        templates.add(new Template(R.layout.template_1));
        templates.add(new Template(R.layout.template_2));
        templates.add(new Template(R.layout.template_3));
        // This first template view is only a starting point; renderTemplate removes it right away
        // and adds a fully filled copy.
        View view = LayoutInflater.from(activity).inflate(templates.get(0).layoutId, null);
        binding.flTemplate.addView(view);
        renderTemplate();
        binding.llPrevious.setOnClickListener(new ImageNavClickListener(0, this));
        binding.llNext.setOnClickListener(new ImageNextClickListener(this));

        // The template panel's business choice: the chosen entry goes on the template.
        Spinner spBusiness = findViewById(R.id.spBusiness);
        // The spinner shares the same businesses list, so its positions map directly to
        // selectedBusiness.
        spBusiness.setAdapter(new BusinessSpinnerAdapter(activity, businesses));
        spBusiness.setSelection(selectedBusiness);
        spBusiness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-renders with the chosen entry. Choosing position 0, the placeholder, shows
                // its name and fills the other fields with the "not available" text.
                selectedBusiness = position;
                renderTemplate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful UCrop result that carries data. Every other request code or
        // result is passed to super and otherwise ignored.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            final Uri resultUri = UCrop.getOutput(data);
            if (pendingAction.equalsIgnoreCase("addImage")) {
                // The cropped image becomes a logo sticker only while pendingAction is still
                // "addImage". It is added to frameLayout so the save captures it, and to overlays
                // so deselection reaches it.
                StickerView stickerView = new StickerView(activity, logoCallback);
                stickerView.setLogo(resultUri.toString());
                binding.frameLayout.addView(stickerView);
                overlays.add(stickerView);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        transitionBack();
    }

    /**
     * AdCloseCallback hook. It always stores the loaded flag, but only opens the preview once the
     * ad has actually closed.
     */
    @Override
    public final void onAdStateChanged(boolean loaded, boolean isClosed) {
        this.adLoaded = loaded;
        if (isClosed) {
            openPreview();
        }
    }

    // endregion

    // region Helper Methods

    private static View requireView(View root, int id) {
        // On a missing view the exception names the resource in the package:type/entry form that
        // getResourceName returns, for example one ending in id/llNext.
        View view = ViewBinder.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public final void deselectAllStickers() {
        // Entries that are null, or that are neither sticker type, are skipped.
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) != null) {
                if (overlays.get(i) instanceof TextStickerView) {
                    TextStickerView stickerView = (TextStickerView) overlays.get(i);
                    stickerView.setState(false);
                } else if (overlays.get(i) instanceof StickerView) {
                    StickerView stickerView = (StickerView) overlays.get(i);
                    stickerView.setState(false);
                }
            }
        }
    }

    /**
     * Callers hide everything and then show a single panel, so at most one editing panel is
     * visible at a time. That includes the font list and the font-size seek bar.
     */
    public final void hideAllPanels() {
        binding.layoutStickerText.setVisibility(View.GONE);
        binding.layoutEditor.setVisibility(View.GONE);
        binding.layoutDefault.setVisibility(View.GONE);
        binding.skbFontSize.setVisibility(View.GONE);
        binding.rvFont.setVisibility(View.GONE);
    }

    public final void openPreview() {
        // Expects imageUri to have been set by a save. The activity finishes after starting the
        // preview, so going back does not return to the editor.
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("path", savedPath);
        intent.putExtra("imgURI", imageUri.toString());
        intent.putExtra("canRequestReview", "true");
        startActivity(intent);
        transitionForward();
        finish();
    }

    public final void renderTemplate() {
        // Rebuilds the template from scratch on every call, so each change of business, colour,
        // font or flag shows up in one place.
        binding.flTemplate.removeAllViews();
        // For example, selectedTemplate 1 with three templates fills the label with "2" and "3".
        binding.tvSelectedTemplate.setText(String.format(Locale.ENGLISH, getString(R.string.selected_template), "" + (selectedTemplate + 1), "" + templates.size()));

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(templates.get(selectedTemplate).layoutId, null);

        AppCompatImageView ivLogo = view.findViewById(R.id.ivBusinessLogo);
        ImageView ivPhone = view.findViewById(R.id.ivContactNo);
        ImageView ivWeb = view.findViewById(R.id.ivWebSite);
        ImageView ivEmail = view.findViewById(R.id.ivEmail);
        ImageView ivAddress = view.findViewById(R.id.ivAddress);

        TextView tvName = view.findViewById(R.id.tvBusinessName);
        TextView tvWebsite = view.findViewById(R.id.tvWebsite);
        TextView tvEmail = view.findViewById(R.id.tvEmail);
        TextView tvPhone = view.findViewById(R.id.tvContactNo);
        TextView tvAddress = view.findViewById(R.id.tvAddress);

        // A value that is empty after trimming shows the "not available" string. For example, a
        // name of only spaces appears as that text.
        tvName.setText(!businesses.get(selectedBusiness).name.trim().isEmpty() ? businesses.get(selectedBusiness).name.trim() : getString(R.string.na));
        tvWebsite.setText(!businesses.get(selectedBusiness).website.trim().isEmpty() ? businesses.get(selectedBusiness).website.trim() : getString(R.string.na));
        tvEmail.setText(!businesses.get(selectedBusiness).email.trim().isEmpty() ? businesses.get(selectedBusiness).email.trim() : getString(R.string.na));
        tvPhone.setText(!businesses.get(selectedBusiness).contactNo.trim().isEmpty() ? businesses.get(selectedBusiness).contactNo.trim() : getString(R.string.na));
        tvAddress.setText(!businesses.get(selectedBusiness).address.trim().isEmpty() ? businesses.get(selectedBusiness).address.trim() : getString(R.string.na));

        // MULTIPLY tints the four template icons with textColor, so they match the text colour.
        ivPhone.setColorFilter(textColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        ivWeb.setColorFilter(textColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        ivEmail.setColorFilter(textColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        ivAddress.setColorFilter(textColor, android.graphics.PorterDuff.Mode.MULTIPLY);

        tvName.setTextColor(textColor);
        tvWebsite.setTextColor(textColor);
        tvEmail.setTextColor(textColor);
        tvPhone.setTextColor(textColor);
        tvAddress.setTextColor(textColor);

        // Fonts load from assets/fonts/ by file name; for example, index 1 loads fonts/arvo.ttf.
        // The name list is rebuilt on every call.
        tvName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getFontFileNames().get(selectedFontIndex)));
        tvWebsite.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getFontFileNames().get(selectedFontIndex)));
        tvEmail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getFontFileNames().get(selectedFontIndex)));
        tvPhone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getFontFileNames().get(selectedFontIndex)));
        tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getFontFileNames().get(selectedFontIndex)));

        // Each flag drives two things: the toggle button's icon and label colour in the editor
        // bar, and whether the matching row appears in the template.
        if (showBusinessImage) {
            binding.ivBusinessImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_business_logo_on));
            binding.tvBusinessImage.setTextColor(ContextCompat.getColor(activity, R.color.colorActive));
            ivLogo.setVisibility(View.VISIBLE);
            // The logo is decoded from the stored bytes only when the business has an image.
            // Otherwise the template's own ivBusinessLogo content stays.
            if (businesses.get(selectedBusiness).image != null) {
                ivLogo.setImageBitmap(BitmapFactory.decodeByteArray(businesses.get(selectedBusiness).image, 0, businesses.get(selectedBusiness).image.length));
            }
        } else {
            binding.ivBusinessImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_business_logo_off));
            binding.tvBusinessImage.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            ivLogo.setVisibility(View.GONE);
        }

        if (showWebsite) {
            binding.ivWebSite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_website_on));
            binding.tvWebsite.setTextColor(ContextCompat.getColor(activity, R.color.colorActive));
            view.findViewById(R.id.llWebsite).setVisibility(View.VISIBLE);
        } else {
            binding.ivWebSite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_website_off));
            binding.tvWebsite.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.findViewById(R.id.llWebsite).setVisibility(View.GONE);
        }

        if (showEmail) {
            binding.ivEmail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_email_on));
            binding.tvEmail.setTextColor(ContextCompat.getColor(activity, R.color.colorActive));
            view.findViewById(R.id.llEmail).setVisibility(View.VISIBLE);
        } else {
            binding.ivEmail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_email_off));
            binding.tvEmail.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.findViewById(R.id.llEmail).setVisibility(View.GONE);
        }

        if (showContact) {
            binding.ivContact.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_phone_on));
            binding.tvContact.setTextColor(ContextCompat.getColor(activity, R.color.colorActive));
            view.findViewById(R.id.llContactNo).setVisibility(View.VISIBLE);
        } else {
            binding.ivContact.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_phone_off));
            binding.tvContact.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.findViewById(R.id.llContactNo).setVisibility(View.GONE);
        }

        if (showAddress) {
            binding.ivAddress.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_location_on));
            binding.tvAddress.setTextColor(ContextCompat.getColor(activity, R.color.colorActive));
            view.findViewById(R.id.llAddress).setVisibility(View.VISIBLE);
        } else {
            binding.ivAddress.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_location_off));
            binding.tvAddress.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.findViewById(R.id.llAddress).setVisibility(View.GONE);
        }

        binding.flTemplate.addView(view);
    }

    /**
     * Returns a new list on each call. Its order defines the indexes behind selectedFontIndex and
     * the font list, and index 0 is the default font.
     */
    public final ArrayList<String> getFontFileNames() {
        ArrayList<String> fonts = new ArrayList<>();
        fonts.add("worksans.ttf");
        fonts.add("arvo.ttf");
        fonts.add("avenir_lt_std_roman.ttf");
        fonts.add("bandar.ttf");
        fonts.add("crique_grotesk.ttf");
        fonts.add("gilroy.ttf");
        fonts.add("metrophobic.ttf");
        fonts.add("montserrat.ttf");
        fonts.add("moon.otf");
        fonts.add("navisans.ttf");
        fonts.add("neue_haas_unica.ttf");
        fonts.add("overlock.ttf");
        fonts.add("poppins.ttf");
        fonts.add("rokkitt.ttf");
        return fonts;
    }

    // endregion

    // region Listener Methods

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llTemplate) {
            // Clearing selectedText sends the next colour pick to the template rather than to a
            // sticker.
            selectedText = null;
            hideAllPanels();
            binding.layoutEditor.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.llAddText) {
            // The dialog's two buttons are handled by separate listener classes, which receive
            // this activity, the popup binding and the dialog.
            final AddTextPopupBinding popupBinding = AddTextPopupBinding.inflate(LayoutInflater.from(activity));
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setView(popupBinding.root);
            alertDialogBuilder.setTitle(null);
            alertDialogBuilder.setMessage(null);
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();

            popupBinding.tvCancel.setOnClickListener(new ImageEditBusinessDismissListener(this, alertDialog));
            popupBinding.tvAdd.setOnClickListener(new AddTextBusinessClickListener(this, popupBinding, alertDialog));
            alertDialog.show();
        } else if (view.getId() == R.id.llAddImage) {
            pendingAction = "addImage";
            ensureStoragePermission();
        } else if (view.getId() == R.id.llSaveImage) {
            // Every sticker is deselected before the permission check, so none is left in its
            // selected state when the frame is captured.
            deselectAllStickers();
            pendingAction = "saveImage";
            ensureStoragePermission();
        } else if (view.getId() == R.id.ivFrame) {
            // Tapping the wallpaper clears sticker selection and brings back the default panel.
            deselectAllStickers();
            hideAllPanels();
            binding.layoutDefault.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.llFontColor || view.getId() == R.id.llStickerFontColor) {
            ColorPickerDialog.OnColorPickedListener listener;
            // The target is fixed when the picker opens: the selected sticker's text colour, or
            // the template-wide textColor followed by a re-render.
            if (selectedText != null) {
                listener = new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onColorPicked(ColorPickerDialog picker, int color) {
                        selectedText.setTextColor(color);
                        picker.dialog.dismiss();
                    }
                };
            } else {
                listener = new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onColorPicked(ColorPickerDialog picker, int color) {
                        textColor = color;
                        renderTemplate();
                        picker.dialog.dismiss();
                    }
                };
            }

            ColorPickerDialog dialog = new ColorPickerDialog(
                    activity, listener);

            dialog.show();
        } else if (view.getId() == R.id.llFont || view.getId() == R.id.llStickerFont) {
            hideAllPanels();
            // Both the template font button and the sticker font button open the same list, and
            // FontClickListener handles the picks.
            binding.rvFont.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.llStickerFontSize) {
            hideAllPanels();
            binding.skbFontSize.setVisibility(View.VISIBLE);
            // The listener is replaced each time the panel opens. Progress is used directly as the
            // text size of the sticker selected at that moment.
            binding.skbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (selectedText != null) {
                        selectedText.setTextSize(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (view.getId() == R.id.llBusinessImage) {
            // Flips the flag and re-renders, so a second tap restores the earlier state. The other
            // four toggles below work the same way.
            showBusinessImage = !showBusinessImage;
            renderTemplate();
        } else if (view.getId() == R.id.llWebsite) {
            showWebsite = !showWebsite;
            renderTemplate();
        } else if (view.getId() == R.id.llEmail) {
            showEmail = !showEmail;
            renderTemplate();
        } else if (view.getId() == R.id.llContact) {
            showContact = !showContact;
            renderTemplate();
        } else if (view.getId() == R.id.llAddress) {
            showAddress = !showAddress;
            renderTemplate();
        }
    }

    // endregion

}
