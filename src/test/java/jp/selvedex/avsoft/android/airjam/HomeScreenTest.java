package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the phone starts it: its buttons show, and open the start dialog and settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

	@Test
	public void buttonsOpenStartDialogAndSettings() {
		AirJam_HomeActivity home = Robolectric.buildActivity(AirJam_HomeActivity.class).setup().get();
		AppHost.runFrames(home, 4000);
		// setup() has run onResume, so the flag is set.
		assertTrue(home.resumeFlag);

		// Bluetooth is off and nothing is connected: the AirJam button offers the start dialog.
		Ui.tap(home.findViewById(R.id.Air_Jam));
		// The cast fails if the latest dialog is not an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.home_possiblechange_devicename),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		// The dialog is closed with OK before Setting is tapped.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.tap(home.findViewById(R.id.Setting));
		// getNextStartedActivity consumes the intent, so each call sees a later one.
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(AirJam_SettingActivity.class.getName(), settings.getComponent().getClassName());
	}
}
