package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the home screen: the shuffle box is kept, also through a reset; version info shows the version and the notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	private static AirJam_SettingActivity openSettings(AirJam_HomeActivity home) {
		Ui.tap(home.findViewById(R.id.Setting));
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AirJam_SettingActivity.class, intent).setup().get();
	}

	@Test
	public void shuffleBoxIsKeptAndVersionInfoShowsTheNotice() {
		AirJam_HomeActivity home = Robolectric.buildActivity(AirJam_HomeActivity.class).setup().get();
		AppHost.runFrames(home, 4000);

		// The shuffle box ticked and Back: Settings opened again reads it back ticked.
		AirJam_SettingActivity settings = openSettings(home);
		// Starts unticked, so a ticked read later shows the value was stored.
		assertTrue(!settings.shuffleCheckBox.isChecked());
		settings.shuffleCheckBox.performClick();
		// Back, with no save button, is what stores the tick.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		// A fresh activity, so the tick is read from storage and not from the old view.
		settings = openSettings(home);
		assertTrue(settings.shuffleCheckBox.isChecked());

		// Version info (request 3) shows the app's version; its notice button shows the NOTICE text.
		Ui.tap(settings.findViewById(R.id.setting_versionInfo_base));
		ShadowActivity.IntentForResult version = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(3, version.requestCode);
		AirJam_VersionInfo info = Robolectric.buildActivity(AirJam_VersionInfo.class, version.intent).setup().get();
		assertEquals("1.0", ((TextView) info.findViewById(R.id.soft_version)).getText().toString());
		Ui.tap(info.findViewById(R.id.button_notice));
		AirJam_NoticeActivity notice = Robolectric.buildActivity(AirJam_NoticeActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		// The whole notice text must match, trailing newline included.
		assertEquals("NOTICE\n\nAirJam\n", ((TextView) notice.findViewById(R.id.notice_text)).getText().toString());
	}

	/** Settings while a session runs: the demo box's reset ends it and leaves shuffle as set. */
	@Test
	public void resetWhileRunningKeepsShuffleAsSet() throws Exception {
		Ui.bindService();
		AirJam_HomeActivity home = Ui.demoHome();
		Ui.chooseMode(home, R.id.threechoicebutton1);
		// Waits for the session, so that the demo box raises the running dialog.
		Ui.await(() -> AirJamFlags.running);

		// Shuffle on, demo off and on again: the running dialog's OK ends the session.
		AirJam_SettingActivity settings = openSettings(home);
		settings.shuffleCheckBox.performClick();
		// Off and on leaves demo as it was; the latest dialog after both clicks is the one whose
		// OK ends the session.
		settings.demoCheckBox.performClick();
		settings.demoCheckBox.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AirJamFlags.mode);
		// Home handles the Settings result after the reset; shuffle must survive that handling as
		// well.
		shadowOf(home).receiveResult(settings.getIntent(), Activity.RESULT_OK, new Intent());

		// Both the stored preference and the player state must still say shuffle is on.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("SHUFFLE_INFO", false));
		assertTrue(PlayerState.getInstance().isShuffleOn());
	}
}
