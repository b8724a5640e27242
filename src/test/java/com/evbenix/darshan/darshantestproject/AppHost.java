package com.evbenix.darshan.darshantestproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's host for the tests: the stand-in ad server, the launcher, waits, and screenshots. */
public class AppHost {

	/** The controller of the activity started last. */
	public static ActivityController<? extends Activity> controller;

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static int adServerPort() {
		return Uri.parse(context().getString(R.string.ad_server_url)).getPort();
	}

	/** Starts the stand-in ad server where the app's setting points. */
	public static AdServer startAdServer() throws Exception {
		AdServer server = new AdServer(adServerPort(), new File("stubs/adserver"));
		server.start();
		return server;
	}

	/** Makes the device one without a SIM, so that Signup asks for an e-mail address. */
	public static void withoutSim() {
		TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		shadowOf(telephonyManager).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
	}

	/** On Signup: picks the group with one press of the right button, types the text and registers. */
	public static void register(Activity signup, String text) {
		signup.findViewById(R.id.rightPressButton).performClick();
		((TextView) signup.findViewById(R.id.userNameBox)).setText(text);
		signup.findViewById(R.id.registerButton).performClick();
	}

	/** Starts the activity the launcher intent of the manifest names. */
	public static Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return start(intent);
	}

	/** Starts the activity that the given one started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Runs the main looper until the condition holds, at most the given seconds. */
	public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/** Prints what the screen shows and saves a screenshot as target/NAME.png. */
	public static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("screen " + activity.getClass().getSimpleName() + ":");
		describe(root, "  ");
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void describe(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
			String description = view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text + hint + description);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
