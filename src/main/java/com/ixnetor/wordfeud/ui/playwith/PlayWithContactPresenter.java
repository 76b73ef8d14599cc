/*
 * Turns a chosen contact into a game invite or a friend request. searchForUserMatchingContact
 * rejects contacts with no emails or only the player's own address. It then searches the service
 * with one address at a time: each onNoMatch moves on to the next address, the first match invites
 * that user, and running out shows the not-found dialog. After that, sendEmailInvite reuses the
 * stored addresses. Every callback fetches the view again and stops if it is gone.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.contacts.Contact;
import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AbstractCreateRelationshipCallback;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.ArrayList;

public class PlayWithContactPresenter
        extends AbstractPlayWithFriendPresenter<PlayWithContactContract.View>
        implements PlayWithContactContract.Presenter {

    private EmailFilter mEmailFilter;

    /**
     * Addresses of the last contact given to searchForUserMatchingContact. They are kept so that a
     * later sendEmailInvite can mail the same contact, and are null if that contact had no emails.
     */
    private String[] mInviteeEmailAddresses;

    /**
     * Index of the next address to try. It is bumped before each search, so onNoMatch moves
     * straight on.
     */
    private int mCurrentEmailAddressIndex;

    /**
     * Name shown in the invite when a search finds a user.
     */
    private String mContactName;

    /**
     * One callback shared by every search in the chain, so its results always refer to the current
     * address list and index.
     */
    private WordFeudService.UserSearchCallback mUserSearchCallback;

    public PlayWithContactPresenter(
            WordFeudService wordfeudService,
            WordFeudSettings settings,
            EmailFilter emailFilter) {
        super(wordfeudService, settings);
        mEmailFilter = emailFilter;
        mUserSearchCallback = new MyUserSearchCallback();
    }

    @Override
    public void searchForUserMatchingContact(Contact contact) {
        PlayWithContactContract.View view = getView();
        if (view == null)
            return;

        // Stored before the null check, so a contact without emails also leaves the field null.
        mInviteeEmailAddresses = contact.getEmails();
        if (mInviteeEmailAddresses == null) {
            view.showNoEmailForContact();
            return;
        }

        // A contact whose only address is the player's own would find the player, so the search
        // stops here with a dialog.
        if (mEmailFilter.onlyPlayersOwnEmailAddress(mInviteeEmailAddresses)) {
            view.showCantPlayAgainstYourself();
            return;
        }

        mContactName = contact.toString();
        // Resets the index, so each new contact starts from its first address even if an earlier
        // chain never finished.
        mCurrentEmailAddressIndex = 0;
        view.showProgress();
        tryNextMailAddress();
    }

    @Override
    public void sendEmailInvite() {
        PlayWithContactContract.View view = getView();
        if (view == null)
            return;

        view.sendEmailInvite(mSettings.getUsername(),
                mEmailFilter.filterOutUsersOwnEmailAddress(mInviteeEmailAddresses));
    }

    @Override
    public void addContactAsFriend(Contact contact) {
        PlayWithContactContract.View view = getView();
        if (view == null)
            return;

        String[] friendEmailAddresses = contact.getEmails();
        if (friendEmailAddresses == null) {
            view.showNoEmailForContact();
            return;
        }
        if (mEmailFilter.onlyPlayersOwnEmailAddress(friendEmailAddresses)) {
            view.showCantAddYourselfAsFriend();
            return;
        }

        // The progress can be canceled, unlike the one shown for the search.
        view.showCancelableProgress();
        // Sends one request per address that is not the player's own. For example, with addresses
        // [own, a, b], two requests go out, and each callback hides the progress and shows its own
        // result.
        for (String emailAddress : friendEmailAddresses)
            if (!mEmailFilter.isPlayersOwnEmailAddress(emailAddress))
                mWordfeudService.createRelationship(emailAddress,
                        Relationship.RELATION_FRIEND,
                        new AbstractCreateRelationshipCallback() {
                            @Override
                            public void onCreated(Relationship relationship) {
                                PlayWithContactContract.View view = getView();
                                if (view == null)
                                    return;
                                view.hideProgress();
                                view.showFriendAdded();
                            }

                            @Override
                            public void onAlreadyExists() {
                                PlayWithContactContract.View view = getView();
                                if (view == null)
                                    return;
                                view.hideProgress();
                                view.showFriendAlreadyExist();
                            }

                            @Override
                            public void onProtocolError(String error, String errorMessage) {
                                handleProtocolError(error, errorMessage);
                            }

                            @Override
                            public void onException(Exception e) {
                                handleError(e);
                            }
                        });
    }

    private class MyUserSearchCallback implements WordFeudService.UserSearchCallback {

        @Override
        public void onUsersFound(ArrayList<User> users) {
            PlayWithContactContract.View view = getView();
            if (view == null)
                return;
            view.hideProgress();
            // The first user in the list is invited. "Contact_Invite" is passed along unchanged.
            User targetUser = users.get(0);
            view.invite(mContactName, targetUser.getUsername(), targetUser.getId(),
                    "Contact_Invite");
        }

        @Override
        public void onNoMatch() {
            tryNextMailAddress();
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            handleError(e);
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            handleError(e);
        }

        @Override
        public void onException(Exception e) {
            handleError(e);
        }

    }

    /**
     * Walks the addresses in order, calling itself to skip the player's own address. For example,
     * with [own, x]: index 0 is skipped, x is searched, and if onNoMatch comes back, the index
     * equals the length and the not-found dialog appears.
     */
    private void tryNextMailAddress() {
        PlayWithContactContract.View view = getView();
        if (view == null)
            return;

        // The index can only reach the length here, because each call moves it forward by exactly
        // one.
        if (mCurrentEmailAddressIndex < mInviteeEmailAddresses.length) {
            String emailAddress = mInviteeEmailAddresses[mCurrentEmailAddressIndex++];
            if (mEmailFilter.isPlayersOwnEmailAddress(emailAddress))
                tryNextMailAddress();
            else
                mWordfeudService.userSearch(emailAddress, mUserSearchCallback);
        }
        else {
            // Failed to find a match...
            view.hideProgress();
            view.showInviteeNotFound();
        }
    }
}
