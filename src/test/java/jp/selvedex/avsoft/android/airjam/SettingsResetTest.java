package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Settings while a session runs: the demo box's reset ends it and leaves shuffle as set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsResetTest {

	@Test
	public void resetWhileRunningKeepsShuffleAsSet() throws Exception {
		Ui.bindService();
		AirJam_HomeActivity home = Ui.demoHome();
		Ui.chooseMode(home, R.id.threechoicebutton1);
		Ui.await(() -> AirJamFlags.running);

		// Shuffle on, demo off and on again: the running dialog's OK ends the session.
		Ui.tap(home.findViewById(R.id.Setting));
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		AirJam_SettingActivity settings = Robolectric.buildActivity(AirJam_SettingActivity.class, intent).setup().get();
		settings.shuffleCheckBox.performClick();
		settings.demoCheckBox.performClick();
		settings.demoCheckBox.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AirJamFlags.mode);
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent());

		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("SHUFFLE_INFO", false));
		assertTrue(PlayerState.getInstance().isShuffleOn());
	}
}
