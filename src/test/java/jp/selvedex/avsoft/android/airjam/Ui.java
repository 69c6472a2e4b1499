package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import host.AppHost;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a user does: tap, wait for the app's timers, and reach a demo session from Home. */
final class Ui {

	private Ui() {
	}

	/** A finger's tap: down, then up 50 ms later. */
	static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up comes 50 ms after the down, well inside the long-press timeout, so the view takes
		// it as a click. Both events are at 10,10 in the view's own coordinates.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Runs the main looper while the app's threads and timers answer, until done or 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 100 ms, or 10 s. The loop returns quietly on timeout, so callers
		// check the outcome themselves.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			// The real sleep lets the app's own threads run. idle() then runs what they posted to
			// the main thread.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The app's own service, bound as the phone binds it. */
	static AirJam_BluetoothControl bindService() {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		// This runs before create(), which may read the same static state.
		SlotTable.clear(); // static state an earlier test in this JVM may have left
		PlayerState.getInstance().setMediaPlayer(null);
		Intent bindIntent = new Intent(app, AirJam_BluetoothControl.class);
		AirJam_BluetoothControl service = Robolectric.buildService(AirJam_BluetoothControl.class, bindIntent).create().get();
		// From here on, the app's own bindService() for this component gets this instance's
		// binder. Robolectric does not create a second service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AirJam_BluetoothControl.class), service.onBind(bindIntent));
		return service;
	}

	/** Home with demo mode turned on in Settings. */
	static AirJam_HomeActivity demoHome() {
		AirJam_HomeActivity home = Robolectric.buildActivity(AirJam_HomeActivity.class).setup().get();
		// 40 frames of 100 ms let Home's animations run before the first tap.
		AppHost.runFrames(home, 4000);
		tap(home.findViewById(R.id.Setting));
		Intent settingsIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(AirJam_SettingActivity.class, settingsIntent).setup().get().demoCheckBox.performClick();
		shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, new Intent());
		return home;
	}

	/** AirJam on Home, then the given button of the mode choice that the demo controller asks for. */
	static void chooseMode(AirJam_HomeActivity home, int button) throws InterruptedException {
		tap(home.findViewById(R.id.Air_Jam));
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1) != null);
		Dialog modes = ShadowDialog.getLatestDialog();
		assertTrue(modes.isShowing());
		// Runs even if the await timed out, so a missing dialog fails on the assertion above.
		modes.findViewById(button).performClick();
	}
}
