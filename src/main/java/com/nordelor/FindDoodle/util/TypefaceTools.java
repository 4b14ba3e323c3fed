package com.nordelor.FindDoodle.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads one font from assets into a static field and applies it to a view or every TextView under
 * it. initialize must run first; until then font is null and the views keep the default typeface.
 */
public class TypefaceTools {

	public static Typeface font;

	public static void initialize(Context context){
		font = Typeface.createFromAsset(context.getAssets(), "fonts/Neucha.ttf");
	}

	/**
	 * Walks the tree depth first, recursing into each child ViewGroup; a single TextView passed in
	 * directly is styled as well.
	 */
	public static void setAllTextViewsTypeFace(View view){
		if (view instanceof ViewGroup) {
			ViewGroup curViewGroup = (ViewGroup) view;

			int childCount = curViewGroup.getChildCount();
			for (int childIndex = 0; childIndex < childCount; childIndex++) {

				View curChild = curViewGroup.getChildAt(childIndex);

				if (curChild instanceof TextView) {
					setTypeFace((TextView) curChild);
				}

				if (curChild instanceof ViewGroup) {
					setAllTextViewsTypeFace(curChild);
				}
			}
		} else if (view instanceof TextView) {
			setTypeFace((TextView) view);
		}

	}

	private static void setTypeFace(TextView textView) {
			textView.setTypeface(font);
	}

}
