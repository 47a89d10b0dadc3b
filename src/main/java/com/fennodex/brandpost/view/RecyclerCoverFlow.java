package com.fennodex.brandpost.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen's cover flow of upcoming festivals: a RecyclerView whose layout manager comes
 * from {@link #layoutBuilder}, created by init().
 */
public class RecyclerCoverFlow extends RecyclerView {
    public CoverFlowLayoutManger.Builder layoutBuilder;

    public RecyclerCoverFlow(Context context) {
        super(context);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void init() {
        layoutBuilder = new CoverFlowLayoutManger.Builder();
    }
}
