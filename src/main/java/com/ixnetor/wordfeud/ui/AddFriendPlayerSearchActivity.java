/*
 * A player search screen where tapping a user asks for confirmation and, only on the positive
 * button, creates a friend relationship with that user; choosing oneself gets a friend-specific
 * error message.
 */
package com.ixnetor.wordfeud.ui;

import android.content.DialogInterface;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.User;

public class AddFriendPlayerSearchActivity extends PlayerSearchActivity {

	@Override
	protected void onUserTapped(final User user)
	{
		getDialogHandler().show(getString(R.string.confirm_friend), getString(R.string.confirm_friend_message, user.getPresentationName()), getString(R.string.add), getString(R.string.cancel), null, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel or dismissing the dialog leaves relationships unchanged.
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					createRelationship(Relationship.RELATION_FRIEND, user.getId());
				}
			}
		});
	}

	@Override
	protected String errorMessageWhenLocalPlayerSelectHimself()
	{
		return getString(R.string.error_cant_add_yourself_as_friend);
	}
}
