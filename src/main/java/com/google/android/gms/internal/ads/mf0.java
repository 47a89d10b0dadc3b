package com.google.android.gms.internal.ads;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.l_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennodex.brandpost.view.RecyclerCoverFlow;

/**
 * View binding of fragment_home: a root, b llCategory, c the progress include, d
 * llUpcomingFestival, e rvCategory, f rvCoverFlow, g swipeRefresh, h tvExploreCategory, i
 * tv_no_data.
 */
public final class mf0 {
    public final LinearLayoutCompat a;
    public final LinearLayoutCompat b;
    public final l_2 c;
    public final LinearLayoutCompat d;
    public final RecyclerView e;
    public final RecyclerCoverFlow f;
    public final SwipeRefreshLayout g;
    public final AppCompatTextView h;
    public final AppCompatTextView i;

    public mf0(LinearLayoutCompat a, LinearLayoutCompat b, l_2 c, LinearLayoutCompat d, RecyclerView e,
            RecyclerCoverFlow f, SwipeRefreshLayout g, AppCompatTextView h, AppCompatTextView i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }
}
