package com.ixnetor.wordfeud.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The local user's relation to another user (/user/relationships/): a friend or a blocked user,
 * with the games the two have won, lost and tied against each other. Natural order is by
 * presentation name, ignoring case.
 */
public class Relationship extends Person implements Comparable<Relationship>, Parcelable {

    public static final int RELATION_FRIEND = 0;
    public static final int RELATION_BLACKLISTED = 1;

    private int mType;
    private Date mAvatarUpdated;
    private int mGamesWon;
    private int mGamesLost;
    private int mGamesTied;

    public Relationship(long userId, String username, int type, Date avatarUpdated,
                        String facebookFirstName, String facebookMiddleName, String facebookLastName,
                        int gamesWon, int gamesLost, int gamesTied) {
        super(userId, username, facebookFirstName, facebookMiddleName, facebookLastName);
        mType = type;
        mAvatarUpdated = avatarUpdated;
        mGamesWon = gamesWon;
        mGamesLost = gamesLost;
        mGamesTied = gamesTied;
    }

    public static Relationship fromJson(JSONObject json) throws JSONException {
        return new Relationship(json.getLong("user_id"), json.getString("username"),
                json.getInt("type"), new Date(1000L * json.optLong("avatar_updated")),
                json.optString("fb_first_name"), json.optString("fb_middle_name"),
                json.optString("fb_last_name"), json.optInt("games_won"),
                json.optInt("games_lost"), json.optInt("games_tied"));
    }

    /**
     * Returns the relationships of the given type, sorted by their natural order.
     */
    public static Relationship[] filterFriendsSorted(Relationship[] relationships, int type) {
        List<Relationship> result = new ArrayList<>();
        for (Relationship relationship : relationships) {
            if (relationship.getType() == type) {
                result.add(relationship);
            }
        }
        Relationship[] sorted = result.toArray(new Relationship[0]);
        Arrays.sort(sorted);
        return sorted;
    }

    public int getType() {
        return mType;
    }

    public Date getAvatarUpdated() {
        return mAvatarUpdated;
    }

    public int getGamesWon() {
        return mGamesWon;
    }

    public int getGamesLost() {
        return mGamesLost;
    }

    public int getGamesTied() {
        return mGamesTied;
    }

    public boolean hasPlayedAgainstFriend() {
        return mGamesWon + mGamesLost + mGamesTied > 0;
    }

    @Override
    public int compareTo(Relationship another) {
        return getPresentationName().compareToIgnoreCase(another.getPresentationName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in createFromParcel.
        dest.writeLong(getId());
        dest.writeString(getUsername());
        dest.writeInt(mType);
        dest.writeLong(mAvatarUpdated.getTime());
        dest.writeString(getFacebookFirstName());
        dest.writeString(getFacebookMiddleName());
        dest.writeString(getFacebookLastName());
        dest.writeInt(mGamesWon);
        dest.writeInt(mGamesLost);
        dest.writeInt(mGamesTied);
    }

    public static final Parcelable.Creator<Relationship> CREATOR = new Parcelable.Creator<Relationship>() {
        public Relationship createFromParcel(Parcel in) {
            return new Relationship(in.readLong(), in.readString(), in.readInt(), new Date(in.readLong()),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                    in.readInt());
        }

        public Relationship[] newArray(int size) {
            return new Relationship[size];
        }
    };
}
