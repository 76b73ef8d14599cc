/*
 * Answers plugin method calls in one of two modes fixed by the constructor. In mode 0, set by the
 * two-argument constructor, it plays the ringtone named by the "ringtoneUri" argument and keeps it
 * in the ringtone field. In mode 1, that field holds another RingtonePlayer, and a call stops and
 * forgets that player's ringtone. Both modes reply success with null.
 */
package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

public final class RingtonePlayer extends ContactsContext {
    public Object ringtone;
    public final int mode;

    public RingtonePlayer(Context appContext, ExecutorService executor, RingtonePlayer ringtonePlayer) {
        super(appContext, executor);
        mode = 1;
        appContext.getClass();
        executor.getClass();
        ringtone = ringtonePlayer;
    }

    @Override
    public final void onMethodCall(PluginCall call, PluginResult result) {
        switch (mode) {
            case 0:
                Object uriArgument = call.argument("ringtoneUri");
                // A missing "ringtoneUri" argument throws here rather than replying with an error.
                uriArgument.getClass();
                Uri uri = Uri.parse((String) uriArgument);
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                if (ringtone == null) {
                    replyError(result, "Failed to load ringtone", "flutter_contacts_error", null);
                } else {
                    Object obj = this.ringtone;
                    Ringtone ringtone2 = (Ringtone) obj;
                    // The earlier ringtone is stopped before the new one replaces it, so starting
                    // a new ringtone does not leave the old one playing.
                    if (ringtone2 != null) {
                        ringtone2.stop();
                    }
                    this.ringtone = ringtone;
                    ringtone.play();
                    replySuccess(null, result);
                }
                break;
            default:
                RingtonePlayer ringtonePlayer = (RingtonePlayer) this.ringtone;
                Ringtone ringtone3 = (Ringtone) ringtonePlayer.ringtone;
                if (ringtone3 != null) {
                    ringtone3.stop();
                }
                ringtonePlayer.ringtone = null;
                replySuccess(null, result);
                break;
        }
    }

    public RingtonePlayer(Context appContext, ExecutorService executor) {
        super(appContext, executor);
        this.mode = 0;
    }
}
