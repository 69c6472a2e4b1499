/*
 * Shows the track at the head of the request list received over the shared service connection, and
 * hosts the playback, mute, volume, favourite and playlist controls. setNowPlaying receives the
 * status info and fills the frame from several sources: a colour theme from the day and the
 * owner's user number, the owner's slot MAC address from the connection, a photo file stored in
 * private storage under that address, an owner name from LogDatabase or PlayerState, and the
 * favourite star. Static helpers take the activity as an argument and change its package-private
 * fields directly; the touch listeners and flip helper are built with the activity in onCreate in
 * the same way. Tapping the photo schedules a ten-second flip-back task on the handler, which
 * resetNowPlayingState cancels on every pause. onResume posts one status code to messageHandler,
 * chosen from the application's flags.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements OnClickListener only for the playlist button; every other control gets its own touch
 * listener in onCreate.
 */
public class AirJam_NowPlayingActivity extends Activity
  implements View.OnClickListener
{
  ImageView homeClickImage;
  TextView noMusicText;
  FrameLayout nowPlayingFrame;
  NowPlayingViewHelper viewHelper;
  ViewGroup photoLayout;
  ImageView nowPhotoImage;
  ImageView nowPhotoImageBack;
  String macAddress;
  /**
   * The pending flip-back task; it is removed from the handler before finishing and set to null in
   * onDestroy.
   */
  Runnable autoHideTask;
  /**
   * Created only at the end of onCreate and set to null in onDestroy, so every use checks it for
   * null first.
   */
  Handler handler;
  /**
   * While this is 0, the next volume command waits one second before it is sent and then sets the
   * count to 1; resetVolumeCommandCount brings the wait back.
   */
  int volumeCommandCount;
  NowPlayingFlipper playingHelper;
  AirJamServiceConnection sppConnection;
  PlayerState playerState;
  ParticipantLog member;
  LogDatabase participantDb;
  private ImageButton homeButton;
  private ImageButton favoriteButton;
  ImageButton playBackButton;
  ImageButton suspendButton;
  private ImageButton skipButton;
  ImageButton muteOffButton;
  ImageButton muteOnButton;
  ImageButton volumeDownButton;
  ImageButton volumeUpButton;
  private Button playlistButton;
  ImageView favoriteClickImage;
  ImageView playBackClickImage;
  ImageView suspendClickImage;
  ImageView skipClickImage;
  ImageView playBackIndicator;
  ImageView suspendIndicator;
  ImageView muteOnIndicator;
  ImageView muteOffIndicator;
  ImageView muteOnClickImage;
  ImageView favoriteStarOn;
  ImageView favoriteStarOff;
  ImageView volumeDownClickImage;
  ImageView volumeUpClickImage;
  /**
   * Pivot handed to initFlip; startPhotoFlip sets both coordinates to 27.5 before each flip.
   */
  float startX = 0.0F;
  float startY = 0.0F;
  boolean canResume = true;
  String currentTitle = "";
  String currentArtist = "";
  /**
   * MAC address of the owner's slot, or empty when no slot matched; with title and artist it forms
   * the favourite key.
   */
  String currentPhotoName = "";
  /**
   * Stops startPhotoFlip from starting a second flip; only resetNowPlayingState clears it here.
   */
  boolean isFlipped = false;
  private String language = null;
  boolean isFavorite = false;
  /**
   * Cleared by clearProcessing; nothing in this class sets it to true.
   */
  boolean isProcessing = false;
  /**
   * True between onResume and onPause.
   */
  boolean isResumed = false;
  DialogManager dialogHelper = null;
  DialogInterface.OnClickListener positiveClickListener = new PositiveClickListener(this);
  DialogInterface.OnClickListener NegativeListener = new NegativeClickListener(this);
  DialogInterface.OnKeyListener PositiveListener = new NowPlayingDialogKeyListener(this);
  /**
   * Registered as the connection's status handler in onCreate; onResume also posts codes to it
   * directly.
   */
  private Handler messageHandler = new StatusHandler(this);

  static void resetVolumeCommandCount(AirJam_NowPlayingActivity activity)
  {
    activity.volumeCommandCount = 0;
  }

  /**
   * Reads only index 0 of the request lists. A null info, an empty title list or an empty first
   * title shows the no-music text and hides the frame; otherwise the frame is fully redrawn.
   */
  static void setNowPlaying(AirJam_NowPlayingActivity activity, AirJam_SppApplicationStatusInfo info)
  {
    ArrayList titles = new ArrayList();
    ArrayList artists = new ArrayList();
    ArrayList userIds = new ArrayList();
    activity.nowPlayingFrame = (FrameLayout)activity.findViewById(R.id.frame_now_playing);
    if (info == null)
    {
      activity.noMusicText.setVisibility(View.VISIBLE);
      activity.nowPlayingFrame.setVisibility(View.GONE);
    }
    else
    {
      titles = info.requestList.titles;
      artists = info.requestList.artists;
      userIds = info.requestList.musicNumbers;
      // One state byte per controller slot, in slot order; the loop below compares each one with
      // the track's user number to find the owner's slot.
      byte[] userNumbers = { info.controllerState1, info.controllerState2, info.controllerState3, info.controllerState4 };
      String title;
      String artist;
      String userId;
      // The three lists are read in parallel at index 0, so artists and musicNumbers must hold at
      // least as many entries as titles.
      if (titles.size() == 0)
      {
        activity.noMusicText.setVisibility(View.VISIBLE);
        activity.nowPlayingFrame.setVisibility(View.GONE);
        title = "";
        artist = "";
        userId = "";
      }
      else
      {
        title = (String)titles.get(0);
        artist = (String)artists.get(0);
        userId = (String)userIds.get(0);
        // Only set when the list is non-empty, so an empty list leaves the previous title and
        // artist in place.
        activity.currentTitle = (String)titles.get(0);
        activity.currentArtist = (String)artists.get(0);
      }

      if (!"".equals(title))
      {
        activity.nowPlayingFrame.setVisibility(View.VISIBLE);
        String[] userNames = activity.playerState.getExtras();
        byte userNumber;
        String ownerName;
        if (!"".equals(userId))
        {
          // the user number is carried in the high byte of the id
          userNumber = (byte)((Integer.parseInt(userId) & 0xFF00) >> 8);
          if (activity.playerState != null) {
            // getCtrlValue must return an index that is valid for the userNames array.
            ownerName = userNames[activity.playerState.getCtrlValue(userNumber)];
          }
          else {
            ownerName = null;
          }
        }
        else
        {
          // With no id the user number is 0, so the slot loop matches any slot whose state byte is
          // 0.
          userNumber = 0;
          ownerName = null;
        }

        // colour set changes with the day of the month and the user
        int color = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 4 + userNumber) % 4;
        ImageView background = (ImageView)activity.findViewById(R.id.bk_now_playing);
        ImageView photoFrame = (ImageView)activity.findViewById(R.id.now_photo_frame);
        ImageView photoImage = (ImageView)activity.findViewById(R.id.now_photo_img);
        ImageView photoImageBack = (ImageView)activity.findViewById(R.id.now_photo_img_back);
        TextView programNameText = (TextView)activity.findViewById(R.id.now_program_name);
        TextView artistNameText = (TextView)activity.findViewById(R.id.now_artist_name);
        TextView ownerNameText = (TextView)activity.findViewById(R.id.now_owner_name);
        int photoResId;
        int backgroundResId;
        int frameResId;
        switch (color)
        {
        case 0:
          frameResId = R.drawable.avr_aj_phpa_513;
          backgroundResId = R.drawable.avr_aj_phpa_401;
          photoResId = R.drawable.avr_aj_phpa_518;
          break;
        case 1:
          frameResId = R.drawable.avr_aj_phpa_514;
          backgroundResId = R.drawable.avr_aj_phpa_402;
          photoResId = R.drawable.avr_aj_phpa_519;
          break;
        case 2:
          frameResId = R.drawable.avr_aj_phpa_515;
          backgroundResId = R.drawable.avr_aj_phpa_403;
          photoResId = R.drawable.avr_aj_phpa_520;
          break;
        case 3:
          frameResId = R.drawable.avr_aj_phpa_516;
          backgroundResId = R.drawable.avr_aj_phpa_404;
          photoResId = R.drawable.avr_aj_phpa_521;
          break;
        default:
          photoResId = 0;
          backgroundResId = 0;
          frameResId = 0;
          break;
        }
        background.setImageResource(backgroundResId);
        photoFrame.setImageResource(frameResId);
        photoImage.setImageResource(photoResId);
        // Front and back both show the themed placeholder until an owner photo, if found, replaces
        // them below.
        photoImageBack.setImageResource(photoResId);
        programNameText.setText(title);
        artistNameText.setText(artist);
        activity.noMusicText.setVisibility(View.GONE);

        // find the slot of the track's owner and show their stored photo; a track with no known
        // owner keeps none of the previous track's
        activity.macAddress = null;
        activity.currentPhotoName = "";
        // Stops at the first matching slot; if none matches, macAddress stays null and the
        // placeholder photo stays.
        for (int slot = 0; slot < 4; slot++)
        {
          if (userNumber == userNumbers[slot])
          {
            byte slotIndex = (byte)slot;
            ImageView ownerPhoto = (ImageView)activity.findViewById(R.id.now_photo_img);
            ImageView ownerPhotoBack = (ImageView)activity.findViewById(R.id.now_photo_img_back);
            // Slot 0 to 3 maps to controllerMacAddress1 to 4, read from the connection's current
            // status info rather than the info argument.
            switch (slotIndex)
            {
            case 0:
              activity.macAddress = activity.sppConnection.getSppApplicationStatusInfo().controllerMacAddress1;
              break;
            case 1:
              activity.macAddress = activity.sppConnection.getSppApplicationStatusInfo().controllerMacAddress2;
              break;
            case 2:
              activity.macAddress = activity.sppConnection.getSppApplicationStatusInfo().controllerMacAddress3;
              break;
            case 3:
              activity.macAddress = activity.sppConnection.getSppApplicationStatusInfo().controllerMacAddress4;
              break;
            default:
              break;
            }
            if (activity.macAddress != null)
            {
              activity.currentPhotoName = activity.macAddress;
              // The photo is stored as the MAC address plus ".jpg" in app-private storage; if the
              // file is missing, the placeholder stays.
              if (activity.getFileStreamPath(activity.macAddress + ".jpg").exists())
              {
                try
                {
                  FileInputStream photoIn = activity.openFileInput(activity.macAddress + ".jpg");
                  Bitmap bitmap = BitmapFactory.decodeStream(photoIn);
                  photoIn.close();
                  int width = bitmap.getWidth();
                  int height = bitmap.getHeight();
                  Matrix matrix = new Matrix();
                  // Scales to exactly 49 by 49 pixels without keeping the aspect ratio; a 200 by
                  // 100 image gets factors 0.245 and 0.49.
                  matrix.postScale(49.0F / width, 49.0F / height, 0.0F, 0.0F);
                  Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                  ownerPhoto.setImageBitmap(scaled);
                  ownerPhotoBack.setImageBitmap(scaled);
                }
                catch (IOException e)
                {
                  // A read failure is only logged, and the placeholder photo stays.
                  e.printStackTrace();
                }
              }
            }
            break;
          }
        }

        // The instance created here is replaced straight away by the lookup result. findParticipantByMac may
        // return null, and then the owner name from PlayerState is used instead.
        activity.member = new ParticipantLog();
        // Opened with argument 1 and kept in the field, so onDestroy closes it again; the lookup
        // key can be null when no slot matched.
        activity.participantDb = new LogDatabase(activity, 1);
        activity.member = activity.participantDb.findParticipantByMac(activity.macAddress);
        if (activity.member != null)
        {
          String displayName;
          // A non-empty edited name wins over the stored user name.
          if (activity.member.getEditedName() != null && !activity.member.getEditedName().toString().equals("")) {
            displayName = activity.member.getEditedName();
          }
          else {
            displayName = activity.member.getUserName();
          }
          if (displayName != null) {
            ownerNameText.setText(displayName);
          }
        }
        else if (ownerName != null)
        {
          ownerNameText.setText(ownerName);
        }
        if (activity.participantDb != null) {
          activity.participantDb.close();
        }

        // Opened with argument 0 for the favourite lookup; the same title and artist from a
        // different owner photo is checked as a separate entry.
        LogDatabase favoriteDb = new LogDatabase(activity, 0);
        boolean favorite = favoriteDb.isFavoriteEntry(activity.currentTitle, activity.currentArtist, activity.currentPhotoName);
        favoriteDb.close();
        activity.isFavorite = favorite;
        // Exactly one of the two star images is visible after this.
        if (activity.isFavorite)
        {
          activity.favoriteStarOn.setVisibility(View.VISIBLE);
          activity.favoriteStarOff.setVisibility(View.INVISIBLE);
        }
        else
        {
          activity.favoriteStarOn.setVisibility(View.INVISIBLE);
          activity.favoriteStarOff.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        activity.noMusicText.setVisibility(View.VISIBLE);
        activity.nowPlayingFrame.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fixes the pivot, starts the flip, and posts FlipBackTask after ten seconds; it does nothing
   * while isFlipped is set. Without a handler, which exists only once onCreate has finished, no
   * flip-back is scheduled.
   */
  static void startPhotoFlip(AirJam_NowPlayingActivity activity)
  {
    activity.startX = 27.5F;
    activity.startY = 27.5F;
    if (!activity.isFlipped)
    {
      NowPlayingFlipper.initFlip(activity.playingHelper, activity.startX, activity.startY);
      NowPlayingFlipper flipper = activity.playingHelper;
      // flip the photo back after ten seconds
      flipper.activity.autoHideTask = new FlipBackTask(flipper);
      if (flipper.activity.handler != null)
      {
        flipper.activity.handler.removeCallbacks(flipper.activity.autoHideTask);
        flipper.activity.handler.postDelayed(flipper.activity.autoHideTask, 10000L);
      }
      activity.isFlipped = true;
    }
  }

  /**
   * Static so collaborators holding the activity can release the processing flag.
   */
  static void clearProcessing(AirJam_NowPlayingActivity activity)
  {
    activity.isProcessing = false;
  }

  /**
   * Views other than the two volume buttons send nothing. The one-second pause runs on the calling
   * thread, and only for the first command after a reset; later presses send at once.
   */
  public final void sendVolumeCommand(View v)
  {
    if (v == this.volumeDownButton)
    {
      if (this.volumeCommandCount == 0)
      {
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        this.volumeCommandCount += 1;
      }

      // Both directions use the same command code and zero bytes and differ only in the command
      // string.
      this.sppConnection.sendSppCommand(28673, (byte)0, (byte)0, "VD\r", null, null, null);
    }
    else if (v == this.volumeUpButton)
    {
      if (this.volumeCommandCount == 0)
      {
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        this.volumeCommandCount += 1;
      }

      this.sppConnection.sendSppCommand(28673, (byte)0, (byte)0, "VU\r", null, null, null);
    }
  }

  /**
   * Takes artist before title, but passes title first to the database, so callers must follow this
   * method's order.
   */
  public final void setFavoriteByTrack(String artist, String title, String photo, boolean favorite)
  {
    LogDatabase db = new LogDatabase(this, 0);
    db.setFavoriteByTrack(title, artist, photo, favorite);
    db.close();
  }

  /**
   * Stops the photo animation, cancels the pending flip-back, and clears the flip and resume flags
   * so the next flip can start; it always returns true.
   */
  public final boolean resetNowPlayingState()
  {
    if (this.photoLayout != null) {
      this.photoLayout.clearAnimation();
    }
    if (this.playingHelper != null) {
      NowPlayingFlipper flipper = this.playingHelper;
      if (flipper.activity.handler != null) {
        flipper.activity.handler.removeCallbacks(flipper.activity.autoHideTask);
      }
    }
    if (this.isFlipped) {
      this.isFlipped = false;
    }
    if (!this.canResume) {
      this.canResume = true;
    }
    return true;
  }

  @Override
  public void onClick(View v)
  {
    // Only the playlist button is registered with this listener. It unbinds, returns RESULT_OK
    // with an empty intent, cancels the flip-back, and finishes.
    if (this.playlistButton == v) {
      if (this.sppConnection != null) {
        this.sppConnection.unbind(this);
      }
      setResult(Activity.RESULT_OK, new Intent());
      if (this.handler != null) {
        this.handler.removeCallbacks(this.autoHideTask);
      }
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The helpers receive the activity before setContentView, so the views exist only after their
    // constructors have run.
    this.dialogHelper = new DialogManager(this);
    this.viewHelper = new NowPlayingViewHelper(this);
    this.playingHelper = new NowPlayingFlipper(this);
    setContentView(R.layout.nowplaying);

    this.volumeCommandCount = 0;

    // Takes over the shared connection for this screen: it sets the context and the status
    // handler, then binds. If there is no instance, nothing is registered.
    this.sppConnection = AirJamServiceConnection.getInstance();
    if (this.sppConnection != null)
    {
      AirJamServiceConnection.setInstance(this.sppConnection);
      this.sppConnection.setContext(this);
      this.sppConnection.setStatusHandler(this.messageHandler);
      this.sppConnection.bind();
    }
    this.language = Locale.getDefault().getLanguage();
    // Mode 1 shows the select-song text and any other mode the shuffle text; French and Russian
    // use their own label views, and so do the Dutch favourite label and the Spanish buttons
    // below.
    if (AirJamFlags.mode == 1)
    {
      if ((this.language.equals("fr")) || (this.language.equals("ru")))
      {
        TextView playingLabel = (TextView)findViewById(R.id.playing_now_selectsong_frru);
        playingLabel.setVisibility(View.VISIBLE);
        playingLabel.setText(getResources().getString(R.string.connect_select_song));
      }
      else
      {
        TextView playingLabel = (TextView)findViewById(R.id.playing_now);
        playingLabel.setVisibility(View.VISIBLE);
        playingLabel.setText(getResources().getString(R.string.connect_select_song));
      }

    }
    else if (this.language.equals("fr"))
    {
      TextView playingLabel = (TextView)findViewById(R.id.playing_now_autoshuffle_fr);
      playingLabel.setVisibility(View.VISIBLE);
      playingLabel.setText(getResources().getString(R.string.connect_shuffle));
    }
    else if (this.language.equals("ru"))
    {
      TextView playingLabel = (TextView)findViewById(R.id.playing_now_autoshuffle_ru);
      playingLabel.setVisibility(View.VISIBLE);
      playingLabel.setText(getResources().getString(R.string.connect_shuffle));
    }
    else
    {
      TextView playingLabel = (TextView)findViewById(R.id.playing_now);
      playingLabel.setVisibility(View.VISIBLE);
      playingLabel.setText(getResources().getString(R.string.connect_shuffle));
    }

    TextView favoriteLabel = this.language.equals("nl") ? (TextView)findViewById(R.id.playing_favorite_nl) : (TextView)findViewById(R.id.playing_favorite);
    favoriteLabel.setVisibility(View.VISIBLE);

    Button buttonNowPlaying = null;
    if (this.language.equals("es")) {
      // Whichever playlist button is chosen here is the one onClick compares against.
      this.playlistButton = ((Button)findViewById(R.id.btn_playlist_es));
      buttonNowPlaying = (Button)findViewById(R.id.btn_nowplaying_es);
    }
    else {
      this.playlistButton = ((Button)findViewById(R.id.btn_playlist));
      buttonNowPlaying = (Button)findViewById(R.id.btn_nowplaying);
    }
    this.playlistButton.setVisibility(View.VISIBLE);
    buttonNowPlaying.setVisibility(View.VISIBLE);

    // Each control gets a listener built with this activity, which reaches its fields and the
    // static helpers.
    this.homeButton = ((ImageButton)findViewById(R.id.btn_home));
    this.homeButton.setOnTouchListener(new NowPlayingHomeTouchListener(this));
    this.favoriteButton = ((ImageButton)findViewById(R.id.btn_playing_favorite));
    this.favoriteButton.setOnTouchListener(new FavoriteTouchListener(this));
    this.playBackButton = ((ImageButton)findViewById(R.id.btn_playing_PlayBack));
    this.playBackButton.setOnTouchListener(new PlayBackTouchListener(this));
    this.suspendButton = ((ImageButton)findViewById(R.id.btn_playing_Suspend));
    this.suspendButton.setOnTouchListener(new SuspendTouchListener(this));
    this.skipButton = ((ImageButton)findViewById(R.id.btn_playing_Skip));
    this.skipButton.setOnTouchListener(new SkipTouchListener(this));
    this.muteOffButton = ((ImageButton)findViewById(R.id.btn_playing_MuteOff));
    this.muteOffButton.setOnTouchListener(new MuteOffTouchListener(this));
    this.muteOnButton = ((ImageButton)findViewById(R.id.btn_playing_MuteOn));
    this.muteOnButton.setOnTouchListener(new MuteOnTouchListener(this));
    this.volumeDownButton = ((ImageButton)findViewById(R.id.btn_playing_volume_down));
    this.volumeDownButton.setOnTouchListener(new NowPlayingVolumeDownTouchListener(this));
    this.volumeUpButton = ((ImageButton)findViewById(R.id.btn_playing_volume_up));
    this.volumeUpButton.setOnTouchListener(new NowPlayingVolumeUpTouchListener(this));

    this.playlistButton.setOnClickListener(this);

    this.playBackIndicator = ((ImageView)findViewById(R.id.playing_PlayBack));
    this.suspendIndicator = ((ImageView)findViewById(R.id.playing_Suspend));
    this.muteOnIndicator = ((ImageView)findViewById(R.id.playing_MuteOn));
    this.muteOffIndicator = ((ImageView)findViewById(R.id.playing_MuteOff));
    this.favoriteStarOn = ((ImageView)findViewById(R.id.favorite_star_on));
    this.favoriteStarOff = ((ImageView)findViewById(R.id.favorite_star_off));
    this.playerState = PlayerState.getInstance();
    this.noMusicText = ((TextView)findViewById(R.id.no_music));
    this.nowPlayingFrame = ((FrameLayout)findViewById(R.id.frame_now_playing));
    this.homeClickImage = ((ImageView)findViewById(R.id.img_home_click));

    this.volumeDownClickImage = ((ImageView)findViewById(R.id.click_playing_volume_down));
    this.volumeUpClickImage = ((ImageView)findViewById(R.id.click_playing_volume_up));
    this.muteOnClickImage = ((ImageView)findViewById(R.id.click_playing_MuteOn));

    this.favoriteClickImage = ((ImageView)findViewById(R.id.click_playing_favorite));
    this.playBackClickImage = ((ImageView)findViewById(R.id.click_playing_PlayBack));
    this.suspendClickImage = ((ImageView)findViewById(R.id.click_playing_Suspend));
    this.skipClickImage = ((ImageView)findViewById(R.id.click_playing_Skip));

    this.photoLayout = ((ViewGroup)findViewById(R.id.now_photo_layout));
    this.nowPhotoImage = ((ImageView)findViewById(R.id.now_photo_img));
    this.nowPhotoImageBack = ((ImageView)findViewById(R.id.now_photo_img_back));

    // When PlayerState reports level 1, the suspend button and indicator replace the playback
    // ones; otherwise the layout's initial visibility stays.
    if (1 == this.playerState.getVolumeLevel())
    {
      this.playBackButton.setVisibility(View.INVISIBLE);
      this.playBackIndicator.setVisibility(View.INVISIBLE);
      this.suspendButton.setVisibility(View.VISIBLE);
      this.suspendIndicator.setVisibility(View.VISIBLE);
    }

    AirJam_Application app = (AirJam_Application)getApplication();
    if (app.isDemoMode()) {
      FrameLayout layout = (FrameLayout)findViewById(R.id.nowplaying_demo_layout);
      layout.setVisibility(View.VISIBLE);
      // Repeat count -1 is Animation.INFINITE and mode 2 is Animation.REVERSE, so the demo overlay
      // fades in and out every two seconds for as long as it runs.
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);

      alphaAnimation.setDuration(2000L);
      alphaAnimation.setRepeatCount(-1);
      alphaAnimation.setRepeatMode(2);
      layout.startAnimation(alphaAnimation);
    }

    // Created last, so the flip-back task cannot be posted before this point.
    this.handler = new Handler();
  }

  @Override
  protected void onDestroy() {
    // Pending callbacks are removed before the handler and task are set to null.
    if (this.handler != null)
      this.handler.removeCallbacks(this.autoHideTask);
    if (this.participantDb != null)
      this.participantDb.close();
    this.autoHideTask = null;
    this.handler = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Same exit steps as the playlist button; the event is still passed to the superclass
    // afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.sppConnection != null) {
        this.sppConnection.unbind(this);
      }
      setResult(Activity.RESULT_OK, new Intent());
      if (this.handler != null) {
        this.handler.removeCallbacks(this.autoHideTask);
      }
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    // Cancels the flip and its timer before pausing, so a flip-back task doesn't fire while the
    // activity is in the background.
    resetNowPlayingState();
    super.onPause();
    this.isResumed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.isResumed = true;
    AirJam_Application app = (AirJam_Application)getApplication();
    // Only the first true flag, in the order screen on, muted, paused, pending stop, posts its
    // code; if none is set, nothing is sent.
    if (app.isScreenOn())
      this.messageHandler.sendEmptyMessage(49165);
    else if (app.isMuted())
      this.messageHandler.sendEmptyMessage(-4);
    else if (app.isPaused())
      this.messageHandler.sendEmptyMessage(2561);
    else if (app.isPendingStop())
      this.messageHandler.sendEmptyMessage(53251);
  }
}
