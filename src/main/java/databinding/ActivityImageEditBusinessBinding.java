/*
 * Holds final references to the editor screen's views, so the activity reads them as fields
 * instead of calling findViewById again. The constructor only stores its 37 arguments, each into
 * the field of the same name. The caller must therefore pass the views in declaration order.
 * Nothing here inflates or checks the views, so a null passed in stays null.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_image_edit_business: the views that ImageEditBusinessActivity looks
 * up in onCreate.
 */
public final class ActivityImageEditBusinessBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout adViewContainer;
    public final FrameLayout flTemplate;
    public final FrameLayout frameLayout;
    public final AppCompatImageView ivAddress;
    public final AppCompatImageView ivBusinessImage;
    public final AppCompatImageView ivContact;
    public final AppCompatImageView ivEmail;
    public final AppCompatImageView ivFrame;
    public final AppCompatImageView ivWebSite;
    public final LinearLayoutCompat layoutDefault;
    public final LinearLayoutCompat layoutEditor;
    public final LinearLayoutCompat layoutStickerText;
    public final LinearLayoutCompat llAddImage;
    public final LinearLayoutCompat llAddText;
    public final LinearLayoutCompat llAddress;
    public final LinearLayoutCompat llBusinessImage;
    public final LinearLayoutCompat llContact;
    public final LinearLayoutCompat llEmail;
    public final LinearLayoutCompat llFont;
    public final LinearLayoutCompat llFontColor;
    /**
     * ImageNextClickListener handles this view's taps and steps to the next template.
     */
    public final LinearLayoutCompat llNext;
    public final LinearLayoutCompat llPrevious;
    /**
     * MenuItemClickHandler passes this view to the activity's onClick for the toolbar save item,
     * so the menu item and this button go through one path.
     */
    public final LinearLayoutCompat llSaveImage;
    public final LinearLayoutCompat llStickerFont;
    public final LinearLayoutCompat llStickerFontColor;
    public final LinearLayoutCompat llStickerFontSize;
    public final LinearLayoutCompat llTemplate;
    public final LinearLayoutCompat llWebsite;
    public final RecyclerView rvFont;
    public final AppCompatSeekBar skbFontSize;
    public final AppCompatTextView tvAddress;
    public final AppCompatTextView tvBusinessImage;
    public final AppCompatTextView tvContact;
    public final AppCompatTextView tvEmail;
    public final AppCompatTextView tvSelectedTemplate;
    public final AppCompatTextView tvWebsite;

    /**
     * Many arguments share a type: 19 LinearLayoutCompat, 6 AppCompatImageView and 6
     * AppCompatTextView. Two of them swapped would still compile and bind the wrong view to a
     * field, so keep the order the same as the field list when adding or removing a view.
     */
    public ActivityImageEditBusinessBinding(RelativeLayout rootLayout, FrameLayout adViewContainer,
            FrameLayout flTemplate, FrameLayout frameLayout, AppCompatImageView ivAddress,
            AppCompatImageView ivBusinessImage, AppCompatImageView ivContact,
            AppCompatImageView ivEmail, AppCompatImageView ivFrame, AppCompatImageView ivWebSite,
            LinearLayoutCompat layoutDefault, LinearLayoutCompat layoutEditor,
            LinearLayoutCompat layoutStickerText, LinearLayoutCompat llAddImage,
            LinearLayoutCompat llAddText, LinearLayoutCompat llAddress,
            LinearLayoutCompat llBusinessImage, LinearLayoutCompat llContact,
            LinearLayoutCompat llEmail, LinearLayoutCompat llFont, LinearLayoutCompat llFontColor,
            LinearLayoutCompat llNext, LinearLayoutCompat llPrevious,
            LinearLayoutCompat llSaveImage, LinearLayoutCompat llStickerFont,
            LinearLayoutCompat llStickerFontColor, LinearLayoutCompat llStickerFontSize,
            LinearLayoutCompat llTemplate, LinearLayoutCompat llWebsite, RecyclerView rvFont,
            AppCompatSeekBar skbFontSize, AppCompatTextView tvAddress,
            AppCompatTextView tvBusinessImage, AppCompatTextView tvContact,
            AppCompatTextView tvEmail, AppCompatTextView tvSelectedTemplate,
            AppCompatTextView tvWebsite) {
        this.rootLayout = rootLayout;
        this.adViewContainer = adViewContainer;
        this.flTemplate = flTemplate;
        this.frameLayout = frameLayout;
        this.ivAddress = ivAddress;
        this.ivBusinessImage = ivBusinessImage;
        this.ivContact = ivContact;
        this.ivEmail = ivEmail;
        this.ivFrame = ivFrame;
        this.ivWebSite = ivWebSite;
        this.layoutDefault = layoutDefault;
        this.layoutEditor = layoutEditor;
        this.layoutStickerText = layoutStickerText;
        this.llAddImage = llAddImage;
        this.llAddText = llAddText;
        this.llAddress = llAddress;
        this.llBusinessImage = llBusinessImage;
        this.llContact = llContact;
        this.llEmail = llEmail;
        this.llFont = llFont;
        this.llFontColor = llFontColor;
        this.llNext = llNext;
        this.llPrevious = llPrevious;
        this.llSaveImage = llSaveImage;
        this.llStickerFont = llStickerFont;
        this.llStickerFontColor = llStickerFontColor;
        this.llStickerFontSize = llStickerFontSize;
        this.llTemplate = llTemplate;
        this.llWebsite = llWebsite;
        this.rvFont = rvFont;
        this.skbFontSize = skbFontSize;
        this.tvAddress = tvAddress;
        this.tvBusinessImage = tvBusinessImage;
        this.tvContact = tvContact;
        this.tvEmail = tvEmail;
        this.tvSelectedTemplate = tvSelectedTemplate;
        this.tvWebsite = tvWebsite;
    }
}
