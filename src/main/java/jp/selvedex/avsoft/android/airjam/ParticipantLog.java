package jp.selvedex.avsoft.android.airjam;

/**
 * One row of the ParticipantLog table: a controller known by its Bluetooth address, with the name
 * it reported, the name edited on the phone, and a demo-mode flag (1 for the demo controllers).
 * Its photo is stored in the app's files as "<address>.jpg".
 */
public final class ParticipantLog
{
    /**
     * Fields start at 0 or null until the setters fill them from a table row.
     */
    private int id = 0;
    private int deviceId = 0;
    /**
     * The address is also the base of the photo file name, e.g. "<address>.jpg".
     */
    private String btMacAddress = null;
    private String userName = null;
    /**
     * Kept apart from userName, so the name the controller reports stays as received while the
     * phone's edit is stored separately.
     */
    private String editedName = null;
    private String userImage = null;
    private int flagDemoMode = 0;
    private int count = 0;

    public final int getId()
    {
        return id;
    }

    public final void setId(int id1)
    {
        id = id1;
    }

    public final int getDeviceId()
    {
        return deviceId;
    }

    public final void setDeviceId(int deviceId1)
    {
        deviceId = deviceId1;
    }

    public final String getBtMacAddress()
    {
        return btMacAddress;
    }

    public final void setBtMacAddress(String btMacAddress1)
    {
        btMacAddress = btMacAddress1;
    }

    public final String getUserName()
    {
        return userName;
    }

    public final void setUserName(String userName1)
    {
        userName = userName1;
    }

    public final String getEditedName()
    {
        return editedName;
    }

    public final void setEditedName(String editedName1)
    {
        editedName = editedName1;
    }

    public final String getUserImage()
    {
        return userImage;
    }

    public final void setUserImage(String userImage1)
    {
        userImage = userImage1;
    }

    public final int getFlagDemoMode()
    {
        return flagDemoMode;
    }

    public final void setFlagDemoMode(int flagDemoMode1)
    {
        flagDemoMode = flagDemoMode1;
    }

    public final void setCount(int count1)
    {
        count = count1;
    }
}
