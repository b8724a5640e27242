/*
 * Zoom-out exit toward the upper left. The view stays opaque until the midpoint keyframe and then
 * fades, while it shrinks to 0.1 scale. It first nudges right and down, then moves left by its
 * right edge and up by its bottom edge.
 */
package com.daimajia.androidanimations.library.zooming_exits;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutLeftUpAnimator extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha",  1, 1, 0),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "translationX", 0, +42 ,-target.getRight()),
				ObjectAnimator.ofFloat(target, "translationY", 0, +60, -target.getBottom())
				);
	}

}
