/*
 * Hosts the chat for one game. It reads the game id from its starting intent, places a
 * ChatFragment for that id into the layout, and loads the game. If the game is finished the
 * activity closes; otherwise the action bar is titled with the opponent's name. The fragment
 * reports back through ChatFragmentListener, and chat open and close events hide and show a
 * progress dialog. Service registrations made in a() are undone in onPause(), and every
 * asynchronous game load reports its failures through the shared ChatConnectionCallback.
 */
package com.ixnetor.wordfeud.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AvatarLoader;
import com.ixnetor.wordfeud.service.ConnectionManager;
import com.ixnetor.wordfeud.ui.BaseActivity;
import com.ixnetor.wordfeud.ui.ConnectionErrorHandler;
import com.ixnetor.wordfeud.ui.playerinfo.PlayerInfoActivity;

public class ChatActivity extends BaseActivity implements ChatFragment.ChatFragmentListener {

    private long gameId;
    /**
     * Shared handler for connection failures. It is registered with the service in a(), removed in
     * onPause(), and ChatConnectionCallback also forwards to it.
     */
    private ConnectionErrorHandler connectionErrorHandler = new ConnectionErrorHandler(this);

    /**
     * onCreate accepts only intents built this way: the game id must sit under this exact extra
     * key, or the activity finishes at once.
     */
    public static Intent createIntent(Context context, long gameId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("com.ixnetor.wordfeud.GAME_ID", gameId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);

        final Intent intent = getIntent();
        // Without the extra there is no game to show, so the activity closes before any fragment
        // or action bar setup. Because of this check, the -1 default below is never used.
        if (!intent.hasExtra("com.ixnetor.wordfeud.GAME_ID")) {
            finish();
            return;
        }
        gameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1L);

        ChatFragment chatFragment = ChatFragment.newInstance(gameId);
        g().a()
           .a(R.id.FrameLayout, chatFragment, "ChatFragmentTag")
           .c();

        final ActionBar actionBar = h();
        actionBar.a(true);
        actionBar.c(true);
        actionBar.b(false);
        actionBar.a(R.layout.chat_activity_action_bar_view);

        getService().loadGame(gameId, new ChatConnectionCallback() {
            @Override public void onSuccess(Game game) {
                // A finished game closes the chat instead of showing it.
                if (game.isFinished()) {
                    finish();
                }
                else {
                    // The returned view is cast to TextView, so it must be a TextView or this line
                    // throws.
                    TextView actionTitleView = (TextView) h().a();
                    actionTitleView.setText(getString(R.string.chat_with, game.getOpponent().getDisplayName()));
                }
            }
        });
    }

    @Override protected void a() {
        AvatarLoader avatarLoader = getService();
        avatarLoader.addConnectionErrorHandler(connectionErrorHandler);
        startUpdates();
        avatarLoader.attach(this);
        super.a();
    }

    @Override protected void onPause() {
        super.onPause();
        AvatarLoader avatarLoader = getService();
        // Undoes the steps of a() in reverse order: detach, remove the error handler, then stop
        // updates.
        avatarLoader.detach(this);
        avatarLoader.removeConnectionErrorHandler(connectionErrorHandler);
        stopUpdates();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.chat_activity_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.MenuPlayerInfo) {
            showPlayerInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPlayerInfo() {
        // The game is loaded again on each tap, so the player info uses the opponent, rating,
        // board type and ruleset that the service returns at that moment.
        getService().loadGame(gameId, new ChatConnectionCallback() {
            @Override public void onSuccess(Game game) {
                Player player = game.getOpponent();

                Intent intent = PlayerInfoActivity.createIntent(
                        ChatActivity.this,
                        player.getId(),
                        player.getUsername(),
                        player.getRating(),
                        game.getBoardType(),
                        game.getRuleset()
                );

                startActivity(intent);
            }
        });
    }

    /**
     * Nothing to do here, since the activity already has its game id from the intent.
     */
    @Override public void onGameLoaded(long gameId) {
    }

    /**
     * Base for game-load callbacks, so subclasses supply only onSuccess. All three failure paths
     * reach the user only while isActive() is true, so a result that arrives late produces no
     * dialog.
     */
    abstract class ChatConnectionCallback implements ConnectionManager.GameCallback {
        @Override public void onConnectionException(ConnectionException ex) {
            if (isActive()) {
                connectionErrorHandler.onConnectionException(ex);
            }
        }

        /**
         * Protocol errors show the exception's message, while other errors show its toString(),
         * which includes the exception class.
         */
        @Override public void onProtocolException(ProtocolException ex) {
            if (isActive()) {
                getDialogHelper().showMessage(ex.getMessage(), true);
            }
        }

        @Override public void onError(Exception ex) {
            if (isActive()) {
                getDialogHelper().showMessage(ex.toString(), true);
            }
        }
    }

    @Override public void onChatOpened() {
        // The progress dialog covers the time the chat is closed and is dismissed once the
        // fragment reports it open.
        dismissProgressDialog();
    }

    @Override public void onChatClosed() {
        showProgressDialog(false);
    }
}
