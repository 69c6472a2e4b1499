/*
 * Implements BtControlServiceStub by forwarding each call to a shared AirJam_BluetoothControl.
 * Playback starts are guarded by slot count, demo mode and the current title. Edits of the shuffle
 * list keep its order array and current position aligned. Numeric command codes are routed to its
 * SPP controller, and callbacks are registered or unregistered. startAirJam opens a session and
 * closeSppConnect ends it. List edits, list clearing, session start and teardown are synchronized
 * on this handler, so they never overlap one another; the two start methods are not synchronized.
 */
package jp.selvedex.avsoft.android.airjam;

final class BluetoothEventHandler extends BtControlServiceStub {
	private AirJam_BluetoothControl bluetoothControl;

	BluetoothEventHandler(AirJam_BluetoothControl control) {
		bluetoothControl = control;
	}

	/**
	 * Every path returns 0, so the result never tells the caller whether playback began.
	 */
	@Override
	public final int startShuffleSong(int position) {
		bluetoothControl.handleListCommand(position);
		boolean demoMode = ((AirJam_Application)bluetoothControl.getApplication()).isDemoMode();
		int count = SlotTable.count();
		// Playback only starts when no title is shown and either nothing is queued while
		// disconnected, or fewer than 4 slots are filled in demo mode.
		if ((!demoMode && count == 0 || demoMode && count < 4) && bluetoothControl.statusInfo.songTitle.equals("")) {
			// In demo mode with entries already queued, advance to the next list position
			// before starting instead of replaying the current one.
			if (demoMode && count != 0) {
				// Example: list size 5, position 4, no exchange pending: the position becomes 5,
				// past the end, so the method returns without starting playback. With the exchange
				// flag set, the position stays 4 and the flag is cleared, so the same entry is
				// played.
				int list_size = bluetoothControl.getListSize();
				int curr_position = bluetoothControl.getListPosition();
				if (!bluetoothControl.isListExchanged())
					curr_position++;
				else
					bluetoothControl.resetListExchanged();
				// The zero-deleted flag, set by removeShuffleSong when the entry at position 0
				// goes, overrides both cases and restarts from 0.
				if (bluetoothControl.isShuffleListZeroDeleted()) {
					bluetoothControl.resetShuffleListZeroDeleted();
					curr_position = 0;
				}
				if (curr_position >= list_size)
					return 0;
				bluetoothControl.setListPosition(curr_position);
			}
			bluetoothControl.startPlayback();
		}
		return 0;
	}

