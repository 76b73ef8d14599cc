/*
 * An invitation carrying inviter, invitee, ruleset and board type, passed between Android
 * components as a Parcelable. A Parcel is read back in sequence with no field names. So
 * writeToParcel and CREATOR must keep the same order: id, inviter, invitee, ruleset, board type.
 */
package com.ixnetor.wordfeud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
  private long mId;
  private String mInviter;
  private String mInvitee;
  private int mRuleset;
  private String mBoardType;
  
  public Invitation(long id, String inviter, String invitee, int ruleset,
      String boardType) {
    mId = id;
    mInviter = inviter;
    mInvitee = invitee;
    mRuleset = ruleset;
    mBoardType = boardType;
  }
  
  /**
   * Received invitations leave the invitee null, and Parcel writeString and readString carry that
   * null through.
   */
  public static Invitation createReceivedInvite(long id, String inviter, int ruleset, String boardType) {
    return new Invitation(id, inviter, null, ruleset, boardType);
  }
  
  public long getId() {
    return mId;
  }
  
  public String getInviter() {
    return mInviter;
  }
  
  public String getInvitee() {
    return mInvitee;
  }
  
  public int getRuleset() {
    return mRuleset;
  }
  
  public String getBoardType() {
    return mBoardType;
  }

  @Override
  public int describeContents() {
    // No file descriptors or other special contents are written, so the flags value is 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mId);
    dest.writeString(mInviter);
    dest.writeString(mInvitee);
    dest.writeInt(mRuleset);
    dest.writeString(mBoardType);
  }

  public static final Parcelable.Creator<Invitation> CREATOR =
      new Parcelable.Creator<Invitation>() {
        public Invitation createFromParcel(Parcel in) {
          long id = in.readLong();
          String inviter = in.readString();
          String invitee = in.readString();
          int ruleset = in.readInt();
          String boardType = in.readString();
          return new Invitation(id, inviter, invitee, ruleset, boardType);
        }
        
        public Invitation[] newArray(int size) {
          return new Invitation[size];
        }
    };

}
