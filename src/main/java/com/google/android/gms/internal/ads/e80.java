package com.google.android.gms.internal.ads;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fennodex.brandpost.R;
import com.google.android.material.textfield.TextInputEditText;

import app.helper.ViewBinder;

/**
 * View binding of popup_add_text, the editor's add-text popup: p the root, q the text input, r
 * cancel and s add.
 */
public final class e80 {
    public final LinearLayoutCompat p;
    public final TextInputEditText q;
    public final AppCompatTextView r;
    public final AppCompatTextView s;

    public e80(LinearLayoutCompat p, TextInputEditText q, AppCompatTextView r, AppCompatTextView s) {
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }

    /**
     * Inflates the popup and binds its views.
     */
    public static e80 c(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.popup_add_text, null, false);
        return new e80((LinearLayoutCompat) root,
                (TextInputEditText) ViewBinder.findChildViewById(root, R.id.etText),
                (AppCompatTextView) ViewBinder.findChildViewById(root, R.id.tvCancel),
                (AppCompatTextView) ViewBinder.findChildViewById(root, R.id.tvAdd));
    }
}
