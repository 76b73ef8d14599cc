/*
 * Walks one user from Settings to the blocked-players list and blocks a player found through the
 * player search. It then checks the server relationship, the device's own block record and the
 * list row with its avatar. Next it unblocks the player and checks that all three are reversed.
 * Native graphics mode is on so the avatar bitmap has real pixels to read.
 */
package com.ixnetor.wordfeud.players;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BlockUserPlayerSearchActivity;
import com.ixnetor.wordfeud.ui.BlockedUsersActivity;
import com.ixnetor.wordfeud.ui.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Blocking a player from Settings' blocked-players list, seeing them there, and unblocking them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void blocksAPlayerSeesThemInTheBlockedListAndUnblocksThem() throws Exception {
        long me = Session.logIn("mona");
        long max = Session.addUser("maxim");
        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings rows are matched by their visible text, so the label "Blocked players" must
        // show on the row.
        Screens.tapRow(settingsScreen.findViewById(R.id.SettingsListView), "Blocked players");
        BlockedUsersActivity blocked = Ui.follow(settingsScreen, BlockedUsersActivity.class);
        ListView list = blocked.findViewById(R.id.PlayWithFriendListView);
        // With no one blocked, the list holds only its action row; waiting for exactly that row
        // confirms the list has loaded.
        Ui.waitFor(() -> Screens.rows(list).equals(Arrays.asList("Block a player")));

        Screens.tapRow(list, "Block a player");
        BlockUserPlayerSearchActivity search = Ui.follow(blocked, BlockUserPlayerSearchActivity.class);
        Screens.tapRow(Screens.search(search, "maxim"), "maxim");
        assertEquals("Block player", Screens.dialog().get(0));
        Screens.press("Block");
        Ui.waitFor(search::isFinishing);
        // The search's result must be handed back by hand before the blocked list shows the new
        // row.
        Screens.returnResult(search, blocked);

        // Type 1 under maxim's id is a block in the server's relationships.
        assertEquals(1, Screens.relationships(me).getInt(String.valueOf(max)));
        assertEquals(Arrays.asList("maxim"), Screens.rows(list));
        // The device's settings record the block as well, apart from the server.
        assertTrue(settings.isUserBlocked(max));
        // The row's avatar is the blocked image (a plain dark red placeholder).
        Bitmap avatar = ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.AvatarImageView)).getDrawable()).getBitmap();
        // The pixel is sampled at the top middle of the avatar, two pixels down from its edge.
        assertEquals(Color.rgb(150, 40, 40), avatar.getPixel(avatar.getWidth() / 2, 2));

        Screens.tapRow(list, "maxim");
        assertEquals(Arrays.asList("Unblock player?", "maxim will be able to invite you to games and chat with you again.",
                "Cancel", "Unblock"), Screens.dialog());
        Screens.press("Unblock");
        // Unblocking empties the list back to the action row alone.
        Ui.waitFor(() -> Screens.rows(list).equals(Arrays.asList("Block a player")));
        assertFalse(Screens.relationships(me).has(String.valueOf(max)));
        assertFalse(settings.isUserBlocked(max));
    }
}
