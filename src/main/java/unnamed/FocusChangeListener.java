/*
 * Routes view focus changes to a platform channel, with kind selecting how first and second are
 * cast and what gets reported. For a native text input, gaining focus reports inputStarted and
 * losing it reports inputFinished with the current text. For platform views, gaining focus reports
 * viewFocused with the view id, and kind 0 also hands the id to the controller's text input when
 * focus is lost.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import kotlin.Pair;

public final class FocusChangeListener implements View.OnFocusChangeListener
{
    /**
     * Selects the branch in onFocusChange: 0 and 1 are platform-view modes and every other value
     * is the text-input mode. first and second must hold the types that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public FocusChangeListener(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final int kind = this.kind;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            // Any kind other than 0 or 1 lands here, so first must be a ChannelInvoker and second
            // a NativeTextInput.
            default: {
                final ChannelInvoker channel = (ChannelInvoker)first;
                final NativeTextInput input = (NativeTextInput)second;
                Log.d("NativeTextInput", "hasFocus:" + hasFocus);
                if (hasFocus) {
                    channel.invoke("inputStarted", null, null);
                    return;
                }
                // Read at the moment focus is lost, so the map sent with inputFinished holds the
                // final edited text.
                final String string = input.editText.getText().toString();
                channel.invoke("inputFinished", MapUtils.mapOf(new Pair<>("text", string)), null);
                return;
            }
            case 1: {
                final io.flutter.plugin.platform.c controller = (io.flutter.plugin.platform.c)first;
                final PlatformViewHandle handle = (PlatformViewHandle)second;
                if (hasFocus) {
                    final PurchasesBridge h = controller.h;
                    final int viewId = handle.viewId;
                    final ChannelInvoker channel = (ChannelInvoker)h.channel;
                    // When the channel is absent, the focus event is dropped without any report.
                    if (channel != null) {
                        channel.invoke("viewFocused", viewId, null);
                    }
                }
                return;
            }
            case 0: {
                final io.flutter.plugin.platform.c controller = (io.flutter.plugin.platform.c)first;
                final int viewId = ((PlatformViewHandle)second).viewId;
                if (hasFocus) {
                    final ChannelInvoker channel = (ChannelInvoker)controller.h.channel;
                    if (channel != null) {
                        channel.invoke("viewFocused", viewId, null);
                    }
                }
                else {
                    // Only kind 0 reacts to focus loss, passing the view id to controller.g when
                    // that field is set.
                    final io.flutter.plugin.editing.b textInput = controller.g;
                    if (textInput != null) {
                        textInput.b(viewId);
                    }
                }
                return;
            }
        }
    }
}
