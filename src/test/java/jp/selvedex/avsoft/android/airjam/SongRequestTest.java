/*
 * Stores a leftover RESULT_OK under the song list preference, opens the picker from the request
 * screen, leaves it with Back, and hands the cancelled result back to check that no dialog
 * appears.
 */
package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import device.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The song request's picker left with Back after an earlier pick: the request screen asks nothing. */
@RunWith(RobolectricTestRunner.class)
public class SongRequestTest {

	@Test
	public void backInPickerAfterAnEarlierPickAsksNothing() {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		// An earlier pick left RESULT_OK in the preference.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("airjam_songlist_result", Activity.RESULT_OK).commit();

		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class).setup().get();
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		AirJam_SongListActivity picker = Robolectric.buildActivity(AirJam_SongListActivity.class, pick.intent).setup().get();
		// Back goes through dispatchKeyEvent as a key press would, so the picker's own back
		// handling sets its result.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
		// The stored RESULT_OK does not leak into the result: the picker reports a cancel.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

		// Passing the intent that started the picker lets Robolectric match this result to that
		// pending request.
		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
		// Null means no dialog has been shown at any point in this test.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
