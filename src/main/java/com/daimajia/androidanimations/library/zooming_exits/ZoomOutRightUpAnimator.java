/*
 * Zoom-out exit toward the upper right. The view first nudges left and down, then shrinks and
 * fades. It then moves right by a parent-derived distance and up by its own bottom edge.
 */
package com.daimajia.androidanimations.library.zooming_exits;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutRightUpAnimator extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		ViewGroup parentContainer = (ViewGroup)target.getParent();
        // This is the parent width minus the parent's left offset. With the parent at left 0, it
        // equals the parent's width.
        int flowRightDistance = parentContainer.getWidth() - parentContainer.getLeft();
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "translationX", 0,-42,flowRightDistance),
				ObjectAnimator.ofFloat(target, "translationY", 0,60,-target.getBottom())
				);

	}

}
