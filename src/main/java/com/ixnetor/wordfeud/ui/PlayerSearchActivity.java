/*
 * Abstract search screen: the user types a username or email into a header above the result list
 * and starts a search with the button or the Enter key, which hides the keyboard, shows a progress
 * dialog and asks the service for matching users. Results come back through a static, weakly
 * referenced callback that replaces the adapter's contents and dismisses the dialog, or shows an
 * error dialog on failure. Tapping a row maps the list position back to an adapter item, refuses
 * the logged-in user and otherwise passes the user to the subclass. Subclasses may then call
 * createRelationship, which returns the new relationship as the activity result and closes the
 * screen.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class PlayerSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private EditText mSearchEdit;
    private Button mSearchButton;
    private UserAdapter mAdapter;
    /**
     * Created once and reused for every search; it holds the activity only weakly, so a reply that
     * arrives after the activity is gone is dropped instead of keeping the activity alive.
     */
    private UserSearchCallback mUserSearchCallback = new UserSearchCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.PlayerSearchListView);
        // Inflated against the list so the list's layout params apply, but not attached; as a
        // header it shifts every adapter position by one.
        View header = getLayoutInflater().inflate(R.layout.player_search_header_view, mListView, false);
        // The header is added before setAdapter, because older platform versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(header);
        mAdapter = new UserAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mSearchButton = (Button) header.findViewById(R.id.SearchButton);
        mSearchEdit = (EditText) header.findViewById(R.id.SearchEdit);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(mSearchEdit.getText().toString());
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event starts a search. IME action buttons arrive with a
                // null event and are ignored. Enter is consumed and searches on key down only;
                // returning false leaves other keys to default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The keyboard is hidden here even when the field is empty, because
                        // performSearch hides it only for a non-empty term.
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(mSearchEdit.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        performSearch(mSearchEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is the header, so list position 1 maps to adapter item 0.
        User selectedUser = mAdapter.getItem(position - 1); // -1 for header view

        // Compared with the logged-in user's id from settings; the subclass supplies the message
        // and the dialog title is empty.
        if (selectedUser.getId() == getWordFeudSettings().getUserId()) {
            // Error: Player searched for himself
            getDialogHandler().showOk("",
                    errorMessageWhenLocalPlayerSelectHimself(),
                    false);
        } else {
            onUserTapped(selectedUser);
        }
    }

    /**
     * An empty term does nothing: no keyboard change, no dialog, no request. The term is not
     * trimmed, so a term of only spaces is still sent.
     */
    private void performSearch(String usernameOrEmail) {
        // Ignore search requests with empty search terms
        if (usernameOrEmail.length() > 0) {
            // Hide keyboard
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(mSearchEdit.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Only onUsersFound and onNoMatch dismiss this dialog; the error callbacks show an
            // error dialog instead.
            showProgressDialog(false);
            getWordFeudService().userSearch(usernameOrEmail, mUserSearchCallback);
        }
    }

    /**
     * On success the new relationship is placed in the "relationship" extra with RESULT_OK and the
     * activity finishes, so the caller receives it in its result handler.
     */
    protected void createRelationship(final int relationshipType, final long userId) {
        showProgressDialog(false);
        getWordFeudService().createRelationship(
                userId, relationshipType, new DefaultCreateRelationshipCallback(this, relationshipType) {
            @Override
            public void onCreated(Relationship relationship) {
                dismissProgressDialog();
                Intent data = new Intent();
                data.putExtra("relationship", relationship);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    protected abstract String errorMessageWhenLocalPlayerSelectHimself();

    protected abstract void onUserTapped(User user);

    /**
     * Static, so it keeps no implicit reference to the activity. Each method checks both that the
     * weak reference still resolves and that the activity is running before touching the UI.
     */
    private static class UserSearchCallback implements WordFeudService.UserSearchCallback {
        private WeakReference<PlayerSearchActivity> mActivity;

        UserSearchCallback(PlayerSearchActivity activity) {
            mActivity = new WeakReference<PlayerSearchActivity>(activity);
        }

        @Override
        public void onUsersFound(ArrayList<User> users) {
            PlayerSearchActivity activity = mActivity.get();
            if (activity != null && activity.isRunning()) {
                // The old results are cleared first, so each search replaces the list rather than
                // adding to it.
                activity.mAdapter.clear();
                for (User user : users) {
                    activity.mAdapter.add(user);
                }
                activity.dismissProgressDialog();
            }
        }

        @Override
        public void onNoMatch() {
            PlayerSearchActivity activity = mActivity.get();
            if (activity != null && activity.isRunning()) {
                // No match empties the list, so the results of an earlier search do not remain
                // visible.
                activity.mAdapter.clear();
                activity.dismissProgressDialog();
            }
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            PlayerSearchActivity activity = mActivity.get();
            if (activity != null && activity.isRunning()) {
                // On errors the list keeps its previous contents; only a dialog is shown.
                activity.getDialogHandler().showConnectionException(e, true);
            }
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            PlayerSearchActivity activity = mActivity.get();
            if (activity != null && activity.isRunning()) {
                activity.getDialogHandler().showProtocolError(e, true);
            }
        }

        @Override
        public void onException(Exception e) {
            PlayerSearchActivity activity = mActivity.get();
            if (activity != null && activity.isRunning()) {
                activity.getDialogHandler().showException(e, true);
            }
        }
    }

    /**
     * Inner class, so it uses the activity's layout inflater and service. Resource id 0 is passed
     * because getView inflates its own row layout.
     */
    private class UserAdapter extends ArrayAdapter<User> {
        public UserAdapter() {
            super(PlayerSearchActivity.this, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text and avatar are replaced.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.friend_entry, parent, false);
            }

            User user = getItem(position);
            TextView friendTextView = (TextView) convertView.findViewById(R.id.FriendTextView);
            friendTextView.setText(user.getPresentationName());
            final ImageView avatarView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            // The row is tagged with the user id, so a download that finishes after the row has
            // been recycled for another user can be detected; the tag holds a boxed Long, and
            // equals with the autoboxed userId compares values.
            avatarView.setTag(user.getId());
            Bitmap avatar = getWordFeudService().getAvatarIfCached(user.getId());
            if (avatar != null) {
                avatarView.setImageBitmap(avatar);
            } else {
                // A blank avatar is shown at once, so a recycled row never shows the previous
                // user's picture while the download runs.
                avatarView.setImageResource(R.drawable.blank_avatar);
                WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback() {
                    @Override
                    public void onDownloaded(long userId, Bitmap avatar) {
                        if (isRunning() && avatarView.getTag().equals(userId)) {
                            avatarView.setImageBitmap(avatar);
                        }
                    }
                };
                getWordFeudService().getAvatar(user.getId(), cb);
            }
            return convertView;
        }
    }
}
