/*
 * Renders shuffle tiles from a list of ShuffleTile items, comparing each item with the title,
 * artist and play state cached from its last draw. That comparison picks one of three looks: a
 * change animation, a playing tile or a stopped tile. Drawing a playing tile captures its photo
 * views and schedules a delayed auto-shuffle runnable through AnimationController, shared with the
 * PlayerState singleton; stopAutoShuffle and resumeAutoShuffle cancel or rearm that cycle. The
 * per-slot caches are four-entry arrays, so positions must stay between 0 and 3.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public final class ShuffleListAdapter extends BaseAdapter {
	/**
	 * Per slot, the two icons getView alternates between when a tile stops playing; each row holds
	 * the same drawable twice.
	 */
	private static final int shuffleIcons[][];
	private static int slotCounts[] = {
		0, 0, 0, 0
	};

	ViewGroup photoLayout;
	ImageView photoView;
	ImageView photoBackView;
	Runnable autoShuffleRunnable;
	float pivotX;
	float pivotY;
	boolean animationReady;
	private boolean started;
	private LayoutInflater inflater;
	private ArrayList items;
	private ViewFlipper flipper;
	private String titles[];
	private String artists[];
	private int playStates[];
	private int defaultIcons[];
	private AnimationController autoShuffleHelper;
	Handler handler;
	private PlayerState playerState;
	
	
	static {
		int icons[][] = new int[4][];
		int slot0Icons[] = new int[2];
		slot0Icons[0] = R.drawable.avr_aj_phpa_301;
		slot0Icons[1] = R.drawable.avr_aj_phpa_301;
		icons[0] = slot0Icons;
		int slot1Icons[] = new int[2];
		slot1Icons[0] = R.drawable.avr_aj_phpa_304;
		slot1Icons[1] = R.drawable.avr_aj_phpa_304;
		icons[1] = slot1Icons;
		int slot2Icons[] = new int[2];
		slot2Icons[0] = R.drawable.avr_aj_phpa_306;
		slot2Icons[1] = R.drawable.avr_aj_phpa_306;
		icons[2] = slot2Icons;
		int slot3Icons[] = new int[2];
		slot3Icons[0] = R.drawable.avr_aj_phpa_308;
		slot3Icons[1] = R.drawable.avr_aj_phpa_308;
		icons[3] = slot3Icons;
		shuffleIcons = icons;
	}
	
	public ShuffleListAdapter(Context context, ArrayList itemList) {
		pivotX = 0.0F;
		pivotY = 0.0F;
		animationReady = true;
		started = false;
		inflater = null;
		items = null;
		flipper = null;
		int i[] = new int[4];
		i[0] = R.drawable.avr_aj_phpa_301;
		i[1] = R.drawable.avr_aj_phpa_304;
		i[2] = R.drawable.avr_aj_phpa_306;
		i[3] = R.drawable.avr_aj_phpa_308;
		defaultIcons = i;
		titles = (new String[] {
			"", "", "", ""
		});
		artists = (new String[] {
			"", "", "", ""
		});
		playStates = new int[4];
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		items = itemList;
		autoShuffleHelper = new AnimationController(this);
		// The Handler is bound to the thread that builds the adapter, and PlayerState keeps it so
		// stopAutoShuffle can also cancel the runnable through the singleton.
		handler = new Handler();
		playerState = PlayerState.getInstance();
		playerState.setHandler(handler);
	}

	/**
	 * Schedules the runnable once, 10 s ahead; started blocks further scheduling until
	 * stopAutoShuffle or resumeAutoShuffle clears it, so repeated getView calls for a playing tile
	 * don't restart the timer.
	 */
	private void scheduleAutoShuffle() {
		pivotX = 27.5F;
		pivotY = 27.5F;
		if (!started) {
			AnimationController.setFullTurn(autoShuffleHelper, pivotX, pivotY);
			AnimationController helper = autoShuffleHelper;
			if (helper.view.handler != null) {
				// The pending one goes before a new one is made, so repeated scheduling never
				// queues duplicates.
				helper.view.handler.removeCallbacks(helper.view.autoShuffleRunnable);
			}
			helper.view.autoShuffleRunnable = new PollingRunnable(helper);
			// The runnable is handed to PlayerState before it is posted, so code holding only the
			// singleton can find and remove it.
			helper.view.playerState.setRunnable(helper.view.autoShuffleRunnable);
			if (helper.view.handler != null) {
				helper.view.handler.postDelayed(helper.view.autoShuffleRunnable, (long)10000);
			}
			started = true;
		}
	}

	/**
	 * The runnable is removed through this adapter's handler and through the one PlayerState
	 * holds, then dropped from both; resetting started and animationReady lets the next draw of a
	 * playing tile schedule afresh.
	 */
	public final void stopAutoShuffle() {
		Runnable runnable;
		Handler handler2;
		if (photoLayout != null)
			photoLayout.clearAnimation();
		if (autoShuffleHelper != null) {
			AnimationController helper = autoShuffleHelper;
			if (helper.view.handler != null)
				helper.view.handler.removeCallbacks(helper.view.autoShuffleRunnable);
			runnable = helper.view.playerState.getRunnable();
			handler2 = helper.view.playerState.getHandler();
			if (handler2 != null)
				handler2.removeCallbacks(runnable);
			helper.view.autoShuffleRunnable = null;
			helper.view.playerState.setRunnable(helper.view.autoShuffleRunnable);
		}
		if (started)
			started = false;
		if (!animationReady)
			animationReady = true;
	}

	public final void resumeAutoShuffle() {
		if (started)
			started = false;
		if (!animationReady)
			animationReady = true;
		// Rescheduling needs photoLayout, which is set only once getView has drawn a tile with a
		// positive play state.
		if (autoShuffleHelper != null && handler != null && photoLayout != null)
			scheduleAutoShuffle();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long)position;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		View v;
		// Recycled rows keep what a previous position set on them; the frame and photo images are
		// reset on every call.
		if (convertView == null)
			v = inflater.inflate(R.layout.autoshuffle_img, null);
		else
			v = convertView;
		ImageView imageView1 = (ImageView)v.findViewById(R.id.shufflebtn);
		ImageView imageView2 = (ImageView)v.findViewById(R.id.shufflebtn_2);
		ImageView ivPlayMode = (ImageView)v.findViewById(R.id.play_mode);
		TextView tvShfbtnTitle = (TextView)v.findViewById(R.id.shufflebtn_title);
		TextView tvShfbtnArtist = (TextView)v.findViewById(R.id.shufflebtn_artist);
		ImageView frameView = (ImageView)v.findViewById(R.id.shuffle_frame);
		ImageView photoImage = (ImageView)v.findViewById(R.id.shuffle_photo);
		ImageView photoBackImage = (ImageView)v.findViewById(R.id.shuffle_photo_back);
		frameView.setImageResource(((ShuffleTile)items.get(i)).getFrameImage());
		photoImage.setImageResource(((ShuffleTile)items.get(i)).getPhotoImage());
		photoBackImage.setImageResource(((ShuffleTile)items.get(i)).getPhotoImage());

		// titleChanged compares the title cached at this slot's last draw with the item's title
		// now. Examples: cached "A", item "B" gives 1; cached "A", item "" gives 1; cached "",
		// item "B" gives 0, so the first draw of a slot never animates.
		int titleChanged = 0;

		// A slot with no cached title never counts as changed.
		if ("".equals(titles[i]) && "".equals(((ShuffleTile)items.get(i)).getTitle()) || "".equals(titles[i])) {
			titleChanged = 0;
		} else if ("".equals(((ShuffleTile)items.get(i)).getTitle())) {
			titleChanged = 1;
		} else if (!titles[i].equals(((ShuffleTile)items.get(i)).getTitle())) {
			titleChanged = 1;
		}

		// titleChanged set means the title changed since the last draw, so the change animation runs using
		// the old cached texts.
		if (titleChanged != 0) {
			// playStates holds the state from the last unchanged draw, so a tile that was playing
			// keeps its widened 250 by 76 first icon during the change animation.
			if (playStates[i] != 0) {
				imageView1.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
				imageView1.setLayoutParams(new FrameLayout.LayoutParams(250, 76));
				imageView2.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
			} else {
				imageView1.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
				imageView2.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
			}
		} else if (((ShuffleTile)items.get(i)).getPlayState() > 0) {
			imageView1.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
			imageView1.setLayoutParams(new FrameLayout.LayoutParams(250, 76));
			imageView2.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
			imageView2.setLayoutParams(new FrameLayout.LayoutParams(250, 76));
			if (1 == ((ShuffleTile)items.get(i)).getPlayState()) {
				ivPlayMode.setImageResource(R.drawable.avr_aj_phpa_535);
				ivPlayMode.setVisibility(View.VISIBLE);
			} else if (2 == ((ShuffleTile)items.get(i)).getPlayState()) {
				ivPlayMode.setImageResource(R.drawable.avr_aj_phpa_536);
				ivPlayMode.setVisibility(View.VISIBLE);
			}

			photoLayout = (ViewGroup)v.findViewById(R.id.shufflebtn_photo_layout);
			photoView = (ImageView)v.findViewById(R.id.shuffle_photo);
			photoBackView = (ImageView)v.findViewById(R.id.shuffle_photo_back);
			// stopAutoShuffle and resumeAutoShuffle set animationReady back to true.
			if (animationReady)
				scheduleAutoShuffle();
		} else {
			// State 0 or below. speakerType picks a row of shuffleIcons and must end up between 0
			// and 3.
			int speakerType = ((ShuffleTile)items.get(i)).getColor();
			// A negative position falls back to this slot's own row of shuffleIcons.
			if (speakerType < 0)
				speakerType = i;
			int index = ((ShuffleTile)items.get(i)).getIconImage();
			int queueId = ((ShuffleTile)items.get(i)).getCtrlNo();
			// A tile whose last recorded state was nonzero has just stopped. Its icon toggles
			// between the row's two entries, and PlayerState gets the tile's control number with 1
			// or 0. Example: an icon equal to row[0] becomes row[1] and setCtrlNo(queueId, 1) is
			// called. Because playStates is updated at the end of this same call, the toggle
			// happens only on the first draw after stopping.
			if (playStates[i] != 0) {
				if (index == shuffleIcons[speakerType][0]) {
					imageView1.setImageResource(shuffleIcons[speakerType][1]);
					imageView2.setImageResource(shuffleIcons[speakerType][1]);
					((ShuffleTile)items.get(i)).setIconImage(shuffleIcons[speakerType][1]);
					playerState.setCtrlNo(queueId, 1);
				} else {
					imageView1.setImageResource(shuffleIcons[speakerType][0]);
					imageView2.setImageResource(shuffleIcons[speakerType][0]);
					((ShuffleTile)items.get(i)).setIconImage(shuffleIcons[speakerType][0]);
					playerState.setCtrlNo(queueId, 0);
				}
			} else {
				imageView1.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
				imageView2.setImageResource(((ShuffleTile)items.get(i)).getIconImage());
			}
		}

		// A changed title shows the old cached texts while fading them out: alpha 1 to 0 over 300
		// ms after a 150 ms offset, plus a vertical scale to 0 over 300 ms. The same set runs on
		// the button image and the title row, and fillAfter keeps both collapsed.
		if (titleChanged != 0) {
			tvShfbtnTitle.setText(titles[i]);
			tvShfbtnArtist.setText(artists[i]);

			ImageView imageView3 = (ImageView)v.findViewById(R.id.shufflebtn);
			LinearLayout linearLayout1 = (LinearLayout)v.findViewById(R.id.shuffle_title);
			AlphaAnimation alphaAnimation1 = new AlphaAnimation((float)1, (float)0);
			AccelerateInterpolator aIno1 = new AccelerateInterpolator();
			alphaAnimation1.setInterpolator(aIno1);
			alphaAnimation1.setDuration((long)300);
			alphaAnimation1.setStartOffset((long)150);
			TranslateAnimation translateAnimation1 = new TranslateAnimation(2, (float)0, 2, (float)0, 2, (float)0, 2, (float)-1);
			translateAnimation1.setDuration((long)300);
			translateAnimation1.setStartOffset((long)0);
			translateAnimation1.setFillAfter(true);
			translateAnimation1.setFillEnabled(true);
			ScaleAnimation scaleAnimation1 = new ScaleAnimation((float)1, (float)1, (float)1, (float)0);
			scaleAnimation1.setDuration((long)300);
			scaleAnimation1.setStartOffset((long)0);
			scaleAnimation1.setFillAfter(true);
			scaleAnimation1.setFillEnabled(true);
			// false lets each animation keep its own interpolator, so the accelerate curve applies
			// to the fade only.
			AnimationSet a3 = new AnimationSet(false);

			a3.setFillEnabled(true);
			a3.setFillAfter(true);
			a3.addAnimation(alphaAnimation1);
			a3.addAnimation(scaleAnimation1);
			imageView3.startAnimation(a3);
			linearLayout1.startAnimation(a3);

		} else {
			tvShfbtnTitle.setText(((ShuffleTile)items.get(i)).getTitle());
			tvShfbtnArtist.setText(((ShuffleTile)items.get(i)).getArtist());


			// Artwork is scaled to exactly 49 by 49, ignoring aspect ratio; e.g. 98 by 196 uses
			// factors 0.5 and 0.25.
			ImageView imageView3 = (ImageView)v.findViewById(R.id.shuffle_photo);
			ImageView imageView4 = (ImageView)v.findViewById(R.id.shuffle_photo_back);
			Bitmap bmp = ((ShuffleTile)items.get(i)).getArtwork();
			if (bmp != null) {
				int w1 = bmp.getWidth();
				int h1 = bmp.getHeight();
				Matrix matrix = new Matrix();
				float scaleWidth1 = ((float)49) / ((float)w1);
				float scaleHeight1 = ((float)49) / ((float)h1);
				matrix.postScale(((float)scaleWidth1 / (float)1), ((float)scaleHeight1 / (float)1), (float)0, (float)0);
				Bitmap a7 = Bitmap.createBitmap(bmp, 0, 0, w1, h1, matrix, true);
				imageView3.setImageBitmap(a7);
				imageView4.setImageBitmap(a7);
			}
			// playStates is refreshed only on an unchanged draw, so the change animation and the
			// stop toggle both see the state from an earlier draw.
			playStates[i] = ((ShuffleTile)items.get(i)).getPlayState();
		}
		// Caching the item's texts last means the draw after a change finds them equal and shows
		// the new title; e.g. "A" then "B": one draw animates out "A", the next shows "B".
		titles[i] = (((ShuffleTile)items.get(i)).getTitle());
		artists[i] = (((ShuffleTile)items.get(i)).getArtist());
		return v;
	}
}
