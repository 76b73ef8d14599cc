/*
 * Base screen for inviting a friend to a game from a list whose adapter, click listener and first
 * population come from subclasses. invite opens ConfirmGameOptionsActivity; when that returns OK,
 * onActivityResult reads the chosen board and dictionary, installs connection, protocol and invite
 * listeners on WordFeudService and sends the invitation through an InviteHandler, whose success
 * callback shows a confirmation and finishes the activity. onPause removes all three listeners
 * again. AbstractAvatarFetcher loads an avatar off the UI thread and posts it back through
 * mHandler only if the image view still shows the same friend.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.service.WordFeudService;

public abstract class AbstractPlayWithFriendActivity extends BaseActivity {
    protected ListView mListView;
    protected Handler mHandler;

    private InviteHandler mInviteHandler;
    protected String mFlurryContext;

    /**
     * Invite listener that carries the chosen options and starts the request; only the sent case
     * is overridden, other outcomes are left to DefaultInviteListener.
     */
    class InviteHandler extends DefaultInviteListener {
        private String mInviteeAlias;
        private int mBoardLayout;
        private int mDictionary;
        private String mFlurryContext;

        InviteHandler(BaseActivity activity, String invitedUsername, int boardLayout, int dictionary, String flurryContext) {
            super(activity);
            mInviteeAlias = invitedUsername;
            mBoardLayout = boardLayout;
            mDictionary = dictionary;
            mFlurryContext = flurryContext;
        }

        @Override
        public void onInviteSent() {
            handleInviteSent(true);
        }

        public void start() {
            showProgressDialog(false);
            WordFeudService service = getWordFeudService();
            service.newInvitation(mInviteeAlias, mBoardLayout, mDictionary, mFlurryContext);
        }
    }

    /**
     * Sets RESULT_OK before showing the dialog so the caller sees success, and finishes only when
     * the dialog's runnable runs.
     */
    protected void handleInviteSent(boolean showProgress) {
        setResult(RESULT_OK);
        getDialogHandler().showOk(null, getString(R.string.invite_sent), showProgress, new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    protected void invite(String opponent, String opponentUsername, long opponentId, String flurryContext) {
        Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
        intent.putExtra("opponent", opponent);
        intent.putExtra("opponent_id", opponentId);
        intent.putExtra("opponent_username", opponentUsername);
        // Kept in a field because the options screen's result carries no such value;
        // onActivityResult hands it to the InviteHandler.
        mFlurryContext = flurryContext;
        startActivityForResult(intent, 4201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 4201:
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras fall back to 0 for both board and dictionary.
                int boardLayout = data.getIntExtra("board", 0);
                int dictionary = data.getIntExtra("dict", 0);
                String username = data.getStringExtra("opponent_username");
                mInviteHandler = new InviteHandler(this, username, boardLayout, dictionary, mFlurryContext);
                WordFeudService service = getWordFeudService();
                // Listeners are installed just before start so the responses to this invitation
                // reach this activity; onPause clears them.
                service.setConnectionListener(new DefaultConnectionListener(this));
                service.setProtocolListener(new DefaultProtocolListener(this));
                service.setInviteListener(mInviteHandler);
                mInviteHandler.start();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void scrollToListViewPosition(int pos) {
        mListView.setSelection(pos);
    }

    protected abstract void populateListIfEmpty();
    protected abstract AdapterView.OnItemClickListener getListItemClickListener();
    protected abstract ListAdapter getListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_with_friend);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mHandler = new Handler();
        mListView = (ListView) findViewById(R.id.PlayWithFriendListView);
        registerForContextMenu(mListView);
        mListView.setAdapter(getListAdapter());
        mListView.setOnItemClickListener(getListItemClickListener());
        populateListIfEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WordFeudService service = getWordFeudService();
        service.setConnectionListener(null);
        service.setProtocolListener(null);
        service.setInviteListener(null);
    }

    public abstract class AbstractAvatarFetcher<T> implements Runnable {
        protected T mFriend;
        protected ImageView mAvatarView;

        public AbstractAvatarFetcher(T friend, ImageView imageView) {
            mFriend = friend;
            mAvatarView = imageView;
        }

        /**
         * This will be called in another thread.
         */
        protected abstract Bitmap fetchAvatar();

        protected boolean avatarViewContainsThisProfile() {
            // Compares by identity the friend held in the view's tag, which changes when a list
            // row is reused for another friend.
            return ((AvatarViewTag) mAvatarView.getTag()).object == mFriend;
        }

        @Override
        public void run() {
            final Bitmap avatar = fetchAvatar();

            // Has this view been recycled in the meantime?
            if (avatar == null || !avatarViewContainsThisProfile()) return;

            // Scaling stays on the background thread; only setImageBitmap runs on the handler's
            // thread.
            final Bitmap scaledAvatar = BitmapUtils.getScaledRoundedCornerBitmap(avatar, getWordFeudService().getAvatarSize());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both checks are repeated on the UI thread, since the activity may have
                    // stopped or the row been reused while the post was queued.
                    if (isRunning()) {
                        if (avatarViewContainsThisProfile()) {
                            mAvatarView.setImageBitmap(scaledAvatar);
                        }
                    }
                }
            });
        }
    }
}
