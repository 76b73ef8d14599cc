/*
 * Base screen for picking a friend to invite to a game; subclasses supply the list adapter, the
 * click listener, dependency injection and the list loading. onCreate injects dependencies, wires
 * the list and then asks the subclass to fill it. Picking an opponent calls invite(), which opens
 * ConfirmGameOptionsActivity; its OK result is unpacked in onActivityResult and passed to the
 * presenter, which reports back through the show* methods. Dismissing the invite-sent dialog leads
 * the presenter to call finishWithOkResult. AbstractAvatarFetcher loads one avatar and hands the
 * view update to mHandler, guarded by mIsRunning and the view's tag.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.ui.ActivityRequestCodes;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;
import com.ixnetor.wordfeud.ui.AvatarViewTag;
import com.ixnetor.wordfeud.ui.BitmapUtils;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.MvpBaseActivity;
import com.ixnetor.wordfeud.ui.dialog.SimpleDialogFragment;

public abstract class AbstractPlayWithFriendActivity<V extends AbstractPlayWithFriendContract.View,
                                                     P extends AbstractPlayWithFriendContract.Presenter<V>,
                                                     T>
        extends MvpBaseActivity<V, P>
        implements SimpleDialogFragment.Listener, AbstractPlayWithFriendContract.View {

    /**
     * The tag does two jobs: showOnce uses it to keep a single copy on screen, and
     * onDialogButtonClick uses it to tell this dialog from the untagged error dialogs.
     */
    private static final String INVITE_SENT_DIALOG_TAG = "INVITE_SENT_DIALOG_TAG";

    /**
     * Set by member injection during injectDependencies, so it is null until then and
     * getAvatarSize depends on it.
     */
    protected AvatarSizeCalculator mAvatarSizeCalculator;

    /**
     * Created once per activity in injectDependencies and handed to doInjection; kept so
     * subclasses can reach it later.
     */
    protected PlayWithComponent mPlayWithComponent;

    protected ListView mListView;
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it from avatar
     * fetchers run on the main thread.
     */
    protected Handler mHandler;

    /**
     * True from the end of list setup in onCreate until onDestroy; posted avatar updates check it
     * so they never touch views of a destroyed screen.
     */
    private boolean mIsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the component and injected fields already exist
        // when the base class sets itself up.
        injectDependencies();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_with_friend);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHandler = new Handler();

        // Get a reference to the ListView
        mListView = (ListView) findViewById(R.id.PlayWithFriendListView);
        registerForContextMenu(mListView);
        // The adapter and listener come from the subclass and are requested once for each
        // onCreate.
        mListView.setAdapter(getListAdapter());
        mListView.setOnItemClickListener(getListItemClickListener());

        // Set before populateListIfEmpty so that avatar fetches started while the list is being
        // filled are allowed to update their views.
        mIsRunning = true;

        populateListIfEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, any avatar update still waiting in mHandler's queue skips setImageBitmap.
        mIsRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter's onPause clears every listener on the service, so invite, connection and
        // protocol callbacks stop reaching this screen while it is paused.
        getPresenter().onPause();
    }

    /**
     * Moves the list to the item at adapter index pos.
     */
    protected void scrollToListViewPosition(int pos) {
        mListView.setSelection(pos);
    }

    @Override
    public void showInviteSentDialog() {
        // Any button on this tagged dialog is routed back to onDialogButtonClick.
        new SimpleDialogFragment.Builder(this)
                .setMessage(R.string.invite_sent)
                .create()
                .showOnce(getSupportFragmentManager(), INVITE_SENT_DIALOG_TAG);
    }

    @Override
    public void finishWithOkResult() {
        // RESULT_OK tells the launching screen that an invitation was sent before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDialogButtonClick(SimpleDialogFragment dialog, SimpleDialogFragment.DialogButton which) {
        // Every button of the invite-sent dialog counts as a dismissal; buttons on the untagged
        // error dialogs are ignored here.
        if (INVITE_SENT_DIALOG_TAG.equals(dialog.getTag())) {
            getPresenter().onInviteSentDialogDismissed();
        }
    }

    /**
     * Sends nothing to the server yet; it only opens the options screen. opponent_username and
     * flurry_context are read back from that screen's result in onActivityResult.
     */
    @Override
    public void invite(String opponentName, String opponentUsername, long opponentUserId, String flurryContext) {
        // Delegate to ConfirmGameOptionsActivity
        Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
        intent.putExtra("opponent", opponentName);
        intent.putExtra("opponent_id", opponentUserId);
        intent.putExtra("opponent_username", opponentUsername);
        intent.putExtra("flurry_context", flurryContext);
        startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to super. A cancelled REQUEST_CODE_GAME_OPTIONS result is ignored.
        if (requestCode == ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS) {
            if (resultCode == RESULT_OK) {
                // A missing board or dict extra becomes 0, and a missing string extra becomes
                // null.
                int boardLayout = data.getIntExtra("board", 0);
                int dictionary = data.getIntExtra("dict", 0);
                String username = data.getStringExtra("opponent_username");
                String flurryContext = data.getStringExtra("flurry_context");

                // The returned username becomes the presenter's inviteeAlias, so the invitation is
                // addressed by username and not by display name or id.
                getPresenter().onGameOptionsFinished(boardLayout, dictionary, username, flurryContext);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showTooManyGames() {
        // Shown without a tag, so its buttons do not trigger onInviteSentDialogDismissed and the
        // screen stays open for another try.
        new SimpleDialogFragment.Builder(this)
                .setTitle(R.string.could_not_send_invitation)
                .setMessage(R.string.too_many_games)
                .create()
                .showOnce(getSupportFragmentManager());
    }

    @Override
    public void showDuplicateInvite() {
        new SimpleDialogFragment.Builder(this)
                .setTitle(R.string.could_not_send_invitation)
                .setMessage(R.string.duplicate_invite)
                .create()
                .showOnce(getSupportFragmentManager());
    }

    @Override
    public void showUserNotFound() {
        new SimpleDialogFragment.Builder(this)
                .setTitle(R.string.could_not_send_invitation)
                .setMessage(R.string.user_not_found)
                .create()
                .showOnce(getSupportFragmentManager());
    }

    /**
     * Called from injectDependencies with the freshly built component, before super.onCreate, so
     * the subclass can inject its own fields.
     */
    protected abstract void doInjection(PlayWithComponent playWithComponent);

    /**
     * Called once, at the end of onCreate, after the adapter is attached and mIsRunning is true.
     */
    protected abstract void populateListIfEmpty();

    protected abstract ListAdapter getListAdapter();

    protected abstract AdapterView.OnItemClickListener getListItemClickListener();

    /**
     * Uses the injected calculator, so it only works after injectDependencies has run.
     */
    protected int getAvatarSize() {
        return mAvatarSizeCalculator.calculateAvatarSize();
    }

    /**
     * The order is required: the component must exist before doInjection can use it.
     */
    protected void injectDependencies() {
        WordFeudApplication application = ((WordFeudApplication) getApplication());
        mPlayWithComponent = application.createPlayWithComponent(this);
        doInjection(mPlayWithComponent);
    }

    /**
     * Loads the avatar for one friend shown in one ImageView. Because list rows can be reused for
     * other friends, the image is applied only if the view's AvatarViewTag still points at the
     * same friend object.
     */
    protected abstract class AbstractAvatarFetcher implements Runnable {
        protected T mFriend;
        protected ImageView mAvatarView;

        public AbstractAvatarFetcher(T friend, ImageView avatarView) {
            mFriend = friend;
            mAvatarView = avatarView;
        }

        @Override
        public void run() {
            // fetchAvatar runs on whatever thread runs this Runnable; a null result leaves the
            // view unchanged.
            Bitmap avatar = fetchAvatar();
            // The tag is checked before scaling, so no bitmap work is done for a row that already
            // shows someone else.
            if (avatar != null && avatarViewContainsThisProfile()) {
                final Bitmap rounded  =
                        BitmapUtils.getScaledRoundedCornerBitmap(avatar, getAvatarSize());
                // The view update goes through mHandler, which runs it on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the row may have been reused, or the activity
                        // destroyed, while the update waited in the queue.
                        if (mIsRunning && avatarViewContainsThisProfile()) {
                            mAvatarView.setImageBitmap(rounded);
                        }
                    }
                });
            }
        }

        protected abstract Bitmap fetchAvatar();

        protected boolean avatarViewContainsThisProfile() {
            // The tag must be an AvatarViewTag. The comparison is by identity, so an equal but
            // separate friend object does not match.
            return ((AvatarViewTag) mAvatarView.getTag()).object == mFriend;
        }
    }
}