	// Dispatches a command code to the matching SPP controller request
	@Override
	public final int sendSppCommand(int cmd, byte param1, byte param2, byte param3, byte param4, String s1, String s2, String s3, String s4, int v1, int v2, int v3, int v4) {
		// Without an sppController every code is ignored, including 12294 and 12296, which are
		// handled by bluetoothControl itself.
		if (bluetoothControl.sppController == null)
			return 0;
		switch (cmd) {
		case 57345: 
			bluetoothControl.sppController.onModeSelected();
			break;
		case 57349: 
			bluetoothControl.sppController.sendCommandE005(param1, param2, param3, param4);
			break;
		case 57350: 
			bluetoothControl.sppController.sendCommandE006(param1, param2, param3, param4);
			break;
		case 57351: {
			// The 10 data bytes are v1, v2 and the high half of v3, packed big-endian, high byte first.
			byte data[] = new byte[10];
			// The cast to byte keeps only the low 8 bits, so the sign extension of >> on a
			// negative value does no harm; e.g. v1 = 0x80000001 gives data[0] = 0x80 and data[3] =
			// 0x01.
			data[0] = (byte)((v1 & 0xff000000) >> 24);
			data[1] = (byte)((v1 & 0xff0000) >> 16);
			data[2] = (byte)((v1 & 0xff00) >> 8);
			data[3] = (byte)(v1 & 0xff);
			data[4] = (byte)((v2 & 0xff000000) >> 24);
			data[5] = (byte)((v2 & 0xff0000) >> 16);
			data[6] = (byte)((v2 & 0xff00) >> 8);
			data[7] = (byte)(v2 & 0xff);
			data[8] = (byte)((v3 & 0xff000000) >> 24);
			data[9] = (byte)((v3 & 0xff0000) >> 16);
			bluetoothControl.sppController.sendCommandE007(param1, data);
			break;
		}
		case 57352: {
			// Same 10-byte packing as the case above; v4 and the low half of v3 are not sent.
			byte data[] = new byte[10];
			data[0] = (byte)((v1 & 0xff000000) >> 24);
			data[1] = (byte)((v1 & 0xff0000) >> 16);
			data[2] = (byte)((v1 & 0xff00) >> 8);
			data[3] = (byte)(v1 & 0xff);
			data[4] = (byte)((v2 & 0xff000000) >> 24);
			data[5] = (byte)((v2 & 0xff0000) >> 16);
			data[6] = (byte)((v2 & 0xff00) >> 8);
			data[7] = (byte)(v2 & 0xff);
			data[8] = (byte)((v3 & 0xff000000) >> 24);
			data[9] = (byte)((v3 & 0xff0000) >> 16);
			bluetoothControl.sppController.sendPlaylistUpdateResponse(param1, data);
			break;
		}
		case 57353: 
			bluetoothControl.sppController.sendBtOnResponse(param1);
			break;
		case 57347: 
			bluetoothControl.sppController.sendStopResponse(param1, param2, param3, param4);
			break;
		case 57348: 
			bluetoothControl.sppController.sendPauseResponse(param1, param2, param3, param4);
			break;
		case 57346: 
			bluetoothControl.sppController.sendPlayResponse(param1, param2, param3, param4);
			break;
		case 57355: 
			bluetoothControl.sppController.sendControllerNotifyResponse(param1);
			break;
		case 57354: 
			bluetoothControl.sppController.sendBtOffResponse(param1);
			break;
		case 12289: 
			bluetoothControl.sppController.sendStatus(param1);
			break;
		case 12290: 
			bluetoothControl.sppController.requestSync();
			break;
		// 12291 shares the default arm, so it and any unknown code do nothing and still return 0.
		case 12291: 
		default:
			break;
		case 28673: 
			bluetoothControl.sppController.sendText(s1);
			break;
		case 28674: 
			bluetoothControl.sppController.resetAll();
			break;
		case 12292: 
			bluetoothControl.sppController.sendCommand3004(param1, param2);
			break;
		case 12293: 
			bluetoothControl.sppController.sendValuePair(param1, param2);
			break;
		case 12294: 
			// These two codes go to bluetoothControl directly with all four strings, while the
			// other text code, 28673, passes only s1 to the controller.
			bluetoothControl.playTrack(s1, s2, s3, s4);
			break;
		case 12295: 
			bluetoothControl.sppController.sendCommand3007(param1, param2);
			break;
		case 12296: 
			bluetoothControl.sendTrackInfo(s1, s2, s3, s4);
			break;
		case 12297: 
			bluetoothControl.sppController.sendCommand3009();
			break;
		case 12300: 
			bluetoothControl.sppController.requestReset(param1);
			break;
		case 12301: 
			bluetoothControl.sppController.requestConnect();
			break;
		case 12302: 
			bluetoothControl.sppController.requestInit();
			break;
		case 12303: 
			bluetoothControl.sppController.sendCommand300F();
			break;
		case 12304: 
			bluetoothControl.sppController.requestSongInfo(param1, param2);
			break;
		case 57356: 
			bluetoothControl.sppController.onPairingEnd();
			break;
		case 57357: 
			bluetoothControl.sppController.onPlayerSetMode();
			break;
		case 57358: 
			bluetoothControl.sppController.onPlayerStatus();
			break;
		case 57359: 
			bluetoothControl.sppController.onAccessoryInfo();
			break;
		}
		return 0;
	}

