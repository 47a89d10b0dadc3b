/*
 * Inflates the add-text popup layout and wraps its root and three child views in one object,
 * finding the children by id through ViewBinder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fennodex.brandpost.R;
import com.google.android.material.textfield.TextInputEditText;

import app.helper.ViewBinder;

/**
 * View binding of popup_add_text, the editor's add-text popup: the root, the text input, cancel
 * and add.
 */
public final class AddTextPopupBinding {
    public final LinearLayoutCompat root;
    public final TextInputEditText etText;
    public final AppCompatTextView tvCancel;
    public final AppCompatTextView tvAdd;

    public AddTextPopupBinding(LinearLayoutCompat root, TextInputEditText etText, AppCompatTextView tvCancel, AppCompatTextView tvAdd) {
        this.root = root;
        this.etText = etText;
        this.tvCancel = tvCancel;
        this.tvAdd = tvAdd;
    }

    /**
     * Inflates the popup and binds its views.
     */
    public static AddTextPopupBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root comes back detached; the
        // caller has to place it in a popup or container itself.
        View root = inflater.inflate(R.layout.popup_add_text, null, false);
        // The casts assume the layout's root is a LinearLayoutCompat and that each id names a
        // widget of the cast type; a mismatch throws ClassCastException here.
        return new AddTextPopupBinding((LinearLayoutCompat) root,
                (TextInputEditText) ViewBinder.findChildViewById(root, R.id.etText),
                (AppCompatTextView) ViewBinder.findChildViewById(root, R.id.tvCancel),
                (AppCompatTextView) ViewBinder.findChildViewById(root, R.id.tvAdd));
    }
}
