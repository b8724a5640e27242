package dadi.repin;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ImageView that shows the ads: a bitmap, or an animated GIF given as bytes, which it plays frame
 * by frame with the frames' own delays.
 */
public class GifDecoderView extends ImageView {

	public GifDecoderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes the GIF and shows its first frame; startAnimation plays it.
	 */
	public void setBytes(byte[] bytes) {
		try {
			Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
			setImageDrawable(drawable);
		} catch (IOException e) {
			AdsOnUILog.displayLog("GIF could not be decoded " + e);
		}
	}

	public void startAnimation() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	public void stopAnimation() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}

	public boolean isAnimationRunning() {
		return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
	}
}
