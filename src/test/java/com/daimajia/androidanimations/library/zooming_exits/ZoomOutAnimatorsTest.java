/*
 * Runs four zoom-out animators through one helper. The helper lays out a fresh view, plays the
 * animation to its end on the paused main looper, and checks alpha, scale and translation.
 */
package com.daimajia.androidanimations.library.zooming_exits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.BaseViewAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L9: each zoom-out animator ends where its code says, for a view at (50, 60, 150, 110) in a 400x300 parent. */
@RunWith(RobolectricTestRunner.class)
public class ZoomOutAnimatorsTest {

	private static void assertEnd(BaseViewAnimator animator, float translationX, float translationY) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View view = new View(RuntimeEnvironment.getApplication());
		parent.addView(view);
		parent.layout(0, 0, 400, 300);
		view.layout(50, 60, 150, 110);
		animator.setDuration(500).animate(view);
		// Two seconds of looper time cover the 500 ms duration, so the values read are the final
		// ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0f, view.getAlpha(), 0.001f);
		assertEquals(0.1f, view.getScaleX(), 0.001f);
		assertEquals(0.1f, view.getScaleY(), 0.001f);
		assertEquals(translationX, view.getTranslationX(), 0.001f);
		assertEquals(translationY, view.getTranslationY(), 0.001f);
	}

	@Test
	public void zoomOutAnimatorsEndOutOfTheirCorner() {
		// -150 and -110 are the view's right and bottom edges negated, 240 is the parent height
		// 300 minus the top 60, and 400 is the parent width.
		assertEnd(new ZoomOutLeftUpAnimator(), -150, -110);
		assertEnd(new ZoomOutLeftDownAnimator(), -150, 240);
		assertEnd(new ZoomOutRightUpAnimator(), 400, -110);
		assertEnd(new ZoomOutRightDownAnimator(), 400, 400);
	}
}
