/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		/**
		 * The library has more options than these four.
		 */
		Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
	}
}
