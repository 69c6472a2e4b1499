/*
 * Shows a list of up to four player slots and fills each one with the first song in a shared
 * request list that belongs to it. Status info comes from the AirJamServiceConnection singleton,
 * and statusHandler is the handler it reports to. setShuffleList rebuilds the whole list from that
 * info, and setShuffleListRedraw later replaces a single row. Both funnel through setShuffleItem,
 * which picks images from a rotating colour index and appends or replaces rows in shuffleItems.
 * The other methods handle lifecycle, back and result handling, the long-press delete command and
 * the dialogs shown after a playlist result.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AirJam_AutoShuffleActivity extends ListActivity {

    // Target device number.
    byte targetNo = 0;

    // Currently playing slot index
    int pendingIndex = 0;

    // Previously playing slot index
    int previousIndex = 0;

    // First music number
    String firstMusicNo = "";

    // Selected title
    String selectedTitle = "";

    // Selected artist
    String selectedArtist = "";

    // shuffle mode
    int shuffleMode = 0;

    /**
     * Set to 1 by onCreateContextMenu when the pressed row has a title, artist or music number,
     * and to 0 when the row is an empty placeholder.
     */
    int hasItems = 0;

    /**
     * One of two text views, chosen by language in onCreate. Its text tracks shuffleMode: the
     * select label goes with mode 0 and the edit label with mode 1.
     */
    TextView shuffleStatusText = null;

    /**
     * Default locale language code read once in onCreate; it picks alternate views and dialog
     * layouts.
     */
    private String language = null;

    DialogManager dialogHelper = null;

    /**
     * True between onCreate or onResume and onPause.
     */
    boolean resumed = false;

    boolean busy = false;

    /**
     * Backing list of ShuffleTile rows; the same object is handed to listAdapter, so adds, sets
     * and clears here are what the list shows after setListAdapter.
     */
    ArrayList shuffleItems;

    ShuffleListAdapter listAdapter;

    private AirJam_Application application;

    private ListView listView = null;

    /**
     * Four AirJamCounters, one per slot. Their value is 0 for an unused slot, 1 for a used slot
     * waiting for a song, 2 once the slot's row holds a song and 3 while the row is an empty
     * placeholder.
     */
    ArrayList slotStates;

    private ImageButton homeButton;
    private ImageButton editButton;
    ImageView homeClickIcon;
    ImageView editClickIcon;

    private Button nowPlayingButton;

    ContextMenu contextMenu;
    Handler updateHandler;
    Runnable stopTask;
    /**
     * Shared PlayerState singleton, read for volume level, per-target values, the playlist and the
     * update handler and runnable.
     */
    PlayerState playerState;

    DialogInterface.OnClickListener okClickListener = new CancelShuffleDialogListener(
            this);

    DialogInterface.OnClickListener cancelClickListener = new ClearShuffleDialogListener(
            this);

    DialogInterface.OnKeyListener backKeyListener = new AutoShuffleKeyListener(
            this);

    /**
     * <p>
     * AirJam Service Connection utility functions.
     * </p>
     */
    AirJamServiceConnection statusManager;

    /**
     * Receives status messages from statusManager and the message codes onResume posts.
     */
    private Handler statusHandler = new AutoShuffleHandler(this);

    /**
     * Adds the day of the month, taken modulo 4, to curCount and wraps to 0..3. Example: on day 17
     * with curCount 2, (1 + 2) % 4 = 3. The colour each target gets therefore shifts by one every
     * day. A negative curCount can give a negative result, which hits the default branch of
     * setShuffleItem's colour switch.
     */
    static int getRotatedIndex(int curCount) {
        return ((int) (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 4) + curCount) % 4;
    }

    /**
     * <p>
     * Fills in the images of a list item and adds it to the list (mode 0 or 1)
     * or replaces the item of the given slot (mode 2). Mode 0 clears the texts.
     * </p>
     */
    final void setShuffleItem(int color, ShuffleTile item, int slot, int mode, int imageInfo) {
        // Picks the status info field for slots 0 to 3; any other slot leaves jacketName null, so
        // no artwork is loaded.
        String jacketName = null;
        switch (slot) {
        case 0:
            jacketName = this.statusManager.getSppApplicationStatusInfo().controllerMacAddress1;
            break;
        case 1:
            jacketName = this.statusManager.getSppApplicationStatusInfo().controllerMacAddress2;
            break;
        case 2:
            jacketName = this.statusManager.getSppApplicationStatusInfo().controllerMacAddress3;
            break;
        case 3:
            jacketName = this.statusManager.getSppApplicationStatusInfo().controllerMacAddress4;
            break;
        default:
            break;
        }
        // Artwork is read only when a file named jacketName plus ".jpg" exists in the app's
        // private files. An IOException is printed and the item keeps going without artwork.
        if (jacketName != null && getFileStreamPath(jacketName + ".jpg").exists()) {
            try {
                FileInputStream jacketIn = openFileInput(jacketName + ".jpg");
                item.setArtwork(BitmapFactory.decodeStream(jacketIn));
                jacketIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each colour 0..3 selects its own frame, icon and photo drawables; any other colour gives
        // 0 for all three.
        int photoImage;
        int frameImage;
        int iconImage;
        switch (color) {
        case 0:
            frameImage = R.drawable.avr_aj_phpa_513;
            // The icon image is set only when imageInfo is 0 or 1. Any other value gives 0,
            // meaning no icon image.
            iconImage = (imageInfo == 0 || imageInfo == 1) ? R.drawable.avr_aj_phpa_301 : 0;
            photoImage = R.drawable.avr_aj_phpa_518;
            break;
        case 1:
            frameImage = R.drawable.avr_aj_phpa_514;
            iconImage = (imageInfo == 0 || imageInfo == 1) ? R.drawable.avr_aj_phpa_304 : 0;
            photoImage = R.drawable.avr_aj_phpa_519;
            break;
        case 2:
            frameImage = R.drawable.avr_aj_phpa_515;
            iconImage = (imageInfo == 0 || imageInfo == 1) ? R.drawable.avr_aj_phpa_306 : 0;
            photoImage = R.drawable.avr_aj_phpa_520;
            break;
        case 3:
            frameImage = R.drawable.avr_aj_phpa_516;
            iconImage = (imageInfo == 0 || imageInfo == 1) ? R.drawable.avr_aj_phpa_308 : 0;
            photoImage = R.drawable.avr_aj_phpa_521;
            break;
        default:
            photoImage = 0;
            frameImage = 0;
            iconImage = 0;
            break;
        }
        item.setIconImage(iconImage);
        item.setFrameImage(frameImage);
        item.setPhotoImage(photoImage);
        item.setColor(color);
        // Mode 0 turns the item into an empty placeholder: play state 0 and empty texts and music
        // number. That empty music number is what later stops the delete command for such rows.
        // Every mode clears the art path.
        if (mode == 0) {
            item.setPlayState(0);
            item.setTitle("");
            item.setArtist("");
            item.setArtPath("");
            item.setMusicNo("");
        } else {
            item.setArtPath("");
        }
        // Mode 2 overwrites the row at position slot, so the list must already hold at least slot
        // + 1 rows. Modes 0 and 1 append, so row order follows call order.
        if (mode == 2) {
            this.shuffleItems.set(slot, item);
        } else {
            this.shuffleItems.add(item);
        }
    }

    /**
     * <p>
     * Redraws the list item of the given slot with the first music of the list.
     * </p>
     */
    void setShuffleListRedraw(int index, int playState) {
        // Does nothing when the status info is null or its request list is empty.
        AirJam_SppApplicationStatusInfo info = this.statusManager.getSppApplicationStatusInfo();
        if (info != null) {
            ArrayList titles = info.requestList.titles;
            ArrayList artists = info.requestList.artists;
            ArrayList musicNos = info.requestList.musicNumbers;
            ShuffleTile item = new ShuffleTile();
            if (titles.size() != 0) {
                byte owner;
                // Only play states 1 and 2 copy the first song into the row and into selectedTitle
                // and selectedArtist. Other states keep owner 0, so the row gets the colour of
                // target 0 and no song texts.
                if (playState != 1 && playState != 2) {
                    owner = 0;
                } else {
                    item.setTitle((String) titles.get(0));
                    item.setArtist((String) artists.get(0));
                    item.setMusicNo((String) musicNos.get(0));
                    this.selectedTitle = (String) titles.get(0);
                    this.selectedArtist = (String) artists.get(0);
                    // The owner is the upper byte of the first music number. Example: "513" is
                    // 0x0201, so owner = 2.
                    owner = (byte) ((Integer.parseInt((String) musicNos.get(0)) & 0xff00) >> 8);
                }
                int color = getRotatedIndex(owner);
                item.setPlayState(playState);
                int imageInfo;
                // The icon choice reuses the offset saved for that slot by setShuffleList; slots
                // outside 0..3 use 0, which shows the icon.
                if (index >= 0 && index <= 3) {
                    imageInfo = ((AirJamCounters) this.slotStates.get(index)).getOffset();
                } else {
                    imageInfo = 0;
                }
                // Replaces, and never appends, the row at index, then re-binds the adapter so the
                // change is drawn.
                setShuffleItem(color, item, index, 2, imageInfo);
                setListAdapter(this.listAdapter);
            }
        }
    }

    /**
     * <p>
     * Rebuilds the shuffle list of the four slots from the status info.
     * </p>
     */
    void setShuffleList(AirJam_SppApplicationStatusInfo info) {
        AirJamCounters state1 = new AirJamCounters();
        AirJamCounters state2 = new AirJamCounters();
        AirJamCounters state3 = new AirJamCounters();
        AirJamCounters state4 = new AirJamCounters();
        // 5 matches no row position, so onListItemClick opens nothing until the loop below finds
        // the slot owning the first song.
        this.pendingIndex = 5;
        // With null info only pendingIndex changes; the list, labels and slot states keep their
        // previous contents.
        if (info != null) {
            this.shuffleItems.clear();
            setListAdapter(this.listAdapter);
            ArrayList titles = info.requestList.titles;
            ArrayList artists = info.requestList.artists;
            ArrayList musicNos = info.requestList.musicNumbers;
            int size = titles.size();
            this.statusManager.getSppApplicationStatusInfo();
            if (size != 0) {
                if (size <= 0) {
                    return;
                }
                // Remembers the first song's number, which is the song the loop below marks as
                // playing.
                this.firstMusicNo = (String) musicNos.get(0);
                byte targetNo1 = this.statusManager.getSppApplicationStatusInfo().controllerState1;
                byte targetNo2 = this.statusManager.getSppApplicationStatusInfo().controllerState2;
                byte targetNo3 = this.statusManager.getSppApplicationStatusInfo().controllerState3;
                byte targetNo4 = this.statusManager.getSppApplicationStatusInfo().controllerState4;
                // 15 means the slot is not used
                if (15 != targetNo1) {
                    state1.setValue(1);
                } else {
                    state1.setValue(0);
                }
                // Fresh state objects replace the old ones here, before the loop, with value 1 for
                // slots whose controller state is not 15 and 0 for the rest.
                this.slotStates.set(0, state1);
                if (15 != targetNo2) {
                    state2.setValue(1);
                } else {
                    state2.setValue(0);
                }
                this.slotStates.set(1, state2);
                if (15 != targetNo3) {
                    state3.setValue(1);
                } else {
                    state3.setValue(0);
                }
                this.slotStates.set(2, state3);
                if (15 != targetNo4) {
                    state4.setValue(1);
                } else {
                    state4.setValue(0);
                }
                this.slotStates.set(3, state4);

                // Each song is offered to the slots in order 0 to 3, and a used slot that doesn't
                // own it gets a placeholder first. Example with targets 0, 1, 2, 15 and music
                // numbers "256", "0": song 0 (owner 1) puts a placeholder at row 0 and the song at
                // row 1, setting pendingIndex to 1. Song 1 (owner 0) then replaces row 0 with mode
                // 2, and after the loop slot 2 gets a placeholder.
                for (int i = 0; i < size; i++) {
                    int musicCount = musicNos.size();
                    // Stops early when there are fewer music numbers than titles, so get(i) on
                    // musicNos stays in range.
                    if (musicCount == i) {
                        break;
                    }
                    // the upper byte of the music number is the owner's target number
                    byte owner = (byte) ((Integer.parseInt((String) musicNos.get(i)) & 0xff00) >> 8);
                    // The states are re-read on every pass, so a slot appended on an earlier pass
                    // (now 2 or 3) is never appended again. Each slot therefore gets at most one
                    // row.
                    int status1 = ((AirJamCounters) this.slotStates.get(0)).getValue();
                    int status2 = ((AirJamCounters) this.slotStates.get(1)).getValue();
                    int status3 = ((AirJamCounters) this.slotStates.get(2)).getValue();
                    int status4 = ((AirJamCounters) this.slotStates.get(3)).getValue();
                    // A song owned by target 1 handles slot 0 only. Every other owner falls
                    // through slot by slot, and each used slot still at 1 that it passes is
                    // appended as a placeholder, so rows are added in slot order.
                    if (owner == targetNo1) {
                        if (status1 == 1) {
                            int color = getRotatedIndex(owner);
                            ShuffleTile item = new ShuffleTile();
                            item.setTitle((String) titles.get(i));
                            item.setArtist((String) artists.get(i));
                            item.setMusicNo((String) musicNos.get(i));
                            item.setCtrlNo(owner);
                            // Only the first song gets a play state from the volume level, 1 or 2;
                            // other levels leave the tile's own default. It also becomes the row
                            // that opens the now-playing screen.
                            if (i == 0) {
                                if (this.playerState.getVolumeLevel() == 1) {
                                    item.setPlayState(1);
                                } else if (this.playerState.getVolumeLevel() == 2) {
                                    item.setPlayState(2);
                                }
                                // pendingIndex was reset to 5 at the top of this method, so
                                // previousIndex ends as 5 after every rebuild that reaches this
                                // branch.
                                this.previousIndex = this.pendingIndex;
                                this.pendingIndex = 0;
                            } else {
                                item.setPlayState(0);
                            }
                            state1.setLimit(((AirJamCounters) this.slotStates.get(0)).getOffset());
                            // The per-target value from PlayerState decides whether setShuffleItem
                            // adds an icon (0 or 1) and is kept as the slot's offset.
                            int imageInfo = this.playerState.getCtrlNo(owner);
                            setShuffleItem(color, item, 0, 1, imageInfo);
                            state1.setValue(2);
                            state1.setOffset(imageInfo);
                            this.slotStates.set(0, state1);
                        } else if (status1 == 3) {
                            int color = getRotatedIndex(owner);
                            ShuffleTile item = new ShuffleTile();
                            item.setTitle((String) titles.get(i));
                            item.setArtist((String) artists.get(i));
                            item.setMusicNo((String) musicNos.get(i));
                            item.setCtrlNo(owner);
                            int imageInfo = this.playerState.getCtrlNo(owner);
                            setShuffleItem(color, item, 0, 2, imageInfo);
                            state1.setValue(2);
                            this.slotStates.set(0, state1);
                        }
                    } else {
                        // Slot 0 is used but doesn't own this song, so it is appended as an empty
                        // row now to keep its position ahead of later slots.
                        if (status1 == 1) {
                            int color = getRotatedIndex(targetNo1);
                            ShuffleTile item = new ShuffleTile();
                            item.setCtrlNo(targetNo1);
                            state1.setLimit(((AirJamCounters) this.slotStates.get(0)).getOffset());
                            int imageInfo = this.playerState.getCtrlNo(targetNo1);
                            setShuffleItem(color, item, 0, 0, imageInfo);
                            state1.setValue(3);
                            state1.setOffset(imageInfo);
                            this.slotStates.set(0, state1);
                        }
                        // The same fill-or-placeholder steps repeat for slots 1, 2 and 3, each
                        // reached only when the song's owner didn't match an earlier slot.
                        if (owner == targetNo2) {
                            if (status2 == 1) {
                                int color = getRotatedIndex(owner);
                                ShuffleTile item = new ShuffleTile();
                                item.setTitle((String) titles.get(i));
                                item.setArtist((String) artists.get(i));
                                item.setMusicNo((String) musicNos.get(i));
                                item.setCtrlNo(owner);
                                if (i == 0) {
                                    if (this.playerState.getVolumeLevel() == 1) {
                                        item.setPlayState(1);
                                    } else if (this.playerState.getVolumeLevel() == 2) {
                                        item.setPlayState(2);
                                    }
                                    this.previousIndex = this.pendingIndex;
                                    this.pendingIndex = 1;
                                } else {
                                    item.setPlayState(0);
                                }
                                state2.setLimit(((AirJamCounters) this.slotStates.get(1)).getOffset());
                                int imageInfo = this.playerState.getCtrlNo(owner);
                                setShuffleItem(color, item, 1, 1, imageInfo);
                                state2.setValue(2);
                                state2.setOffset(imageInfo);
                                this.slotStates.set(1, state2);
                            } else if (status2 == 3) {
                                int color = getRotatedIndex(owner);
                                ShuffleTile item = new ShuffleTile();
                                item.setTitle((String) titles.get(i));
                                item.setArtist((String) artists.get(i));
                                item.setMusicNo((String) musicNos.get(i));
                                item.setCtrlNo(owner);
                                int imageInfo = this.playerState.getCtrlNo(owner);
                                setShuffleItem(color, item, 1, 2, imageInfo);
                                state2.setValue(2);
                                this.slotStates.set(1, state2);
                            }
                        } else {
                            if (status2 == 1) {
                                int color = getRotatedIndex(targetNo2);
                                ShuffleTile item = new ShuffleTile();
                                item.setCtrlNo(targetNo2);
                                state2.setLimit(((AirJamCounters) this.slotStates.get(1)).getOffset());
                                int imageInfo = this.playerState.getCtrlNo(targetNo2);
                                setShuffleItem(color, item, 1, 0, imageInfo);
                                state2.setValue(3);
                                state2.setOffset(imageInfo);
                                this.slotStates.set(1, state2);
                            }
                            if (owner == targetNo3) {
                                if (status3 == 1) {
                                    int color = getRotatedIndex(owner);
                                    ShuffleTile item = new ShuffleTile();
                                    item.setTitle((String) titles.get(i));
                                    item.setArtist((String) artists.get(i));
                                    item.setMusicNo((String) musicNos.get(i));
                                    item.setCtrlNo(owner);
                                    if (i == 0) {
                                        if (this.playerState.getVolumeLevel() == 1) {
                                            item.setPlayState(1);
                                        } else if (this.playerState.getVolumeLevel() == 2) {
                                            item.setPlayState(2);
                                        }
                                        this.previousIndex = this.pendingIndex;
                                        this.pendingIndex = 2;
                                    } else {
                                        item.setPlayState(0);
                                    }
                                    state3.setLimit(((AirJamCounters) this.slotStates.get(2)).getOffset());
                                    int imageInfo = this.playerState.getCtrlNo(owner);
                                    setShuffleItem(color, item, 2, 1, imageInfo);
                                    state3.setValue(2);
                                    state3.setOffset(imageInfo);
                                    this.slotStates.set(2, state3);
                                } else if (status3 == 3) {
                                    int color = getRotatedIndex(owner);
                                    ShuffleTile item = new ShuffleTile();
                                    item.setTitle((String) titles.get(i));
                                    item.setArtist((String) artists.get(i));
                                    item.setMusicNo((String) musicNos.get(i));
                                    item.setCtrlNo(owner);
                                    int imageInfo = this.playerState.getCtrlNo(owner);
                                    setShuffleItem(color, item, 2, 2, imageInfo);
                                    state3.setValue(2);
                                    this.slotStates.set(2, state3);
                                }
                            } else {
                                if (status3 == 1) {
                                    int color = getRotatedIndex(targetNo3);
                                    ShuffleTile item = new ShuffleTile();
                                    item.setCtrlNo(targetNo3);
                                    int lastImageInfo = ((AirJamCounters) this.slotStates.get(2)).getOffset();
                                    state3.setLimit(lastImageInfo);
                                    int imageInfo = this.playerState.getCtrlNo(targetNo3);
                                    setShuffleItem(color, item, 2, 0, imageInfo);
                                    state3.setValue(3);
                                    state3.setOffset(imageInfo);
                                    this.slotStates.set(2, state3);
                                }
                                if (owner == targetNo4) {
                                    if (status4 == 1) {
                                        int color = getRotatedIndex(owner);
                                        ShuffleTile item = new ShuffleTile();
                                        item.setTitle((String) titles.get(i));
                                        item.setArtist((String) artists.get(i));
                                        item.setMusicNo((String) musicNos.get(i));
                                        item.setCtrlNo(owner);
                                        if (i == 0) {
                                            if (this.playerState.getVolumeLevel() == 1) {
                                                item.setPlayState(1);
                                            } else if (this.playerState.getVolumeLevel() == 2) {
                                                item.setPlayState(2);
                                            }
                                            this.previousIndex = this.pendingIndex;
                                            this.pendingIndex = 3;
                                        } else {
                                            item.setPlayState(0);
                                        }
                                        state4.setLimit(((AirJamCounters) this.slotStates.get(3)).getOffset());
                                        int imageInfo = this.playerState.getCtrlNo(owner);
                                        setShuffleItem(color, item, 3, 1, imageInfo);
                                        state4.setValue(2);
                                        state4.setOffset(imageInfo);
                                        this.slotStates.set(3, state4);
                                    } else if (status4 == 3) {
                                        int color = getRotatedIndex(owner);
                                        ShuffleTile item = new ShuffleTile();
                                        item.setTitle((String) titles.get(i));
                                        item.setArtist((String) artists.get(i));
                                        item.setMusicNo((String) musicNos.get(i));
                                        item.setCtrlNo(owner);
                                        int imageInfo = this.playerState.getCtrlNo(owner);
                                        setShuffleItem(color, item, 3, 2, imageInfo);
                                        state4.setValue(2);
                                        this.slotStates.set(3, state4);
                                    }
                                }
                            }
                        }
                    }
                }

                // slots still waiting for music get an empty item
                if (((AirJamCounters) this.slotStates.get(1)).getValue() == 1) {
                    // Slot 0 needs no check after the loop: the loop's first pass either gives it
                    // the first song or appends a placeholder, so it can't still be 1. Slots 1 to
                    // 3 left at 1 never had a song reach them.
                    int color = getRotatedIndex(targetNo2);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo2);
                    state2.setLimit(((AirJamCounters) this.slotStates.get(1)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo2);
                    setShuffleItem(color, item, 1, 0, imageInfo);
                    state2.setValue(3);
                    state2.setOffset(imageInfo);
                    this.slotStates.set(1, state2);
                }
                if (((AirJamCounters) this.slotStates.get(2)).getValue() == 1) {
                    int color = getRotatedIndex(targetNo3);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo3);
                    state3.setLimit(((AirJamCounters) this.slotStates.get(2)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo3);
                    setShuffleItem(color, item, 2, 0, imageInfo);
                    state3.setValue(3);
                    state3.setOffset(imageInfo);
                    this.slotStates.set(2, state3);
                }
                if (((AirJamCounters) this.slotStates.get(3)).getValue() == 1) {
                    int color = getRotatedIndex(targetNo4);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo4);
                    state4.setLimit(((AirJamCounters) this.slotStates.get(3)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo4);
                    setShuffleItem(color, item, 3, 0, imageInfo);
                    state4.setValue(3);
                    state4.setOffset(imageInfo);
                    this.slotStates.set(3, state4);
                }
                // Re-binds the adapter so the rows built above are drawn.
                setListAdapter(this.listAdapter);
                // shuffleList starts out null and is set only after a playlist result has been
                // returned, so edit mode is restored only after such a selection. A non-empty
                // shuffle list in the service switches the label to edit and returns before the
                // select label is set.
                if (this.shuffleList != null) {
                    this.shuffleList = this.playerState.getPlaylist();
                    if (info.itemList.size() != 0) {
                        this.shuffleStatusText.setText(R.string.list_shuffle_edit);
                        this.shuffleMode = 1;
                        return;
                    }
                }
            } else {
                // Empty request list: every used slot gets a placeholder row with state 1, so the
                // first song that arrives in a later rebuild still treats those slots as waiting.
                byte targetNo1 = this.statusManager.getSppApplicationStatusInfo().controllerState1;
                byte targetNo2 = this.statusManager.getSppApplicationStatusInfo().controllerState2;
                byte targetNo3 = this.statusManager.getSppApplicationStatusInfo().controllerState3;
                byte targetNo4 = this.statusManager.getSppApplicationStatusInfo().controllerState4;
                this.shuffleItems.clear();
                AirJamCounters newState1 = new AirJamCounters();
                AirJamCounters newState2 = new AirJamCounters();
                AirJamCounters newState3 = new AirJamCounters();
                AirJamCounters newState4 = new AirJamCounters();
                if (15 != targetNo1) {
                    newState1.setValue(1);
                    int color = getRotatedIndex(targetNo1);
                    // The old slot state is read here, before the set below replaces it, so the
                    // limit keeps the offset from before this rebuild.
                    newState1.setLimit(((AirJamCounters) this.slotStates.get(0)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo1);
                    newState1.setOffset(imageInfo);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo1);
                    setShuffleItem(color, item, 0, 0, imageInfo);
                } else {
                    // An unused slot gets a fully zeroed state and no row, so the rows that follow
                    // move up by one position.
                    newState1.setValue(0);
                    newState1.setLimit(0);
                    newState1.setOffset(0);
                    newState1.resetCount();
                    newState1.resetIndex();
                }
                this.slotStates.set(0, newState1);
                if (15 != targetNo2) {
                    newState2.setValue(1);
                    int color = getRotatedIndex(targetNo2);
                    newState2.setLimit(((AirJamCounters) this.slotStates.get(1)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo2);
                    newState2.setOffset(imageInfo);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo2);
                    setShuffleItem(color, item, 1, 0, imageInfo);
                } else {
                    newState2.setValue(0);
                    newState2.setLimit(0);
                    newState2.setOffset(0);
                    newState2.resetCount();
                    newState2.resetIndex();
                }
                this.slotStates.set(1, newState2);
                if (15 != targetNo3) {
                    newState3.setValue(1);
                    int color = getRotatedIndex(targetNo3);
                    newState3.setLimit(((AirJamCounters) this.slotStates.get(2)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo3);
                    newState3.setOffset(imageInfo);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo3);
                    setShuffleItem(color, item, 2, 0, imageInfo);
                } else {
                    newState3.setValue(0);
                    newState3.setLimit(0);
                    newState3.setOffset(0);
                    newState3.resetCount();
                    newState3.resetIndex();
                }
                this.slotStates.set(2, newState3);
                if (15 != targetNo4) {
                    newState4.setValue(1);
                    int color = getRotatedIndex(targetNo4);
                    newState4.setLimit(((AirJamCounters) this.slotStates.get(3)).getOffset());
                    int imageInfo = this.playerState.getCtrlNo(targetNo4);
                    newState4.setOffset(imageInfo);
                    ShuffleTile item = new ShuffleTile();
                    item.setCtrlNo(targetNo4);
                    setShuffleItem(color, item, 3, 0, imageInfo);
                } else {
                    newState4.setValue(0);
                    newState4.setLimit(0);
                    newState4.setOffset(0);
                    newState4.resetCount();
                    newState4.resetIndex();
                }
                this.slotStates.set(3, newState4);
                setListAdapter(this.listAdapter);
            }
            // Reached with a non-empty list when shuffleList is null or the service's item list is
            // empty, and always in the empty-list branch.
            this.shuffleStatusText.setText(R.string.list_shuffle_select);
            this.shuffleMode = 0;
        }
    }

    void clearBusy() {
        this.busy = false;
    }

    /**
     * <p>
     * Called the first time immediately prior to the screen being displayed to
     * the user.
     * </p>
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView must come first, because every findViewById below looks up views in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoshuffle);

        Intent intent = getIntent();

        // Target number passed by the caller, 0 when the extra is absent; it selects the edit icon
        // colour through getRotatedIndex.
        this.targetNo = intent.getByteExtra("TARGET_NO", (byte) 0);

        dialogHelper = new DialogManager(this);

        this.language = Locale.getDefault().getLanguage();
        TextView autoShuffleTtile = null;

        // The layout holds variants of the title, buttons and status text for different languages,
        // and only the one picked here is made visible.
        if (language.equals("fr")) {
            autoShuffleTtile = (TextView) this
                    .findViewById(R.id.state_auto_shuffle_fr);
        } else if (language.equals("ru")) {
            autoShuffleTtile = (TextView) this
                    .findViewById(R.id.state_auto_shuffle_ru);
        } else {
            autoShuffleTtile = (TextView) this
                    .findViewById(R.id.state_auto_shuffle);
        }

        autoShuffleTtile.setVisibility(View.VISIBLE);

        Button btnAutoShuffle = null;
        if (this.language.equals("es")) {
            btnAutoShuffle = (Button) this.findViewById(R.id.btn_autoshuffle_es);
            nowPlayingButton = (Button) this.findViewById(R.id.btn_nowplaying_es);
        } else {
            btnAutoShuffle = (Button) this.findViewById(R.id.btn_autoshuffle);
            nowPlayingButton = (Button) this.findViewById(R.id.btn_nowplaying);
        }
        btnAutoShuffle.setVisibility(View.VISIBLE);
        nowPlayingButton.setVisibility(View.VISIBLE);

        ImageView shuffleEditIcon = (ImageView) this
                .findViewById(R.id.shuffle_edit_icon);
        // Uses the same daily rotation as the list rows, so the icon colour matches this target's
        // rows. A negative target number matches no case and leaves the layout's default image.
        switch (getRotatedIndex(this.targetNo)) {
        case 0:
            shuffleEditIcon
                    .setImageResource(R.drawable.avr_aj_phpa_501);
            break;
        case 1:
            shuffleEditIcon
                    .setImageResource(R.drawable.avr_aj_phpa_502);
            break;
        case 2:
            shuffleEditIcon
                    .setImageResource(R.drawable.avr_aj_phpa_503);
            break;
        case 3:
            shuffleEditIcon
                    .setImageResource(R.drawable.avr_aj_phpa_504);
            break;
        }

        if (this.language.equals("ja") || this.language.equals("en")
                || this.language.equals("de") || this.language.equals("zh")) {
            shuffleStatusText = (TextView) this
                    .findViewById(R.id.shuffle_edit_text);
        } else {
            shuffleStatusText = (TextView) this
                    .findViewById(R.id.shuffle_edit_text_13dp);
        }
        shuffleStatusText.setVisibility(View.VISIBLE);
        shuffleStatusText.setText(R.string.list_shuffle_select);
        shuffleMode = 0;

        this.application = (AirJam_Application) this.getApplication();
        // In demo mode an overlay fades from transparent to opaque over 2000 ms and back,
        // repeating without end.
        if (this.application.isDemoMode()) {
            FrameLayout demoWhiteLayout = (FrameLayout) this
                    .findViewById(R.id.shuffle_demo_layout);
            demoWhiteLayout.setVisibility(View.VISIBLE);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            demoWhiteLayout.startAnimation(alphaAnimation);

        }

        // one state per slot (4 slots)
        this.slotStates = new ArrayList();
        // Four zeroed slot states must exist before setShuffleList or setShuffleListRedraw run,
        // because both read and set indexes 0 to 3.
        for (int i = 0; i < 4; i++) {
            AirJamCounters state = new AirJamCounters();
            state.setValue(0);
            state.resetCount();
            state.setLimit(0);
            state.resetIndex();
            state.setOffset(0);
            this.slotStates.add(state);
        }

        // 5 marks that no slot is playing, so no row click opens the now-playing screen yet.
        this.pendingIndex = 5;
        this.previousIndex = 5;
        // shuffleItems is not reassigned anywhere in this class, so the adapter and setShuffleItem
        // keep sharing this one list.
        this.shuffleItems = new ArrayList();
        this.listAdapter = new ShuffleListAdapter(this, this.shuffleItems);

        homeClickIcon = (ImageView) this.findViewById(R.id.img_home_click);
        editClickIcon = (ImageView) this.findViewById(R.id.shuffle_editbtn_click);

        this.homeButton = (ImageButton) findViewById(R.id.imgbtn_home);
        // The home and edit buttons use touch listeners that receive this activity.
        this.homeButton.setOnTouchListener(new AutoShuffleHomeTouchListener(this));

        this.editButton = (ImageButton) findViewById(R.id.shuffle_editbtn);
        this.editButton.setOnTouchListener(new SelectShuffleTouchListener(this));

        nowPlayingButton.setOnClickListener(new NowPlayingClickListener(this));

        this.resumed = true;
        // When the singleton exists, it is pointed at this activity and statusHandler and then
        // bound, so its status updates reach this screen.
        statusManager = AirJamServiceConnection.getInstance();
        if (statusManager != null) {
            AirJamServiceConnection.setInstance(this.statusManager);
            this.statusManager.setContext(this);
            this.statusManager.setStatusHandler(statusHandler);
            this.statusManager.bind();
        }

        this.playerState = PlayerState.getInstance();

        // Resets the per-target values for keys 0 to 3 to 0, which makes setShuffleItem show the
        // icon for those targets until they change.
        this.playerState.setCtrlNo(0, 0);
        this.playerState.setCtrlNo(1, 0);
        this.playerState.setCtrlNo(2, 0);
        this.playerState.setCtrlNo(3, 0);

        listView = getListView();

        // Enables the long-press menu built in onCreateContextMenu.
        if (listView != null) {
            registerForContextMenu(listView);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On Back press, reports RESULT_OK to the caller and disconnects from the service before
        // finishing.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            setResult(Activity.RESULT_OK, new Intent());

            if (this.statusManager != null) {
                statusManager.unregisterCallback();
                statusManager.unbind(this);
            }

            // Stops the adapter's auto shuffle and removes PlayerState's pending runnable, so no
            // timed update runs against the closing screen.
            this.listAdapter.stopAutoShuffle();
            this.updateHandler = this.playerState.getHandler();
            this.stopTask = this.playerState.getRunnable();
            if (this.updateHandler != null) {
                this.updateHandler.removeCallbacks(this.stopTask);
            }

            this.finish();
        }
        // The event is still passed on, including the Back key already handled above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * <p>
     * Handles the results of the started activities.
     * </p>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 with RESULT_OK takes the playlist from PlayerState. Setting shuffleList
        // non-null lets setShuffleList switch to the edit label later. It then opens a
        // three-choice dialog wired to fresh listeners.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                this.shuffleList = new ArrayList();
                this.shuffleList = playerState.getPlaylist();

                addClickListener = new AutoShuffleAppendListener(this);
                repeatClickListener = new AutoShuffleAddListener(this);
                selectClickListener = new AutoShuffleClickListener(this);
                dialogKeyListener = new AutoShuffleDialogKeyListener(this);

                int layoutId;
                // French and Russian use a second dialog layout variant.
                if (this.language.equals("fr") || this.language.equals("ru")) {
                    layoutId = R.layout.threechoice_dialogforshuffle_2;
                } else {
                    layoutId = R.layout.threechoice_dialogforshuffle;
                }
                dialogHelper.showThreeChoiceDialog(this, 0,
                        R.string.list_shuffle_add, R.string.list_shuffle_rep,
                        addClickListener, repeatClickListener,
                        selectClickListener, dialogKeyListener, layoutId);

            }

        } else if (requestCode == 3) {
            // Request 3 is the now-playing screen started from onListItemClick. Cancelling it
            // closes this screen too, with the same teardown as the Back key.
            if (resultCode == Activity.RESULT_OK) {
                // nothing to do.
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_OK, new Intent());

                if (this.statusManager != null) {
                    statusManager.unregisterCallback();
                    statusManager.unbind(this);
                }

                this.listAdapter.stopAutoShuffle();
                this.updateHandler = this.playerState.getHandler();
                this.stopTask = this.playerState.getRunnable();
                if (this.updateHandler != null) {
                    this.updateHandler.removeCallbacks(this.stopTask);
                }

                this.finish();
            }

        } else if (requestCode == 4) {
            // For request 4, result code 3 puts the status text back to the select label and mode
            // 0.
            if (resultCode == Activity.RESULT_OK) {
                // nothing to do.
            } else if (resultCode == 3) {
                this.shuffleStatusText.setText(R.string.list_shuffle_select);
                this.shuffleMode = 0;
            }

        }

    }

    /**
     * Null until a request-2 result arrives; setShuffleList checks it before switching to edit
     * mode.
     */
    ArrayList shuffleList;

    /**
     * Recreated on each request-2 result and passed to the three-choice dialog.
     */
    private View.OnClickListener addClickListener;
    private View.OnClickListener repeatClickListener;
    private View.OnClickListener selectClickListener;
    private DialogInterface.OnKeyListener dialogKeyListener;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every menu item is handled the same way here. The only item this class adds is the
        // delete entry, and it sends a command for the pressed row's music number.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        String key = null;

        if (info != null) {
            int pos = info.position;

            if (pos >= 0) {
                if (this.shuffleItems != null
                        && this.shuffleItems.size() != 0) {
                    key = ((ShuffleTile) this.shuffleItems.get(pos))
                            .getMusicNo();
                }
            }
        }

        // Placeholder rows carry an empty music number, so nothing is sent for them.
        if (key != null && !key.equals("")) {

            int mediaId = Integer.parseInt(key);

            // Splits the music number into its upper and lower bytes. Example: "513" = 0x0201 is
            // sent as 2 and 1.
            this.statusManager.sendSppCommand(
                    12295,
                    (byte) ((mediaId & 0x0000FF00) >> 8),
                    (byte) (mediaId & 0x000000FF),
                    null, null, null, null);

        }

        // Always reports the selection as handled.
        return true;
    }

    /**
     * <p>
     * Called When a context menu for this view is (re)built.
     * </p>
     * 
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
     *      android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Kept in a field so other code can reach the menu being built.
        this.contextMenu = menu;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (info != null) {
            int pos = info.position;

            if (pos >= 0 && this.shuffleItems != null) {
                String title = ((ShuffleTile) this.shuffleItems.get(pos))
                        .getTitle();
                String artist = ((ShuffleTile) this.shuffleItems.get(pos))
                        .getArtist();
                String key = ((ShuffleTile) this.shuffleItems.get(pos))
                        .getMusicNo();

                // The header and delete entry are added only when the row holds any song data;
                // placeholder rows get neither.
                if ((title != null && !title.equals(""))
                        || (artist != null && !artist.equals("")) || (key != null && !key.equals(""))) {
                    menu.setHeaderTitle(((ShuffleTile) this.shuffleItems.get(pos)).getTitle());
                    menu.add(R.string.cmn_delete);
                    this.hasItems = 1;
                } else {
                    this.hasItems = 0;
                }
            }
        }
    }

    /**
     * <p>
     * Called when a list item in the middle of the display is pressed.
     * </p>
     * 
     * @param l ListView object.
     * @param v View object of the item that was clicked.
     * @param position position of the item that was clicked.
     * @param id ListView ID of the item that was clicked.
     * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
     *      android.view.View, int, long)
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Only the row at pendingIndex, the slot holding the first song, opens the now-playing
        // screen. Its result comes back as request 3.
        if (this.pendingIndex == position) {
            Intent intent = new Intent(getApplicationContext(),
                    AirJam_NowPlayingActivity.class);

            this.startActivityForResult(intent, 3);
        }

    }

    @Override
    protected void onPause() {
        // Auto shuffle stops whenever the screen leaves the foreground; onResume may start it
        // again.
        this.listAdapter.stopAutoShuffle();
        super.onPause();
        this.resumed = false;
    }

    /**
     * <p>
     * Called When the activity is going to finish.
     * </p>
     */
    @Override
    protected void onDestroy() {

        this.listAdapter.stopAutoShuffle();

        // Removes PlayerState's pending runnable, then drops both references so this activity
        // holds neither after destruction.
        this.updateHandler = this.playerState.getHandler();
        this.stopTask = this.playerState.getRunnable();
        if (this.updateHandler != null) {
            this.updateHandler.removeCallbacks(this.stopTask);
        }
        this.stopTask = null;
        this.updateHandler = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.resumed = true;

        AirJam_Application app = (AirJam_Application) this.getApplication();
        // The first matching application flag wins and posts its code to statusHandler. Only when
        // the screen-on, muted and paused checks all fail does auto shuffle resume.
        if (app.isScreenOn()) {
            this.statusHandler.sendEmptyMessage(0xc00d);
        } else if (app.isMuted()) {
            this.statusHandler.sendEmptyMessage(-4);
        } else if (app.isPaused()) {
            this.statusHandler.sendEmptyMessage(2561);
        } else {
            // continue auto shuffling
            if (this.listAdapter != null) {
                this.listAdapter.resumeAutoShuffle();
            }
        }
    }
}