	/**
	 * With flag true the whole list is emptied and position 0 is marked deleted; otherwise one
	 * entry is removed and the order array and current position are shifted to match.
	 */
	@Override
	public final synchronized int removeShuffleSong(boolean flag, int position) {
		if (flag) {
			bluetoothControl.clearList();
			AirJam_BluetoothControl.markShuffleListZeroDeleted(bluetoothControl);
			return 0;
		}
		// itemCount is refreshed from the list so the rebuilt order array below gets one slot per
		// remaining item.
		bluetoothControl.statusInfo.itemList.remove(position);
		bluetoothControl.statusInfo.itemCount = bluetoothControl.statusInfo.itemList.size();
		bluetoothControl.shuffleOrder[position] = -1;
		int shuffle_order[] = (int[])bluetoothControl.shuffleOrder.clone();
		// The copy loop fills old length minus 1 entries, so this relies on shuffleOrder having
		// held exactly one entry per item before the removal.
		bluetoothControl.shuffleOrder = new int[bluetoothControl.statusInfo.itemCount];
		int j = 0;
		// Entries before position are copied unchanged, the entry at position is dropped, and each
		// later entry is copied minus 1; e.g. order [0, 1, 2, 3] with position 1 becomes [0, 1,
		// 2].
		for (int shuffle_order_i = 0; shuffle_order_i < shuffle_order.length;) {
			if (shuffle_order_i < position) {
				bluetoothControl.shuffleOrder[j] = shuffle_order[shuffle_order_i];
				shuffle_order_i++;
				j++;
			} else
			if (shuffle_order_i > position) {
				bluetoothControl.shuffleOrder[j] = shuffle_order[shuffle_order_i] - 1;
				shuffle_order_i++;
				j++;
			} else {
				shuffle_order_i++;
			}
		}

		bluetoothControl.listSize = bluetoothControl.shuffleOrder.length;
		// Example: current 3, removed 1: current becomes 2, still the same entry. Removing the
		// current entry steps back one, except at 0, where the position stays 0 and the
		// zero-deleted flag makes the next startShuffleSong play from 0 instead of advancing to 1.
		int curr_position = bluetoothControl.getListPosition();
		if (curr_position >= position)
			if (curr_position > position)
				curr_position--;
			else
			if (curr_position != 0)
				curr_position--;
			else
				AirJam_BluetoothControl.markShuffleListZeroDeleted(bluetoothControl);
		bluetoothControl.setListPosition(curr_position);
		return 0;
	}

	@Override
	public final AirJam_SppApplicationStatusInfo getStatusInfo() {
		return bluetoothControl.statusInfo;
	}

	@Override
	public final void registerCallback(ServiceCallbackListener listener) {
		// A false result is only logged; the caller is not told.
		if (!bluetoothControl.callbacks.register(listener))
			AirJam_Log.logError("Error!!! register false");
	}

	// Teardown: the session ends.
	@Override
	public final synchronized void closeSppConnect() {
		// The notification is cancelled only when the application, its notifier and a showing
		// notification all exist; resetStatus runs last, after the player is released and
		// everything is stopped.
		if (bluetoothControl.trackPlayer != null)
			bluetoothControl.trackPlayer.release();
		bluetoothControl.stopAll();
		AirJam_Application application = (AirJam_Application)bluetoothControl.getApplication();
		if (application != null && application.getNotifier() != null && PlaybackNotifier.isNotificationShowing())
			PlaybackNotifier.cancelNotification();
		bluetoothControl.resetStatus();
	}

	@Override
	public final void unregisterCallback(ServiceCallbackListener listener) {
		if (!bluetoothControl.callbacks.unregister(listener))
			AirJam_Log.logError("Error!!! unregister false");
	}

	@Override
	public final int restartShuffleSong() {
		// Unlike startShuffleSong, demo mode is not considered here: playback starts only with an
		// empty slot table and no title.
		AirJam_BluetoothControl.resetListPosition(bluetoothControl);
		if (SlotTable.count() == 0 && bluetoothControl.statusInfo.songTitle.equals(""))
			bluetoothControl.startPlayback();
		return 0;
	}

	@Override
	public final synchronized void initShuffleSongList() {
		bluetoothControl.clearList();
	}

	// Session start.
	@Override
	public final synchronized void startAirJam() {
		AirJam_Application application = (AirJam_Application)bluetoothControl.getApplication();
		// These four application flags are cleared on every start, before either branch below.
		application.setMuted(false);
		application.setScreenOn(false);
		application.setPaused(false);
		application.setShuffleMode(false);
		// In demo mode, the demo controller is rebuilt and all pending flags cleared
		// before 3001 with 0 is sent again; otherwise the SPP listener is started.
		if (application.isDemoMode()) {
			bluetoothControl.stopAll();
			bluetoothControl.demoController = new ControllerProtocol(bluetoothControl);
			AirJam_BluetoothControl.setConnectedState(bluetoothControl);
			bluetoothControl.sppController.connectPending = false;
			bluetoothControl.sppController.initPending = false;
			bluetoothControl.sppController.syncPending = false;
			bluetoothControl.sppController.resetPending = false;
			AirJam_BluetoothControl.resetCycleIndex(bluetoothControl);
			bluetoothControl.sppController.sendStatus((byte)0);
		} else {
			bluetoothControl.startListening();
		}
	}
}
