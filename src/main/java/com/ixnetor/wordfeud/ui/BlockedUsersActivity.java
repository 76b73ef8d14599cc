package com.ixnetor.wordfeud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Relationship;

/**
 * Lists the users the player has blocked. Tapping one offers to unblock them; the "block user"
 * row and menu item open the player search that blocks a user. The local block list in the
 * settings follows the server's.
 */
public class BlockedUsersActivity extends BaseActivity {

    private ListView mListView;
    private RelationshipAdapter mBlockedUsersAdapter;
    private MenuItem mBlockUserMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_with_friend);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.blocked_users);

        mListView = (ListView) findViewById(R.id.PlayWithFriendListView);
        mBlockedUsersAdapter = new RelationshipAdapter(this, getWordFeudService(), R.layout.add_friend) {
            @Override
            protected View getAddRelationshipView(View convertView) {
                View view = super.getAddRelationshipView(convertView);
                TextView textView = (TextView) view.findViewById(R.id.AddFriendTextView);
                textView.setText(R.string.block_user);
                return view;
            }
        };
        mListView.setAdapter(mBlockedUsersAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBlockedUsersAdapter.getItemViewType(position) == RelationshipAdapter.VIEW_TYPE_ADD_RELATIONSHIP) {
                    launchBlockUserActivity();
                } else {
                    confirmUnblock(mBlockedUsersAdapter.getItem(position));
                }
            }
        });

        listRelationships(Relationship.RELATION_BLACKLISTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mBlockUserMenuItem = menu.add(R.string.block_user);
        mBlockUserMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item == mBlockUserMenuItem) {
            launchBlockUserActivity();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void launchBlockUserActivity() {
        // This request code must match the case handled in onActivityResult.
        startActivityForResult(new Intent(this, BlockUserPlayerSearchActivity.class), 4206);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4206) {
            if (resultCode == RESULT_OK) {
                // The search hands back the new relationship in the "relationship" extra.
                Relationship relationship = (Relationship) data.getParcelableExtra("relationship");
                // The block is recorded and the cached avatars replaced, as on the player info
                // screen.
                getWordFeudService().replaceAvatarsWithBlockedImage(getAssets(), relationship.getId());
                getWordFeudSettings().setUserIsBlocked(relationship.getId());
                if (mBlockedUsersAdapter.getRelationship(relationship.getId()) == null) {
                    int insertPosition = mBlockedUsersAdapter.insert(relationship);
                    mBlockedUsersAdapter.notifyDataSetChanged();
                    mListView.setSelection(insertPosition);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void confirmUnblock(final Relationship relationship) {
        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button unblocks; any other button does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteRelationship(relationship.getId());
                }
            }
        };
        getDialogHandler().show(getString(R.string.confirm_unblock),
                getString(R.string.confirm_unblock_message, relationship.getPresentationName()),
                getString(R.string.unblock), getString(R.string.cancel), null, false, onConfirmListener);
    }

    @Override
    protected void onRelationshipsReceived(Relationship[] relationships) {
        // Cleared first because add only appends, so a reload would otherwise duplicate rows.
        mBlockedUsersAdapter.clear();
        long[] blockedUserIds = new long[relationships.length];
        for (int i = 0; i < relationships.length; i++) {
            mBlockedUsersAdapter.add(relationships[i]);
            blockedUserIds[i] = relationships[i].getId();
        }
        mBlockedUsersAdapter.notifyDataSetChanged();
        // The server's list is the whole truth, so it replaces the local one.
        getWordFeudSettings().setBlockedUsersList(blockedUserIds);
    }

    @Override
    protected void onRelationshipDeleted(long userId) {
        mBlockedUsersAdapter.removeById(userId);
        mBlockedUsersAdapter.notifyDataSetChanged();
        // The blocked image stands in the avatar caches; dropping it lets the real avatar load
        // again.
        getWordFeudSettings().setUserIsNotBlocked(userId);
        getWordFeudService().invalidateAvatar(userId);
    }
}
