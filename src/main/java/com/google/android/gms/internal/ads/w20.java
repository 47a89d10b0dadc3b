package com.google.android.gms.internal.ads;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_sub_category: p_2 root, q ivImage, r tvName.
 */
public final class w20 {
    public final MaterialCardView p_2;
    public final AppCompatImageView q;
    public final AppCompatTextView r;

    public w20(MaterialCardView p_2, AppCompatImageView q, AppCompatTextView r) {
        this.p_2 = p_2;
        this.q = q;
        this.r = r;
    }
}
