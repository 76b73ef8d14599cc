/*
 * Builds one friend row showing the name, won, tied and lost counts, or a hidden text in place of
 * the counts, plus an avatar. A recycled view is reused when it carries this class's tag. The
 * avatar image view's own tag records the pending download future and the friend's identity token,
 * so a reused row cancels its earlier queued download and late results meant for another friend
 * are dropped. Uncached avatars load through a scheduler shared by all rows.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarViewTag;
import com.ixnetor.wordfeud.ui.BitmapUtils;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FriendStatsListItemFriend extends SimpleListItem {

    private static final String TAG = "friend";
    WordFeudService mWordfeudService;
    FriendWithStats mFriend;
    /**
     * Static and single-threaded, so avatar updaters from every row run one at a time.
     */
    static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor();
    private String mHiddenText;

    public FriendStatsListItemFriend(LayoutInflater layoutInflater, WordFeudService wordfeudService, FriendWithStats friend, String hiddenText) {
        super(layoutInflater);
        mWordfeudService = wordfeudService;
        mFriend = friend;
        mHiddenText = hiddenText;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The tag is compared by reference with the constant set below, so a view from any other
        // item type is inflated anew.
        if (convertView == null || convertView.getTag() != TAG) {

            LayoutInflater layoutInflater = getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.friends_stats_list_item_friend, parent, false);
            convertView.setTag(TAG);
            convertView.findViewById(R.id.AvatarImageView).setTag(new AvatarViewTag()); // store future in tag
        }

        // mutate view

        TextView nameView = (TextView) convertView.findViewById(R.id.FriendTextView);
        nameView.setText(mFriend.getPresentationName());

        TextView gamesWonView = (TextView) convertView.findViewById(R.id.GamesWonTextView);
        TextView gamesLostView = (TextView) convertView.findViewById(R.id.GamesLostTextView);
        TextView gamesTiedView = (TextView) convertView.findViewById(R.id.GamesTiedTextView);

        boolean shouldHideStats = mHiddenText != null;

        if (shouldHideStats) {
            gamesWonView.setVisibility(View.GONE);
            gamesTiedView.setVisibility(View.GONE);

            // With stats hidden only the lost view stays visible, widened to two score columns to
            // fit the text.
            gamesLostView.setText(mHiddenText);
            ViewGroup.LayoutParams lparams = gamesLostView.getLayoutParams();
            lparams.width = gamesLostView.getResources().getDimensionPixelSize(R.dimen.friends_stats_score_width) * 2;
            gamesLostView.setLayoutParams(lparams);
        } else {
            gamesWonView.setText(String.valueOf(mFriend.getGamesWon()));
            gamesTiedView.setText(String.valueOf(mFriend.getGamesTied()));
            gamesLostView.setText(String.valueOf(mFriend.getGamesLost()));
        }

        ImageView avatarView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
        AvatarViewTag tag = (AvatarViewTag) avatarView.getTag();
        if (tag.future != null) {
            // A download already running is not interrupted; the tag object set next lets its
            // callback see that the row now shows someone else.
            tag.future.cancel(false);
        }
        tag.object = mFriend.getTagObjectForAvatarView();
        Bitmap avatar = mWordfeudService.getAvatarIfCached(mFriend.getUserId());
        if (avatar != null) {
            // Cached bitmaps are scaled to the service's avatar size with rounded corners before
            // display.
            avatar = BitmapUtils.getScaledRoundedCornerBitmap(avatar, mWordfeudService.getAvatarSize());
            avatarView.setImageBitmap(avatar);
        } else {
            // Placeholder shown until the updater's callback sets the real image.
            avatarView.setImageResource(R.drawable.blank_avatar);
            tag.future = sScheduler.submit(mFriend.createAvatarViewUpdater(mWordfeudService, avatarView));
        }

        return convertView;
    }

    FriendWithStats getFriend() {
        return mFriend;
    }
}
