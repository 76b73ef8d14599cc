/*
 * Tests the Contact row of the new-game screen against a contacts ContentProvider registered under
 * the ContactsContract authority before each test. FakeContactsProvider keeps contacts in a static
 * list that the tests fill with add, and it serves them as cursors. openContacts waits until the
 * screen lists one row per contact. One test invites a contact whose address belongs to a user.
 * The other covers a contact with no address, one with the player's own address, and one whose
 * other address belongs to nobody, which ends in a mail intent.
 */
package com.ixnetor.wordfeud.newgame;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithContactActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New game -> Contact: the phone's contacts; a contact whose e-mail is a user's is invited. */
@RunWith(RobolectricTestRunner.class)
public class PlayWithContactTest {

    /** The phone's contacts provider: contacts and their e-mail addresses, as ContactsContract reads them. */
    public static class FakeContactsProvider extends ContentProvider {
        /**
         * Each array holds the display name at index 0 and the contact's e-mail addresses after
         * it. The list is static, so the provider instance Robolectric creates can read it, and it
         * must be cleared between tests.
         */
        static final List<String[]> sContacts = new ArrayList<>();

        /** Adds a contact: its name and e-mail addresses. */
        static void add(String name, String... emails) {
            // For add("Cody Smith", "a", "b") the array is {"Cody Smith", "a", "b"}. With no
            // addresses it holds only the name.
            String[] contact = new String[emails.length + 1];
            contact[0] = name;
            System.arraycopy(emails, 0, contact, 1, emails.length);
            sContacts.add(contact);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri.equals matches only this exact URI. Any other URI, photos included, falls
            // through to null.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // MatrixCursor.addRow rejects a row whose length differs from the projection, so
                // this branch works only for a three-column projection: id, name and a null third
                // value.
                MatrixCursor cursor = new MatrixCursor(projection);
                // Ids are 1-based positions in sContacts, and the e-mail query maps an id back
                // with id - 1. For three contacts the ids are 1, 2 and 3.
                for (int id = 1; id <= sContacts.size(); id++) {
                    cursor.addRow(new Object[] {id, sContacts.get(id - 1)[0], null});
                }
                return cursor;
            } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // The first selection argument is read as the contact id. A non-number or an id
                // outside 1..size throws.
                String[] contact = sContacts.get(Integer.parseInt(args[0]) - 1);
                // Gives one single-column row per address, starting after the name. A contact with
                // no addresses gives an empty cursor.
                for (int i = 1; i < contact.length; i++) {
                    cursor.addRow(new Object[] {contact[i]});
                }
                return cursor;
            }
            // No photos.
            return null;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up, since the data lives in the static list.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUpContacts() {
        // Clears contacts left by an earlier test, then registers the provider and grants
        // READ_CONTACTS before any screen reads contacts.
        FakeContactsProvider.sContacts.clear();
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Opens the contacts screen from the new-game screen and waits for the contacts. */
    private static PlayWithContactActivity openContacts(NewGameActivity newGame) {
        PlayWithContactActivity contacts = Ui.follow(newGame, PlayWithContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.PlayWithFriendListView);
        // The wait ends only when every added contact is listed. With no contacts it ends at once.
        Ui.waitFor(() -> list.getCount() == FakeContactsProvider.sContacts.size());
        return contacts;
    }

    @Test
    public void aContactWhoIsAUserIsInvited() throws Exception {
        long me = Session.logIn("ng_connie");
        // This user's address holds the contact's: only the one with exactly that address is invited.
        Session.addUser("jong_cody");
        Session.addUser("ng_cody");
        // The contact has two addresses and only the second belongs to a user, so the app must
        // look past the first.
        FakeContactsProvider.add("Cody Smith", "cody.smith@nowhere.example", "ng_cody@test.example");
        NewGameActivity newGame = NewGameScreens.openRow(R.string.contact_title);
        PlayWithContactActivity contacts = openContacts(newGame);
        ListView list = (ListView) contacts.findViewById(R.id.PlayWithFriendListView);

        NewGameScreens.clickRow(contacts, list, "Cody Smith");
        // The contacts screen starts the options screen. After Invite and the sent dialog, its
        // result also finishes the new-game screen.
        ConfirmGameOptionsActivity options = NewGameScreens.follow(contacts, ConfirmGameOptionsActivity.class);
        NewGameScreens.returnResult(contacts, options, R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(contacts.getString(R.string.invite_sent)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        NewGameScreens.returnResult(newGame, contacts);
        assertTrue(newGame.isFinishing());
        // The server records ng_cody, not jong_cody, as the invitee.
        JSONArray sent = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("invites_sent");
        assertEquals("ng_cody", sent.getJSONObject(0).getString("invitee"));
    }

    @Test
    public void contactsWithNoOtherUsersAddressAreNotInvited() throws Exception {
        Session.logIn("ng_connie2");
        // The three contacts are one with no address, one with the player's own address, and one
        // with an unknown address beside the player's own. Each tap shows a dialog that is
        // dismissed before the next tap.
        FakeContactsProvider.add("No Mail");
        FakeContactsProvider.add("Me Myself", "ng_connie2@test.example");
        FakeContactsProvider.add("Not Playing", "np@nowhere.example", "ng_connie2@test.example");
        PlayWithContactActivity contacts = openContacts(NewGameScreens.openRow(R.string.contact_title));
        ListView list = (ListView) contacts.findViewById(R.id.PlayWithFriendListView);

        NewGameScreens.clickRow(contacts, list, "No Mail");
        assertTrue(NewGameScreens.dialogTexts().contains(contacts.getString(R.string.no_email_for_contact)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        NewGameScreens.clickRow(contacts, list, "Me Myself");
        assertTrue(NewGameScreens.dialogTexts().contains(contacts.getString(R.string.error_cant_play_against_yourself)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);

        NewGameScreens.clickRow(contacts, list, "Not Playing");
        assertTrue(NewGameScreens.dialogTexts().contains(contacts.getString(R.string.invitee_not_found)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Arrays.asList("np@nowhere.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }
}
