/*
 * Dispatches the home activity's connection messages by code, working on the shared static
 * AirJamFlags (running, enabled, mode, ready), the activity's fields and its player state. Codes 0
 * and 49153 mark a session running. Codes 1, -1 to -3, -4 and 49165 can detach the Bluetooth
 * helper, and 1, -4 and 49165 can restart device scanning. 49163 counts connected members, and
 * 49164 records the repeat mode and, when a start can proceed, opens song selection or auto
 * shuffle. Most UI work waits for the resumed state: a background 49153 only stores its mode and
 * sets btEnabledFlag.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handler
 */
final class HomeHandler extends Handler {		

    private AirJam_HomeActivity activity;
	
    /**
	 * コンストラクタ
	 * @param owner AirJam_HomeActivity
	 */
	HomeHandler(AirJam_HomeActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				// Finishes whichever activity this one started with request code 1 before marking
				// the session running.
				this.activity.finishActivity(1); 
				AirJamFlags.running = true;
				break;

			case 1:
                // The callback is always unregistered when a helper exists, but unbinding and the
                // receiver check with -2 happen only when AirJamFlags.enabled is false.
                if (this.activity.bluetoothHelper != null) {
                    this.activity.bluetoothHelper.unregisterCallback();
                }

                if (!AirJamFlags.enabled) {
                    if (this.activity.bluetoothHelper != null) {
                        this.activity.bluetoothHelper.unbind(this.activity);
                    }
                    this.activity.broadcastReceiverCheck(-2);
                }

                AirJamFlags.running = false;
				this.activity.startScanDevices();
				break;

			case -3:
			case -2:
			case -1:
				// The error code itself is passed on, so -3, -2 and -1 reach
				// broadcastReceiverCheck unchanged before the helper is detached and the start
				// thread interrupted.
				this.activity.broadcastReceiverCheck(msg.what);
				if (this.activity.bluetoothHelper != null) {
					this.activity.bluetoothHelper.unregisterCallback();
					this.activity.bluetoothHelper.unbind(this.activity);
				}
				this.activity.btStartThread.interrupt();

				AirJamFlags.running = false;
				break;

			case 2:
			    this.activity.onBusyReason();    
			    break;

			case 2561:
				if (this.activity.resumed) {
					if (this.activity.dialogHelper != null) {
						// The play-again dialog appears only while the activity is resumed and has
						// a dialog helper; otherwise the message is dropped, not kept for later.
						this.activity.dialogHelper.showPlayAgainDialog(
								this.activity, this.activity.confirmListener, this.activity.dismissListener);
						this.activity.dialogHelper.setPlayAgainKeyListener(this.activity.keyListener);
					}
				}
				break;

			case 49154:
				// Active is set first and reverted when the call state is 1 or 2, so any other
				// call state leaves the player active.
				this.activity.playerState.setActive(true);
				if (this.activity.playerState.getCallState() == 1
						|| this.activity.playerState.getCallState() == 2) {
					this.activity.playerState.setActive(false);
				}
				break;
			
			// The session starts only when a connect is pending (set before initBluetooth binds),
			// and the flag is cleared first so that a repeat 2560 does nothing.
			case 2560:
				if (this.activity.connecting) {
					this.activity.connecting = false;
					if (this.activity.bluetoothHelper != null) {
						this.activity.bluetoothHelper.startAirJam();
					}
				}
				break;

            case 45057:
                break;

            case 49153:
                if (this.activity.resumed) {
                    // A flag left by a background 49153 means the mode was already stored then; it
                    // is consumed here and arg1 is not read again.
                    if (this.activity.btEnabledFlag) {
                        this.activity.btEnabledFlag = false;
                    } else {
                        AirJamFlags.mode = msg.arg1;
                    }

                    if (AirJamFlags.mode == 0) {
                        this.activity.selectedMode = 2;
                        if (!this.activity.playerState.isPrepared()) {
                            final String countLog = 
                                "mCnt: " + this.activity.connectedCount + " mOldCnt: " + this.activity.readyCount;
                            // The list refreshes only when the member count changed since the last
                            // refresh or no members are connected: connectedCount 3 against
                            // readyCount 2 refreshes and stores 3, and a later 49153 with both at
                            // 3 does nothing.
                            if (this.activity.readyCount != this.activity.connectedCount || this.activity.connectedCount == 0) {
                                this.activity.refreshDeviceList();
                                this.activity.readyCount = this.activity.connectedCount;
                            }
                        }
                    } else if (AirJamFlags.mode == 1) {
                        // Modes 1 and 2 differ only in the start message; either closes the
                        // three-choice dialog and, unless looping, unpauses and shows the start
                        // dialog if the player is not active.
                        if (this.activity.dialogHelper != null) {
                            this.activity.dialogHelper.dismissThreeChoiceDialog();
                        }

                        this.activity.selectedMode = 3;

                        if (!this.activity.playerState.isLooping()) {
                            this.activity.playerState.setPaused(false);
                            if (!this.activity.playerState.isActive()) {
                                this.activity.showStartDialog(R.string.connect_select_song_start);
                            }
                        }
                    } else if (AirJamFlags.mode == 2) {
                        if (this.activity.dialogHelper != null) {
                            this.activity.dialogHelper.dismissThreeChoiceDialog();
                        }

                        this.activity.selectedMode = 3;

                        if (!this.activity.playerState.isLooping()) {
                            this.activity.playerState.setPaused(false);
                            if (!this.activity.playerState.isActive()) {
                                this.activity.showStartDialog(R.string.connect_shuffle_start);
                            }
                        }
                    }

                    // Any resumed 49153 marks the session running and ends the scan dialog and
                    // start thread, whatever the mode.
                    AirJamFlags.running = true;

                    if (this.activity.scanDialog != null) {
                        this.activity.scanDialog.dismiss();
                    }

                    if (this.activity.btStartThread != null) {
                        this.activity.btStartThread.interrupt();
                    }
                } else {
                    // In the background only the mode and btEnabledFlag are recorded, and the next
                    // resumed 49153 reuses that mode.
                    AirJamFlags.mode = msg.arg1;
                    this.activity.btEnabledFlag = true;
                }
                break;

			case -4:
				// Disconnection is handled only while resumed; otherwise flags and scanning are
				// left as they are.
				if (this.activity.resumed) {
					AirJamFlags.running = false;
					if (!this.activity.playerState.isStopped()
							&& !this.activity.playerState.isFading()) {
						this.activity.playerState.setSeeking(false);
						if (this.activity.dialogHelper != null) {
							// With a close requested the activity's own close path runs. Otherwise
							// the full teardown below runs only when AirJamFlags.enabled is false
							// and the player is not paused. In any other case the player is just
							// unpaused.
							if (this.activity.closeRequested) {
								this.activity.closeOnDisconnect();
							} else if (!AirJamFlags.enabled
									&& !this.activity.playerState.isPaused()) {
								this.activity.waitDialog.dismiss();
								this.activity.dialogHelper.dismissThreeChoiceDialog();
								this.activity.playerState.setPaused(false);

								if (this.activity.canShowStartDialog && this.activity.scanDialog != null) {
									this.activity.scanDialog.dismiss();
									if (this.activity.btStartThread != null) {
										this.activity.btStartThread.interrupt();
									}
								}

								if (this.activity.startDialog != null) {
									this.activity.startDialog.dismiss();
									this.activity.playerState.setLooping(false);
									AirJamFlags.mode = 0;
								}

								if (this.activity.bluetoothHelper != null) {
									this.activity.bluetoothHelper.unregisterCallback();
									this.activity.bluetoothHelper.unbind(this.activity);
								}

								if (!this.activity.playerState.isStopped()) {
									// searchEnabled suppresses one disconnect dialog: when set it
									// is cleared instead of showing the dialog and forcing repeat
									// mode 1.
									if (!this.activity.searchEnabled) {
										this.activity.dialogHelper.showDisconnectDialog(this.activity);
										this.activity.playerState.setRepeatMode(1);
									} else {
										this.activity.searchEnabled = false;
									}
								}
							} else {
								this.activity.playerState.setPaused(false);
							}
						}
					} else {
						// A stopped or fading player only has its stopped flag cleared, skipping
						// all dialog teardown.
						this.activity.playerState.setStopped(false);
					}

					// Whatever branch ran, a resumed -4 ends with mode 0, a new device scan and an
					// inactive player.
					AirJamFlags.mode = 0;
					this.activity.startScanDevices();
					this.activity.playerState.setActive(false);
				}
				break;
				
			case 49163:
	            // Members are counted only until 49164 sets AirJamFlags.ready.
	            if (!AirJamFlags.ready) {
                    // The start prompt appears only for members after the first. With
                    // connectedCount 0 the first 49163 just raises it to 1. The second, in mode 1
                    // or 2 while resumed, shows the start dialog or, when looping, refreshes the
                    // member list, and then raises the count to 2.
                    if (this.activity.connectedCount > 0) {
                        if (AirJamFlags.mode == 1) {
                            if (this.activity.resumed) {
                                this.activity.playerState.setPaused(false);

                                if (!this.activity.playerState.isLooping()) {
                                    this.activity.showStartDialog(R.string.connect_select_song_start);
                                } else {
                                    this.activity.refreshMembers(
                                    		this.activity.memberList, R.string.connect_select_song_start);
                                }
                            }
                        } else if (AirJamFlags.mode == 2) {
                            if (this.activity.resumed) {
                                this.activity.playerState.setPaused(false);

                                if (!this.activity.playerState.isLooping()) {
                                    this.activity.showStartDialog(R.string.connect_shuffle_start);
                                } else {
                                    this.activity.refreshMembers(
                                    		this.activity.memberList, R.string.connect_shuffle_start);
                                }
                            }
                        }
                    }

	                this.activity.connectedCount += 1;
	                if (this.activity.bluetoothHelper != null) {
	                    // statusInfo fetched here supplies the TARGET_NO extra read when 49164
	                    // launches song selection or auto shuffle.
	                    this.activity.statusInfo = this.activity.bluetoothHelper.getSppApplicationStatusInfo();
	                }
	            }
	            break;

			case 49164:
				// Any 49164 clears btEnabledFlag, so the next resumed 49153 reads its mode from
				// arg1 again.
				if (this.activity.btEnabledFlag) {
					this.activity.btEnabledFlag = false;
				}

				if (this.activity.resumed) {
					this.activity.playerState.setRepeatMode(msg.arg1);
					// A launch needs no start dialog shown, an inactive player, repeat mode 0 and
					// not yet ready. A shown dialog or an active player only sets ready. A
					// non-zero repeat mode with neither changes nothing more.
					if (!this.activity.startDialogShown) {
						if (!this.activity.playerState.isActive()) {
							if (0 == this.activity.playerState.getRepeatMode()) {
								if (!AirJamFlags.ready) {
									if (this.activity.startDialog != null) {
										this.activity.startDialog.dismiss();
									}
									this.activity.playerState.setLooping(false);
									this.activity.playerState.setPaused(false);

									if (AirJamFlags.mode == 1) {
										if (this.activity.resumed) {
											Intent intent = new Intent(
												this.activity.getApplicationContext(),AirJam_SelectSongActivity.class);
											// TARGET_NO comes from statusInfo, set when 49163 ran
											// with a helper, so it must be non-null by now;
											// request codes 2 and 3 tell the two launches apart in
											// the result callback.
											intent.putExtra("TARGET_NO", this.activity.statusInfo.repeatMode);
											this.activity.startActivityForResult(intent, 2);
										}
									} else if (AirJamFlags.mode == 2) {
										if (this.activity.resumed) {
											Intent intent = new Intent(
												this.activity.getApplicationContext(),AirJam_AutoShuffleActivity.class);
											intent.putExtra("TARGET_NO", this.activity.statusInfo.repeatMode);
											this.activity.startActivityForResult(
													intent, 3);
										}
									}

									AirJamFlags.ready = true;
									this.activity.startDialogShown = false;
								}
							}
						} else {
							AirJamFlags.ready = true;
						}
					} else {
						AirJamFlags.ready = true;
					}
				} else {
					// In the background the repeat mode is still recorded and startDialogShown
					// cleared, but nothing launches and ready is untouched.
					this.activity.playerState.setRepeatMode(msg.arg1);
					this.activity.startDialogShown = false;
				}
				break;

			case 49165:
                if (this.activity.resumed) {
                    // pendingLaunch makes resumed 49165 messages alternate: the first acts and
                    // sets it, the second only clears it, the third acts again.
                    if (!this.activity.pendingLaunch) {
                        this.activity.pendingLaunch = true;
                        if (!this.activity.playerState.isStopped()) {
                            if (this.activity.playerState.isSeeking()) {
                                this.activity.playerState.setSeeking(false);
                            }

                            if (this.activity.canShowStartDialog && this.activity.scanDialog != null) {
                                this.activity.scanDialog.dismiss();
                                if (this.activity.btStartThread != null) {
                                    this.activity.btStartThread.interrupt();
                                }
                            }

                            if (this.activity.dialogHelper != null) {
                                this.activity.waitDialog.dismiss();
                                this.activity.dialogHelper.dismissThreeChoiceDialog();
                                this.activity.playerState.setPaused(false);
                            }

                            if (this.activity.startDialog != null) {
                                this.activity.startDialog.dismiss();
                                this.activity.playerState.setLooping(false);
                                AirJamFlags.mode = 0;
                            }

                            this.activity.secondaryDialogHelper = new DialogManager(this.activity);
                            this.activity.secondaryDialogHelper.showEndAppDialog(this.activity);
                            this.activity.playerState.setRepeatMode(1);
                            if (this.activity.bluetoothHelper != null) {
                                this.activity.bluetoothHelper.unregisterCallback();
                                this.activity.bluetoothHelper.unbind(this.activity);
                            }

                            if (this.activity.btStartThread != null) {
                                this.activity.btStartThread.interrupt();
                            }
                        } else {
                            this.activity.playerState.setStopped(false);
                        }

                        // After either branch the session is reset: player inactive, ready and
                        // running cleared, and scanning restarted.
                        this.activity.playerState.setActive(false);
                        AirJamFlags.ready = false;
                        AirJamFlags.running = false;
                        this.activity.startScanDevices();
                    } else {
                        this.activity.pendingLaunch = false;
                    }
                }
                break;

            default:
                break;

		}
	}
}
