/*
 * Lets the user confirm a ruleset and a board layout before inviting an opponent or creating a
 * game against a random one. The opponent's details arrive as intent extras, and both choices
 * start from saved defaults. The two option buttons open dialogs whose picks come back through
 * onRulesetSelected and onBoardLayoutSelected. The invite button returns the choices and the
 * opponent's details as a RESULT_OK intent and finishes, and every call to finish saves the
 * current choices as the new defaults.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.FindRulesetForUser;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Ruleset;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.Locale;

public class ConfirmGameOptionsActivity extends BaseActivity
    implements BoardLayoutDialog.BoardLayoutDialogListener, RulesetDialog.RulesetDialogListener {
    private Button mBoardButton;
    private Button mDictionaryButton;
    private String mFacebookID;
    private String mFlurryContext;
    private Button mInviteButton;
    private String mOpponentLocale;
    private String mOpponentUsername;
    private int mSelectedBoardLayout;
    private int mSelectedRuleset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_game_options);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInviteButton = (Button) findViewById(R.id.InviteButton);
        mInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The opponent fields put here are the ones read from the starting intent during
                // onCreate, so they are set by the time the button can be clicked.
                Intent intent = new Intent();
                intent.putExtra("board", getBoardLayout());
                intent.putExtra("dict", getRuleset());
                intent.putExtra("opponent_username", mOpponentUsername);
                intent.putExtra("opponent_facebook_id", mFacebookID);
                intent.putExtra("opponent_locale", mOpponentLocale);
                intent.putExtra("flurry_context", mFlurryContext);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // A value of -1 means no player id was given. A known player's avatar is delivered through
        // the service's getAvatar callback.
        long opponentId = getIntent().getLongExtra("opponent_id", -1);
        if (opponentId != -1) {
            getWordFeudService().getAvatar(opponentId, new WordFeudService.AvatarDownloadedCallback() {
                @Override
                public void onDownloaded(long playerId, Bitmap bitmap) {
                    setInviteButtonAvatar(bitmap);
                }
            });
        } else {
            // Invited friends do not have Wordfeud IDs, they have Facebook IDs
            mFacebookID = getIntent().getStringExtra("opponent_facebook_id");
            if (mFacebookID != null) {
                // A cached picture is drawn directly. Otherwise the picture is downloaded on a
                // background thread through the service, keyed by the same id.
                Bitmap avatar = getWordFeudService().getFacebookPictureIfCached(mFacebookID);
                if (avatar != null) {
                    setInviteButtonAvatar(avatar);
                } else {
                    AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(String... params) {
                            String path = "https://graph.facebook.com/v2.5/%s/picture?type=square";
                            String url = String.format(Locale.US, path, params[0]);
                            return getWordFeudService().downloadFacebookAvatar(url, params[0]);
                        }

                        @Override
                        protected void onPostExecute(Bitmap avatar) {
                            // Ignore result if activity has been destroyed during async operation
                            if (isRunning()) {
                                setInviteButtonAvatar(avatar);
                            }
                        }
                    };
                    task.execute(mFacebookID);
                }
            }
        }

        boolean isRandomOpponent = getIntent().getBooleanExtra("random_opponent", false);
        // For a random opponent the button is relabelled and given a bundled tile as its avatar.
        if (isRandomOpponent) {
            mInviteButton.setText(R.string.create_game);
            final int randomOpponentAvatarId = R.drawable.random_opponent_tile;

            BitmapDrawable randomOpponentAvatarDrawable =
                    (BitmapDrawable) getResources().getDrawable(randomOpponentAvatarId);
            Bitmap randomOpponentAvatarBitmap = randomOpponentAvatarDrawable.getBitmap();

            setInviteButtonAvatar(randomOpponentAvatarBitmap);
        } else {
            mInviteButton.setText(R.string.send_invite);
        }

        mOpponentUsername = getIntent().getStringExtra("opponent_username");
        mOpponentLocale = getIntent().getStringExtra("opponent_locale");
        mFlurryContext = getIntent().getStringExtra("flurry_context");

        mDictionaryButton = (Button) findViewById(R.id.DictionaryButton);
        mBoardButton = (Button) findViewById(R.id.BoardLayoutButton);

        mDictionaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRulesetDialog();
            }
        });

        mBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBoardLayoutDialog();
            }
        });

        // This must run after both buttons are found, because the two setters write the choices
        // into the button labels.
        FindRulesetForUser rulesetForUserQuery = new FindRulesetForUser(getWordFeudSettings());
        setSelectedRuleset(rulesetForUserQuery.ruleset());
        setSelectedBoardLayout(getWordFeudSettings().getDefaultBoardLayout());
    }

    @Override
    public void finish() {
        // Saving happens on the invite path and on any other call to finish, so closing without
        // inviting still keeps the chosen ruleset and layout as defaults.
        saveSpinnerStates();
        super.finish();
    }

    private int getBoardLayout() {
        return mSelectedBoardLayout;
    }

    private int getRuleset() {
        return mSelectedRuleset;
    }

    private void showRulesetDialog() {
        RulesetDialog newFragment = RulesetDialog.newInstance(mSelectedRuleset);
        newFragment.show(getSupportFragmentManager(), "ruleset_dialog");
    }

    private void showBoardLayoutDialog() {
        BoardLayoutDialog newFragment = BoardLayoutDialog.newInstance(mSelectedBoardLayout);
        newFragment.show(getSupportFragmentManager(), "board_layout_dialog");
    }

    private void saveSpinnerStates() {
        WordFeudSettings settings = getWordFeudApplication().getSettings();
        settings.setDefaultDictionary(mSelectedRuleset);
        settings.setDefaultBoardLayout(mSelectedBoardLayout);
    }

    private void setSelectedRuleset(int ruleset) {
        mSelectedRuleset = ruleset;
        mDictionaryButton.setText(Ruleset.getRulesetName(this, ruleset));
    }

    private void setSelectedBoardLayout(int boardLayout) {
        mSelectedBoardLayout = boardLayout;
        // The layout value indexes the board_layouts string array directly, so it must lie between
        // 0 and the array length minus one.
        String[] boardLayouts = getResources().getStringArray(R.array.board_layouts);
        mBoardButton.setText(boardLayouts[mSelectedBoardLayout]);
    }

    private void setInviteButtonAvatar(Bitmap bitmap) {
        // setCompoundDrawables uses the bounds set here and not the bitmap's own size, so the
        // avatar becomes a square of the thumbnail size on the button's left.
        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(), bitmap);

        int width = getResources().getDimensionPixelSize(R.dimen.avatar_thumbnail_size);
        avatarDrawable.setBounds(0, 0, width, width);
        avatarDrawable.setGravity(Gravity.FILL);
        mInviteButton.setCompoundDrawables(avatarDrawable, null, null, null);
    }

    @Override
    public void onRulesetSelected(int ruleset) {
        setSelectedRuleset(ruleset);
    }

    @Override
    public void onBoardLayoutSelected(int boardLayout) {
        setSelectedBoardLayout(boardLayout);
    }
}
