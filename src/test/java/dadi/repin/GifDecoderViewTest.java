/*
 * Loads a GIF file through GifDecoderView.setBytes and checks that the view holds an animated
 * drawable of the image's width. The drawable is not playing until startAnimation is called, and
 * stopAnimation ends it. Native graphics mode is set on the class so that decoding runs for real.
 */
package dadi.repin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimatedImageDrawable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** L8: GifDecoderView plays a GIF given as bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderViewTest {

	@Test
	public void playsAndStopsTheGif() throws Exception {
		GifDecoderView view = new GifDecoderView(RuntimeEnvironment.getApplication(), null);
		view.setBytes(Files.readAllBytes(new File("stubs/adserver/ad_red_blue.gif").toPath()));
		// The drawable is already set after setBytes, with no layout or attach step needed.
		assertTrue(view.getDrawable() instanceof AnimatedImageDrawable);
		assertEquals(320, view.getDrawable().getIntrinsicWidth());
		assertFalse(view.isAnimationRunning());
		view.startAnimation();
		assertTrue(view.isAnimationRunning());
		view.stopAnimation();
		assertFalse(view.isAnimationRunning());
	}
}
