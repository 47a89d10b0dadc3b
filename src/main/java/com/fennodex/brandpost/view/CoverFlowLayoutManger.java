package com.fennodex.brandpost.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout manager of the cover flow: when enabled, each row shrinks with its distance
 * from the centre of the list.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {
    /** Smallest scale, reached half a list width away from the centre. */
    public static final float MIN_SCALE = 0.7f;
    public final boolean enabled;

    public CoverFlowLayoutManger(boolean enabled) {
        super(null, HORIZONTAL, false);
        this.enabled = enabled;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    public final void scaleChildren() {
        float centre = getWidth() / 2f;
        if (!enabled || centre <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(1f, Math.abs(childCentre - centre) / centre);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Builds the layout manager; {@code enabled} turns the shrinking on.
     */
    public static class Builder {
        public boolean enabled;

        public CoverFlowLayoutManger build() {
            return new CoverFlowLayoutManger(enabled);
        }
    }
}
