/*
 * Pairs the contact screen's view and presenter. The presenter receives the user's actions:
 * search, email invite and add friend. The view offers the dialogs, the toast and the email intent
 * that the presenter picks from each result.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.contacts.Contact;

public interface PlayWithContactContract {

    interface View extends AbstractPlayWithFriendContract.View {

        void showCantPlayAgainstYourself();

        void showNoEmailForContact();

        void showInviteeNotFound();

        void sendEmailInvite(String inviterUsername, String[] inviteeEmailAddresses);

        void showCantAddYourselfAsFriend();

        void showFriendAdded();

        void showFriendAlreadyExist();

    }

    interface Presenter
            extends AbstractPlayWithFriendContract.Presenter<View> {

        void searchForUserMatchingContact(Contact contact);

        void sendEmailInvite();

        void addContactAsFriend(Contact contact);

    }

}
