/*
 * Invite screen that lists the device's contacts and turns a chosen contact into a game
 * invitation. Contacts are read on a background thread and inserted into the adapter on the UI
 * thread. A tap searches the service for a player by each of the contact's e-mail addresses in
 * turn. The first match is invited; if every address fails, the user is offered an e-mail
 * invitation to those addresses. The context menu adds the contact as a friend instead.
 */
package com.ixnetor.wordfeud.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ixnetor.contacts.Contact;
import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.WordFeudService.UserSearchCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayWithContactActivity extends AbstractPlayWithFriendActivity
{
	/**
	 * Created in onCreate before the base setup runs, and returned through getListAdapter.
	 */
	ContactAdapter mContactAdapter;
	@Override
	protected ListAdapter getListAdapter()
	{
		return mContactAdapter;
	}

	/**
	 * Addresses of the contact being searched. mCurrentEmailAddressIndex always points at the next
	 * one to try.
	 */
	private String[] mInviteeEmailAddresses;
	private int mCurrentEmailAddressIndex;
	private UserSearchCallback mUserSearchCallback = new MyUserSearchCallback(this);
	/**
	 * Display name of the contact being searched; MyUserSearchCallback invites the found user
	 * under this name.
	 */
	String mContactName;

	private ExecutorService mExecutor;

	public AdapterView.OnItemClickListener mContactOnItemClickListener = new ContactItemClickListener(
			this);

	@Override
	protected AdapterView.OnItemClickListener getListItemClickListener()
	{
		return mContactOnItemClickListener;
	}

	/**
	 * Notification is turned off while adding and sent once at the end, so listeners see one
	 * change rather than one per contact.
	 */
	final void insertContacts(Contact[] contacts)
	{
		mContactAdapter.setNotifyOnChange(false);
		for (int i = 0; i < contacts.length; i++)
		{
			mContactAdapter.add(contacts[i]);
		}
		mContactAdapter.notifyDataSetChanged();
	}

	private void loadContacts()
	{
		// The adapter is cleared first so a reload does not append to old rows. ContactLoader
		// fills it later through insertContacts.
		mContactAdapter.clear();
		ContentResolver cr = getContentResolver();
		ContactLoader contactLoader = new ContactLoader(this, cr);
		Thread contactsThread = new Thread(contactLoader, "LoadContacts");
		contactsThread.start();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean handled = true;
		if (item.getItemId() == R.id.MenuAddFriend)
		{
			// info.position selects the long-pressed contact. One friend request is sent per
			// e-mail address, each with its own callback.
			String[] emails = mContactAdapter.getItem(info.position).getEmails();
			if (emails != null)
			{
				showProgressDialog(true);
				for (int i = 0; i < emails.length; i++)
				{
					int relationType = Relationship.RELATION_FRIEND;
					getWordFeudService().createRelationship(emails[i], relationType,
							new DefaultCreateRelationshipCallback(this, relationType));
				}
			}
			else
			{
				getDialogHandler().showOk(R.string.could_not_send_invitation,
						R.string.no_email_for_contact, false);
			}
		}
		else
		{
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate, so mContactAdapter is already set if the base setup calls
		// getListAdapter.
		mContactAdapter = new ContactAdapter(this, getWordFeudService().getAvatarSize());
		mExecutor = Executors.newSingleThreadExecutor();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.play_with_contact_context_menu, menu);
		menu.setHeaderTitle(R.string.friend_options);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mExecutor.shutdownNow();
	}

	@Override
	protected void populateListIfEmpty()
	{
		// Contacts are loaded only when the adapter is empty, so a filled list is not read again.
		if (mContactAdapter.isEmpty())
		{
			loadContacts();
		}
	}

	private void maybeSendMailInvitation()
	{
		DialogInterface.OnClickListener onClickListener = new InviteConfirmListener(this);
		getDialogHandler().show(getString(R.string.could_not_send_invitation),
				getString(R.string.invitee_not_found), getString(R.string.ok),
				getString(R.string.cancel), null, true, onClickListener);
	}

	final void sendEmailInvite()
	{
		// Message text: the begin text, link text spanned as a link to the invite URL, the end
		// text, then the user's own name in bold. It is addressed to all the contact's addresses.
		Intent i = new Intent(Intent.ACTION_SEND);
		SpannableString link = new SpannableString(getString(R.string.email_invite_message_link_text));
		link.setSpan(new URLSpan(getString(R.string.email_invite_message_url)), 0, link.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString myUsername = new SpannableString(getWordFeudSettings().getUsername());
		myUsername.setSpan(new StyleSpan(Typeface.BOLD), 0, myUsername.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		CharSequence text = new SpannableStringBuilder()
				.append(getString(R.string.email_invite_message_begin))
				.append(" ").append(link).append(" ")
				.append(getString(R.string.email_invite_message_end)).append(" ").append(myUsername);
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_invite_subject));
		i.putExtra(Intent.EXTRA_EMAIL, mInviteeEmailAddresses);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.setType("message/rfc822");
		startActivity(i);
	}

	// Searches for a player with the contact's next e-mail address; when none is left,
	// offers to send an e-mail invitation instead
	final void tryNextMailAddress()
	{
		if (mCurrentEmailAddressIndex < mInviteeEmailAddresses.length)
		{
			// The index advances before the search, so a no-match callback moves on. With two
			// addresses, searches use index 0 then 1, and the third call ends the loop.
			String email = mInviteeEmailAddresses[mCurrentEmailAddressIndex++];
			getWordFeudService().userSearch(email, mUserSearchCallback);
		}
		else
		{
			dismissProgressDialog();
			maybeSendMailInvitation();
		}
	}

	protected void searchForUserMatchingContact(Contact contact)
	{
		// A null address list stops here with a message. Otherwise the index resets so each
		// contact starts at its first address.
		mInviteeEmailAddresses = contact.getEmails();
		if (mInviteeEmailAddresses != null)
		{
			mContactName = contact.toString();
			mCurrentEmailAddressIndex = 0;
			showProgressDialog(false);
			tryNextMailAddress();
		}
		else
		{
			getDialogHandler().showOk(R.string.could_not_send_invitation,
					R.string.no_email_for_contact, false);
		}
	}
}
