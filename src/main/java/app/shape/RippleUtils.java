package app.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.yalantis.ucrop.R;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.resources.MaterialAttributes;

public final class RippleUtils {

	public static final boolean IS_LOLLIPOP_OR_LATER;
	public static final String TAG = RippleUtils.class.getSimpleName();
	public static final int[] ENABLED_PRESSED_STATE = new int[]{android.R.attr.state_enabled,
			android.R.attr.state_pressed};

	static {
		IS_LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= 21;
	}

	public static ColorStateList sanitizeRippleColor(ColorStateList colorStateList) {
		if (colorStateList != null) {
			int i = Build.VERSION.SDK_INT;
			if (i < 22 || i > 27 || Color.alpha(colorStateList.getDefaultColor()) != 0 || Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) == 0) {
				return colorStateList;
			}
			String str = TAG;
			Log.w(str, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
			return colorStateList;
		}
		return ColorStateList.valueOf(Color.TRANSPARENT);
	}

	public static boolean hasEnabledAndActiveState(int[] iArr) {
		boolean z = false;
		boolean z2 = false;
		boolean z3 = false;
		for (int i : iArr) {
			// state_enabled, then state_focused, state_pressed and state_hovered
			if (i == 16842910) {
				z2 = true;
			} else if (i == 16842908 || i == 16842919 || i == 16843623) {
				z3 = true;
			}
		}
		if (z2 && z3) {
			z = true;
		}
		return z;
	}

	public static final class RippleFactory {
		private static Drawable createRippleDrawable(Context context, int padding) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.WHITE);
			drawable.setShape(1);
			InsetDrawable inset = new InsetDrawable(drawable, padding, padding, padding, padding);
			ColorStateList colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
			TypedValue rippleThemeColor = MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
			ColorStateList rippleColor = null;
			if (rippleThemeColor != null) {
				if (rippleThemeColor.resourceId != 0) {
					rippleColor = AppCompatResources.getColorStateList(context, rippleThemeColor.resourceId);
				} else {
					rippleColor = ColorStateList.valueOf(rippleThemeColor.data);
				}
			}
			ColorStateList colorStateList2 = rippleColor;
			if (colorStateList2 == null) {
				colorStateList2 = colorStateList;
			}
			return new RippleDrawable(colorStateList2, null, inset);
		}

		public static Drawable create(Context context, int padding) {
			return createRippleDrawable(context, padding);
		}
	}
}
