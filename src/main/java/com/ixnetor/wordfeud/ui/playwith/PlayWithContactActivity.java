/*
 * Shows contacts read through the ContentResolver in a list, and lets the player start a game
 * with, invite, or befriend one of them. Contacts are read on a background thread and handed back
 * through mHandler, which fills the adapter in one batch; mLoadingContacts stops a second load
 * from starting in the meantime. A tap passes the contact to the presenter for a player search,
 * and the long-press menu asks the presenter to add the contact as a friend. The presenter answers
 * through the view methods here, which show dialogs, a toast or an email invite. The OK button of
 * the not-found dialog loops back to the presenter's sendEmailInvite.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.ixnetor.contacts.Contact;
import com.ixnetor.contacts.ContactList;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.AbstractFriendAdapter;
import com.ixnetor.wordfeud.ui.dialog.SimpleDialogFragment;

public class PlayWithContactActivity
        extends AbstractPlayWithFriendActivity<PlayWithContactContract.View, PlayWithContactContract.Presenter, Contact>
        implements SimpleDialogFragment.Listener, PlayWithContactContract.View {

    /**
     * Given to the invitee-not-found dialog so that onDialogButtonClick can tell its buttons apart
     * from those of dialogs that the base class handles.
     */
    private static final String INVITEE_NOT_FOUND_DIALOG_TAG = "INVITEE_NOT_FOUND_DIALOG_TAG";

    /**
     * Created lazily by getListAdapter. populateListIfEmpty, the click listener and the context
     * menu use it without a null check, so getListAdapter must have run before any of them.
     */
    private ContactAdapter mContactAdapter;

    /**
     * Set when loadContacts starts and cleared only when insertContacts runs on the handler's
     * thread. While it is true, an empty adapter means a load is still running, not that there are
     * no contacts.
     */
    private boolean mLoadingContacts;

    @Override
    public PlayWithContactContract.Presenter createPresenter() {
        return mPlayWithComponent.playWithContactPresenter();
    }

    @Override
    protected void doInjection(PlayWithComponent playWithComponent) {
        playWithComponent.inject(this);
    }

    @Override
    protected AdapterView.OnItemClickListener getListItemClickListener() {
        return mContactOnItemClickListener;
    }

    @Override
    protected ListAdapter getListAdapter() {
        // Builds the adapter on the first call only, so every caller shares one instance, sized
        // with the avatar size at that moment.
        if (mContactAdapter == null)
            mContactAdapter = new ContactAdapter(getAvatarSize());
        return mContactAdapter;
    }

    @Override
    protected void populateListIfEmpty() {
        // Both checks are needed: the adapter stays empty for the whole background read, and
        // without the flag each call in that time would start another thread.
        if (mContactAdapter.isEmpty() && !mLoadingContacts)
            loadContacts();
    }

    private AdapterView.OnItemClickListener mContactOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Contact contact = mContactAdapter.getItem((int) id);
                    // Stops a missing entry here, so the presenter is never handed a null contact.
                    if (contact == null)
                        throw new AssertionError("contact clicked on is null");
                    getPresenter().searchForUserMatchingContact(contact);
                }
            };

    /**
     * Shows contacts with their own names and photos. getCachedAvatarBitmap returns null for every
     * contact, and createAvatarUpdater returns a fetcher that reads the photo through getPhoto.
     */
    private class ContactAdapter extends AbstractFriendAdapter<Contact> {

        public ContactAdapter(int bitmapSize) {
            super(PlayWithContactActivity.this, 0, PlayWithContactActivity.this.getLayoutInflater(), bitmapSize);
        }

        @Override
        protected String getFriendName(Contact contact) {
            return contact.toString();
        }

        @Override
        protected Bitmap getCachedAvatarBitmap(Contact friend) {
            return null;
        }

        @Override
        protected Runnable createAvatarUpdater(Contact contact, ImageView avatarView) {
            return new AbstractAvatarFetcher(contact, avatarView) {
                @Override
                protected Bitmap fetchAvatar() {
                    return mFriend.getPhoto();
                }
            };
        }

    }

    /**
     * Clears the list and sets the loading flag on the calling thread. A thread named
     * "LoadContacts" then copies every contact into an array and posts insertContacts to mHandler,
     * so the adapter is only changed from the handler's thread.
     */
    private void loadContacts() {
        mContactAdapter.clear();
        mLoadingContacts = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContentResolver();
                // The whole ContentResolver read happens here, off the thread that posted the
                // work.
                ContactList contacts = new ContactList(cr);
                int nbrContacts = contacts.getCount();
                // Sized from one getCount call, so the array and the loop agree even if the count
                // could change later.
                final Contact[] newContacts = new Contact[nbrContacts];
                for (int i = 0; i < nbrContacts; i++)
                    newContacts[i] = contacts.get(i);
                // Only the finished array crosses threads, and the worker never touches the
                // adapter.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        insertContacts(newContacts);
                    }
                });
            }
        };
        (new Thread(runnable, "LoadContacts")).start();
    }

    /**
     * Clears the flag first, so a later populateListIfEmpty can reload if the result was empty.
     * With notifications off, adding 200 contacts causes one notifyDataSetChanged instead of 200
     * list refreshes.
     */
    private void insertContacts(Contact[] contacts) {
        mLoadingContacts = false;
        mContactAdapter.setNotifyOnChange(false);
        for (Contact contact : contacts)
            mContactAdapter.add(contact);
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCantPlayAgainstYourself() {
        new SimpleDialogFragment.Builder(PlayWithContactActivity.this)
                .setMessage(R.string.error_cant_play_against_yourself)
                .create().showOnce(getSupportFragmentManager());
    }

    @Override
    public void showNoEmailForContact() {
        new SimpleDialogFragment.Builder(PlayWithContactActivity.this)
                .setTitle(R.string.could_not_send_invitation)
                .setMessage(R.string.no_email_for_contact)
                .create().showOnce(getSupportFragmentManager());
    }

    @Override
    public void showInviteeNotFound() {
        new SimpleDialogFragment.Builder(PlayWithContactActivity.this)
                .setTitle(R.string.could_not_send_invitation)
                .setMessage(R.string.invitee_not_found)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.ok)
                .create().showOnce(getSupportFragmentManager(), INVITEE_NOT_FOUND_DIALOG_TAG);
    }

    @Override
    public void onDialogButtonClick(SimpleDialogFragment dialog, SimpleDialogFragment.DialogButton which) {
        // Only the positive button of the tagged dialog acts, by asking the presenter to send the
        // email invite. The negative button does nothing, and every other dialog goes to the base
        // class.
        if (INVITEE_NOT_FOUND_DIALOG_TAG.equals(dialog.getTag())) {
            if (which == SimpleDialogFragment.DialogButton.POSITIVE) {
                getPresenter().sendEmailInvite();
            }
        }
        else {
            super.onDialogButtonClick(dialog, which);
        }
    }

    /**
     * Builds an ACTION_SENDTO intent on a bare mailto: URI, so only email apps are offered. It
     * fills in the subject, the recipient array and a styled plain-text body, adds an HTML body on
     * API 16 and above, and starts the activity.
     */
    @Override
    public void sendEmailInvite(String inviterUsername, String[] inviteeEmailAddresses) {
        Intent intent =
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_invite_subject));
        intent.putExtra(Intent.EXTRA_EMAIL, inviteeEmailAddresses);

        // The visible text and the link target are the same string, and the URLSpan covers all of
        // it, so the whole URL becomes a link.
        SpannableString urlSpannable = new SpannableString(getString(R.string.email_invite_message_url));
        urlSpannable.setSpan(new URLSpan(getString(R.string.email_invite_message_url)),
                0, urlSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The span covers the full username, so the name shows in bold at the end of the message.
        SpannableString usernameSpannable = new SpannableString(inviterUsername);
        usernameSpannable.setSpan(new StyleSpan(Typeface.BOLD),
                0, usernameSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The body reads: opening text, a blank line, the link label, a colon, the URL, a blank
        // line, then the closing text followed by the bold username.
        SpannableStringBuilder ssb = new SpannableStringBuilder()
                .append(getString(R.string.email_invite_message_begin))
                .append("\n\n")
                .append(getString(R.string.email_invite_message_link_text))
                .append(": ")
                .append(urlSpannable)
                .append("\n\n")
                .append(getString(R.string.email_invite_message_end))
                .append(" ")
                .append(usernameSpannable);

        intent.putExtra(Intent.EXTRA_TEXT, ssb);
        // EXTRA_HTML_TEXT only exists from Jelly Bean on. The HTML copy carries the same text,
        // with the link label as the anchor text instead of the raw URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String html = "<html><body>"
                    + "<p>"
                    + getString(R.string.email_invite_message_begin)
                    + "</p>"
                    + "<p><a href=\""
                    + getString(R.string.email_invite_message_url)
                    + "\">"
                    + getString(R.string.email_invite_message_link_text)
                    + "</a></p>"
                    + "<p>"
                    + getString(R.string.email_invite_message_end)
                    + " "
                    + "<b>"
                    + inviterUsername
                    + "</b>"
                    + "</p>"
                    + "</body></html>";
            intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        }
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater menuInflater = getMenuInflater();
        // Every long-pressed row gets the same menu, under the friend-options header.
        menuInflater.inflate(R.menu.play_with_contact_context_menu, menu);
        menu.setHeaderTitle(R.string.friend_options);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed;
        // The cast relies on the menu coming from the adapter view, whose position then picks the
        // contact.
        AdapterView.AdapterContextMenuInfo menuInfo =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Only the add-friend item is handled here; any other item goes to the base class, and its
        // answer is returned as is.
        if (item.getItemId() == R.id.MenuAddFriend) {
            // Add the long-clicked contact as a friend
            Contact contact = mContactAdapter.getItem(menuInfo.position);
            if (contact == null)
                throw new AssertionError("contact long-clicked on is null");
            getPresenter().addContactAsFriend(contact);
            consumed = true;
        }
        else {
            consumed = super.onContextItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void showCantAddYourselfAsFriend() {
        new SimpleDialogFragment.Builder(PlayWithContactActivity.this)
                .setTitle(R.string.could_not_add_friend)
                .setMessage(R.string.error_cant_add_yourself_as_friend)
                .create().showOnce(getSupportFragmentManager());
    }

    @Override
    public void showFriendAdded() {
        Toast.makeText(PlayWithContactActivity.this, R.string.friend_added, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showFriendAlreadyExist() {
        new SimpleDialogFragment.Builder(PlayWithContactActivity.this)
                .setTitle(R.string.could_not_add_friend)
                .setMessage(R.string.friend_already_exists)
                .create().showOnce(getSupportFragmentManager());
    }

}
