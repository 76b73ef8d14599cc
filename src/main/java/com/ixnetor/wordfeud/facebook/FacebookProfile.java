/*
 * Builds a friend profile from either of two JSON shapes, one keyed by "uid" with "pic_square" and
 * one keyed by "id" with a nested picture URL. Equality and hashing use only the uid, while
 * sorting compares names without regard to case.
 */
package com.ixnetor.wordfeud.facebook;

import com.ixnetor.wordfeud.util.StringUtils;

import org.json.JSONObject;

public class FacebookProfile implements Comparable<FacebookProfile> {

	protected String mName, mPictureUrl, mUid, mLocale;

	public FacebookProfile(JSONObject playerInfo) {
		mName = playerInfo.optString("name");
		mLocale = playerInfo.optString("locale");

		//Old-style JSON
		mUid = playerInfo.optString("uid");
		// optString returns an empty string for a missing key. For example,
		// {"id":"42","picture":{"data":{"url":"u"}}} has no "uid", so the branch below sets uid
		// "42" and picture "u".
		if (!"".equals(mUid)) {
			mPictureUrl = playerInfo.optString("pic_square");
		}
		else {
			//New-style JSON
			mUid = playerInfo.optString("id");
			JSONObject picture = playerInfo.optJSONObject("picture");
			// If picture or picture.data is absent, mPictureUrl stays null.
			if (picture != null) {
				picture = picture.optJSONObject("data");
				if (picture != null) {
					mPictureUrl = picture.optString("url");
				}
			}
		}
	}

	public String getName() {
		return mName;
	}

	public String getPictureURL() {
		return mPictureUrl;
	}

	public String getUID() {
		return mUid;
	}

	public String getLocale() {
		return mLocale;
	}

	@Override
	public int compareTo(FacebookProfile another) {
		// Ordering is by name alone, so two distinct friends with the same name compare as 0 even
		// though equals tells them apart by uid.
		return StringUtils.compareToIgnoreCase(mName, another.mName);
	}

	@Override
	public boolean equals(Object other) {
		return (this == other) || ((other instanceof FacebookProfile)
				&& ((mUid != null) ? mUid.equals(((FacebookProfile) other).mUid) : (((FacebookProfile) other).mUid == null)));
	}

	@Override
	public int hashCode() {
		// A null uid hashes to 0, which matches equals treating two null uids as equal.
		return (mUid != null) ? mUid.hashCode() : 0;
	}

}
