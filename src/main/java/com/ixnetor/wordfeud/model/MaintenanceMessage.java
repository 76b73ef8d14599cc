package com.ixnetor.wordfeud.model;

import java.util.Date;

/**
 * A message from the server's maintainers (/latest_maintenance_message/). The version name is the
 * Android version the message is meant for; empty means every version.
 */
public class MaintenanceMessage {
    private long mId;
    private String mText = "";
    private Date mDate;
    private String mVersionName = "";

    public MaintenanceMessage() {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    /**
     * A plain message applies to every version when it names none, else only to the one it names.
     */
    public boolean isApplicableForInstalledVersion(String currentVersionName) {
        return "".equals(getVersionName()) || getVersionName().equals(currentVersionName);
    }
}
