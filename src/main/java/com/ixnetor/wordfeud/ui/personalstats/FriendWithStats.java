/*
 * Common view of a friend's name, user id and won, lost and tied counts, plus the hooks a row uses
 * to tag and fill its avatar.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.widget.ImageView;

import com.ixnetor.wordfeud.service.WordFeudService;

public interface FriendWithStats {
    String getPresentationName();

    int getGamesWon();

    int getGamesLost();

    int getGamesTied();

    long getUserId();

    Object getTagObjectForAvatarView();

    Runnable createAvatarViewUpdater(WordFeudService wordfeudService, ImageView avatarView);
}
