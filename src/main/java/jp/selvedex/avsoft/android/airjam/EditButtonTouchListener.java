/*
 * Switches the shuffle edit screen between normal mode (listMode 0) and select mode (listMode 1)
 * when the Edit button is released inside its touch area. A press shows the highlight and a
 * release hides it. The label view is chosen by language, since French/Italian and German/Russian
 * use their own views, while the select-done text always goes to the default view. The listMode
 * set here decides what AddEditButtonTouchListener does on its next release.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * ListView上部のEdit押下による選択モード突入の為のタッチリスナ
 */
final class EditButtonTouchListener implements View.OnTouchListener {
    private AirJam_MyShuffleEditActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_MyShuffleEditActivity
     */
    EditButtonTouchListener(AirJam_MyShuffleEditActivity owner) {
        this.activity = owner;
    }

    /**
     * onTouch
     * @param v View
     * @param event MotionEvent
     * @return 常にfalse
     */
    @Override
    public final boolean onTouch(View v,MotionEvent event) {
        if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
            this.activity.editClickView.setVisibility(View.VISIBLE);
        } else
            if(event.getAction() == MotionEvent.ACTION_UP) {
                this.activity.editClickView.setVisibility(View.INVISIBLE);

                float x = event.getX();
                float y = event.getY();
                // The release must fall strictly inside x from -30 to 55 and y from 0 to 50, so
                // (10, 25) toggles the mode and (60, 25) does not.
                if (-30<x && x<55 && 0<y && y<50) {

                    TextView addText;
                    // language must be non-null here, since equals is called on it.
                    if (this.activity.language.equals("fr") || this.activity.language.equals("it")) {
                        addText = (TextView) this.activity.findViewById(R.id.myshuffle_text_edit_frit);
                    } else if (this.activity.language.equals("de") || this.activity.language.equals("ru")) {
                        addText = (TextView) this.activity.findViewById(R.id.myshuffle_text_edit_deru);
                    } else {
                        addText = (TextView) this.activity.findViewById(R.id.myshuffle_text_edit);
                    }
                    TextView selectdoneText = (TextView) this.activity.findViewById(R.id.myshuffle_text_edit);
                    if (this.activity.listMode == 0) {
                        // For other languages both lookups return the same view, so hiding addText
                        // would hide the label just set; the identity check prevents that.
                        if (addText != selectdoneText) {
                            addText.setVisibility(View.INVISIBLE);
                        }
                        selectdoneText.setText(R.string.list_select_done);
                        selectdoneText.setVisibility(View.VISIBLE);
                        this.activity.titleText.setText(R.string.list_shuffle_all_clear);
                        this.activity.listMode = 1;
                    } else {
                        if (addText != selectdoneText) {
                            selectdoneText.setVisibility(View.INVISIBLE);
                        }
                        addText.setText(R.string.list_select_edit);
                        addText.setVisibility(View.VISIBLE);
                        this.activity.titleText.setText(R.string.list_shuffle_title);
                        this.activity.listMode = 0;
                    }
                }
            }
        return false;
    }
}
