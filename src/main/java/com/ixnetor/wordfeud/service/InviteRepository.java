/*
 * Keeps pending invitations in memory, keyed by id, and broadcasts them to the app through a local
 * broadcast whenever any are pending. Adding invites overwrites entries that share an id and then
 * broadcasts the whole pending set. Removing an invite only updates the map and sends no
 * broadcast.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnetor.wordfeud.model.Invitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteRepository {
    public static final String INVITES_NAME = "com.ixnetor.wordfeud.invites.Invites";
    public static final String RECEIVE_INVITES = "com.ixnetor.wordfeud.invites.RECEIVE_INVITES";

    /**
     * Package-private map from invitation id to invitation, so a later invite with the same id
     * replaces the earlier one.
     */
    Map<Long, Invitation> mPendingInvites = new HashMap<Long, Invitation>();
    private Context mContext;

    public InviteRepository(Context context) {
        mContext = context;
    }

    public void addInvites(List<Invitation> invites) {
        for (Invitation invitation : invites) {
            mPendingInvites.put(invitation.getId(), invitation);
        }
        sendNotificationForPendingInvites();
    }

    public void removeInvite(Invitation invite) {
        mPendingInvites.remove(invite.getId());
    }

    public void sendNotificationForPendingInvites() {
        if (!mPendingInvites.isEmpty()) {
            sendNotification();
        }
    }

    public int getNumberOfPendingInvites() {
        return mPendingInvites.size();
    }

    private void sendNotification() {
        Intent intent = new Intent(RECEIVE_INVITES);
        intent.putParcelableArrayListExtra(INVITES_NAME, new ArrayList<Parcelable>(mPendingInvites.values()));
        // sendBroadcastSync delivers the intent to the registered local receivers before it
        // returns, so they run on the calling thread.
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

}
