/*
 * Player search variant in which tapping a user asks for confirmation and, on the positive button,
 * creates a blacklisted relationship with that user through createRelationship; it also supplies
 * the error text for picking oneself.
 */
package com.ixnetor.wordfeud.ui;

import android.content.DialogInterface;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.User;

public class BlockUserPlayerSearchActivity extends PlayerSearchActivity {

    @Override
    protected void onUserTapped(final User user) {
        // Only the positive button blocks; cancel or any other button leaves the user alone.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    blockUser(user);
                }
            }
        };
        // Title and message explain the block, and the two labels are for the positive and
        // negative buttons.
        getDialogHandler().show(getString(R.string.confirm_block),
                getString(R.string.confirm_block_message),
                getString(R.string.block),
                getString(R.string.cancel),
                null,
                false,
                listener);
    }

    private void blockUser(final User user) {
        // RELATION_BLACKLISTED is passed as the relationship type along with the user's id.
        createRelationship(Relationship.RELATION_BLACKLISTED, user.getId());
    }

    @Override
    protected String errorMessageWhenLocalPlayerSelectHimself() {
        // Localized error returned when the local player selects themselves.
        return getString(R.string.error_cant_block_yourself);
    }

}
