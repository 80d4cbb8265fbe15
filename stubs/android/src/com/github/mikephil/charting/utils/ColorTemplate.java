/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Fixed colour sets for charts; the values are this stand-in's own. */
public class ColorTemplate {

	public static final int[] VORDIPLOM_COLORS = { Color.rgb(200, 230, 140), Color.rgb(250, 240, 150),
			Color.rgb(250, 200, 150), Color.rgb(150, 215, 250), Color.rgb(250, 150, 160) };
	public static final int[] JOYFUL_COLORS = { Color.rgb(220, 60, 120), Color.rgb(250, 150, 10),
			Color.rgb(250, 210, 20), Color.rgb(110, 180, 60), Color.rgb(50, 140, 200) };
	public static final int[] COLORFUL_COLORS = { Color.rgb(190, 40, 50), Color.rgb(240, 100, 0),
			Color.rgb(250, 200, 40), Color.rgb(100, 150, 40), Color.rgb(50, 90, 160) };
	public static final int[] LIBERTY_COLORS = { Color.rgb(210, 250, 250), Color.rgb(150, 210, 220),
			Color.rgb(120, 180, 200), Color.rgb(90, 140, 170), Color.rgb(60, 100, 140) };
	public static final int[] PASTEL_COLORS = { Color.rgb(60, 160, 180), Color.rgb(170, 120, 190),
			Color.rgb(140, 180, 110), Color.rgb(230, 160, 120), Color.rgb(200, 110, 110) };

	public static int getHoloBlue() {
		return Color.rgb(50, 180, 230);
	}
}
