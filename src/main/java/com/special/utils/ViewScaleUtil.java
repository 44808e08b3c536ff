/*
 * Multiplies a view's sizes by a factor and recurses into its children, so one call on a root
 * scales the whole subtree. The values compound, so scaling the same tree twice at 1.5 gives 2.25.
 */
package com.special.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Scales a laid-out view tree: fixed sizes, margins, paddings and text sizes. */
public class ViewScaleUtil {

    public static void scale(float scale, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, because MATCH_PARENT and WRAP_CONTENT are negative
            // constants. For example, width 100 at scale 1.5 becomes 150.
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // The int casts truncate, so a 3px margin at 0.75 becomes 2, not 2.25.
                mlp.leftMargin = (int) (mlp.leftMargin * scale);
                mlp.topMargin = (int) (mlp.topMargin * scale);
                mlp.rightMargin = (int) (mlp.rightMargin * scale);
                mlp.bottomMargin = (int) (mlp.bottomMargin * scale);
            }
            // Setting the params back makes the view request a layout with the changed values.
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the unit must be PX. SP would apply the density a
            // second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(scale, group.getChildAt(i));
            }
        }
    }
}
