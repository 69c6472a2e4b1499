package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A participant's nickname edited on its profile screen is saved and listed on the participant log. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantProfileTest {

	@Test
	public void editedNicknameIsSavedAndListed() {
		// As AirJam_BluetoothControl registers a connecting controller.
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 1);
		ParticipantLog participant = new ParticipantLog();
		participant.setBtMacAddress("00:11:22:33:44:55");
		participant.setUserName("Ann's phone");
		participant.setFlagDemoMode(0);
		db.insertParticipantLog(participant);
		db.close();

		// As Home opens a participant's profile (request code 6).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirJam_ParticipantInfoEditActivity.class);
		intent.putExtra("USERNAME", "Ann's phone");
		intent.putExtra("USERMACADD", "00:11:22:33:44:55");
		intent.putExtra("USERCOLOR", 2);
		AirJam_ParticipantInfoEditActivity edit =
				Robolectric.buildActivity(AirJam_ParticipantInfoEditActivity.class, intent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.participantedit_name);
		assertEquals("Ann's phone", name.getText().toString());
		name.setText("Ann");
		Ui.tap(edit.findViewById(R.id.participantedit_btn_back));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());

		AirJam_ParticipantLog list = Robolectric.buildActivity(AirJam_ParticipantLog.class).setup().get();
		assertEquals(1, list.listView.getChildCount());
		assertEquals("Ann", ((TextView) list.listView.getChildAt(0).findViewById(R.id.participantlog_name)).getText().toString());
	}
}
