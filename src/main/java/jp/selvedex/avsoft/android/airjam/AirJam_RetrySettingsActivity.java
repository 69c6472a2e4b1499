package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

/**
 * Retry settings screen. It works on the default shared preferences: "Edit" starts an editor,
 * "Keep" leaves them as they are and "Close" leaves the screen.
 */
public class AirJam_RetrySettingsActivity extends Activity {
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.airjam_retrysettings);

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is made up front for the listeners; its changes take effect only once
		// committed or applied.
		this.preferencesEditor = this.preferences.edit();

		final Button editButton = (Button) this.findViewById(R.id.retry_btn_edit);
		editButton.setOnClickListener(new RetrySettingsEditListener(this));
		final Button keepButton = (Button) this.findViewById(R.id.retry_btn_keep);
		keepButton.setOnClickListener(new RetrySettingsNoopListener(this));
		final Button closeButton = (Button) this.findViewById(R.id.retry_btn_close);
		closeButton.setOnClickListener(new RetrySettingsCloseListener(this));
	}
}
