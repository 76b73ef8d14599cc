package com.ixnetor.wordfeud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;

import java.util.HashMap;

/**
 * When the locale changes, we must clear the cached state and re-fetch everything from the server.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final WordFeudApplication app = (WordFeudApplication) context.getApplicationContext();
        final WordFeudService service = app.getWordFeudService();
        // Emptying the cache makes any later game list fetch treat every game as unknown and
        // rebuild it from JSON.
        service.setGames(new HashMap<Long, Game>());
        service.requestImmediateUpdate();
    }
}
