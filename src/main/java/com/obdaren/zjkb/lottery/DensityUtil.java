/*
 * Converts a dip size to whole pixels, e.g. 3 dip at density 1.5 is 4.5, rounded to 5.
 */
package com.obdaren.zjkb.lottery;

import android.content.Context;

/**
 * dip与像素换算
 */
public class DensityUtil {

	public static int DipToPixels(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dip * density);
	}
}
