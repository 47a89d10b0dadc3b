/*
 * A Drawable that paints a wrapped MaterialShapeDrawable only while the view state is enabled and
 * also focused, pressed or hovered, as judged by RippleUtils.hasEnabledAndActiveState. Bounds,
 * alpha, color filter, tint and shape calls all forward to the shape drawable held in
 * DrawableState. onStateChange updates the shouldDrawRipple flag, and draw checks that flag.
 * mutate swaps in a copied state, so later changes stop reaching drawables that shared the old
 * one.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class DrawableWrapper extends Drawable implements Shapeable, TintAwareDrawable {

	public DrawableState state;

	/**
	 * The shared constant state: the shape drawable plus the flag saying whether it is currently
	 * painted.
	 */
	public static final class DrawableState extends ConstantState {
		public boolean shouldDrawRipple;
		public final MaterialShapeDrawable shapeDrawable;

		public DrawableState(MaterialShapeDrawable shapeDrawable) {
			this.shapeDrawable = shapeDrawable;
			this.shouldDrawRipple = false;
		}

		/**
		 * Copies by making a new drawable from the source shape's constant state, so the copy's
		 * tint or bounds changes do not reach the source.
		 */
		public DrawableState(DrawableState drawableState) {
			this.shapeDrawable = (MaterialShapeDrawable) drawableState.shapeDrawable.getConstantState().newDrawable();
			this.shouldDrawRipple = drawableState.shouldDrawRipple;
		}

		@Override
		public final int getChangingConfigurations() {
			return 0;
		}

		@Override
		public final Drawable newDrawable() {
			return new DrawableWrapper(new DrawableState(this));
		}
	}

	public DrawableWrapper(DrawableState drawableState) {
		this.state = drawableState;
	}

	@Override
	public final void draw(Canvas canvas) {
		DrawableState drawableState = this.state;
		if (drawableState.shouldDrawRipple) {
			drawableState.shapeDrawable.draw(canvas);
		}
	}

	@Override
	public final ConstantState getConstantState() {
		return this.state;
	}

	@Override
	public final int getOpacity() {
		return this.state.shapeDrawable.getOpacity();
	}

	@Override
	public final boolean isStateful() {
		return true;
	}

	/**
	 * Each call makes a new copy of the current state, even if this drawable was already mutated.
	 */
	@Override
	public final Drawable mutate() {
		this.state = new DrawableState(this.state);
		return this;
	}

	@Override
	public final void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		this.state.shapeDrawable.setBounds(rect);
	}

	@Override
	public final boolean onStateChange(int[] stateSet) {
		// The return value is true when the base class, the shape drawable or the flag changed, so
		// the view redraws. Example: {enabled, pressed} sets the flag and returns true. A later
		// {enabled} clears it and returns true. Repeating {enabled} leaves only the super and
		// shape results.
		boolean changed = super.onStateChange(stateSet);
		boolean stateChanged = this.state.shapeDrawable.setState(stateSet);
		if (stateChanged) {
			changed = true;
		}
		boolean hasEnabledAndActiveState = RippleUtils.hasEnabledAndActiveState(stateSet);
		DrawableState drawableState = this.state;
		if (drawableState.shouldDrawRipple == hasEnabledAndActiveState) {
			return changed;
		}
		drawableState.shouldDrawRipple = hasEnabledAndActiveState;
		return true;
	}

	@Override
	public final void setAlpha(int i) {
		this.state.shapeDrawable.setAlpha(i);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		this.state.shapeDrawable.setColorFilter(colorFilter);
	}

	@Override
	public final ShapeAppearanceModel getShapeAppearanceModel() {
		return this.state.shapeDrawable.getShapeAppearanceModel();
	}

	@Override
	public final void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
		this.state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
	}

	@Override
	public final void setTint(int i) {
		this.state.shapeDrawable.setTint(i);
	}

	@Override
	public final void setTintList(ColorStateList colorStateList) {
		this.state.shapeDrawable.setTintList(colorStateList);
	}

	@Override
	public final void setTintMode(PorterDuff.Mode mode) {
		this.state.shapeDrawable.setTintMode(mode);
	}
}
