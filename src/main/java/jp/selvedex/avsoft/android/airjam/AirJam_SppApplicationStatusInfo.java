/*
 * Holds one application status snapshot as public fields: track and playback details, sound
 * settings, a device name, four controller slots, and the request and item lists. The no-argument
 * constructor leaves Java defaults, so strings and lists are null. The byte constructor fills in
 * working defaults instead: empty strings, new collections, and fixed starting values for the
 * version, volume and controller states. Parcel creation goes through the SppInfoCreator held in
 * CREATOR.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// SPP application status

public class AirJam_SppApplicationStatusInfo implements Parcelable {
	public byte messageType;
	public byte protocolVersion;
	// 1 while a song is being handed out, until the add-song answer
	public byte handingOut;
	public int trackNumber;
	public int totalTracks;
	public String fileName;
	public String artistName;
	public String albumName;
	public String songTitle;
	public int elapsedTime;
	public int itemCount;
	public byte repeatMode;
	public int position;
	public byte shuffleMode;
	public byte playState;
	public byte soundMode;
	private byte paddingA;
	private byte paddingB;
	private byte paddingC;
	public byte sourceType;
	public byte volumeLevel;
	public byte eqMode;
	public byte balance;
	public byte fader;
	public String deviceName;
	public byte controllerCount;
	/**
	 * Four fixed slots, each with a state, a name and a MAC address string; controllerCount is
	 * kept separately from them.
	 */
	public byte controllerState1;
	public String controllerName1;
	public String controllerMacAddress1;
	public byte controllerState2;
	public String controllerName2;
	public String controllerMacAddress2;
	public byte controllerState3;
	public String controllerName3;
	public String controllerMacAddress3;
	public byte controllerState4;
	public String controllerName4;
	public String controllerMacAddress4;
	private SlotTable sourceInfo;
	public ArrayListGroup requestList;
	public ArrayList<PlaylistEntry> itemList;
	
	
	/**
	 * Fields keep their Java defaults: numbers are zero, and strings and lists are null.
	 */
	public AirJam_SppApplicationStatusInfo() {
	}
	
	/**
	 * Every field is given a value, so no string or list is null afterwards.
	 */
	public AirJam_SppApplicationStatusInfo(byte status) {
		protocolVersion = (byte)0x04;
		handingOut = (byte)0x00;
		trackNumber = 0;
		totalTracks = 0;
		fileName = "";
		artistName = "";
		albumName = "";
		songTitle = "";
		elapsedTime = 0;
		itemCount = 0;
		repeatMode = (byte)0x00;
		position = 0;
		shuffleMode = (byte)0x00;
		playState = (byte)0x00;
		soundMode = (byte)0x00;
		paddingA = 0;
		paddingB = 0;
		paddingC = 0;
		sourceType = 0x00;
		volumeLevel = 0x01;
		eqMode = 0x00;
		balance = 0x00;
		fader = 0x00;
		deviceName = "";
		controllerCount = 0x00;
		// Each controller slot starts with state 0x0f rather than zero.
		controllerState1 = 0x0f;
		controllerName1 = "";
		controllerMacAddress1 = "";
		controllerState2 = 0x0f;
		controllerName2 = "";
		controllerMacAddress2 = "";
		controllerState3 = 0x0f;
		controllerName3 = "";
		controllerMacAddress3 = "";
		controllerState4 = 0x0f;
		controllerName4 = "";
		controllerMacAddress4 = "";
		sourceInfo = new SlotTable();
		requestList = new ArrayListGroup();
		itemList = new ArrayList<PlaylistEntry>();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
	
	public static final Parcelable.Creator CREATOR
    	= new SppInfoCreator();

}
