package com.google.android.gms.internal.ads;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

/**
 * View binding of row_menu: a root, b iv_menu_icon, c tv_menu_title.
 */
public final class ni1 {
    public final CardView a;
    public final AppCompatImageView b;
    public final AppCompatTextView c;

    public ni1(CardView a, AppCompatImageView b, AppCompatTextView c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
