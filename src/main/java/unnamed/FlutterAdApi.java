/*
 * Sends ad paid events to Flutter over a Pigeon channel on the given messenger. It uses a codec
 * created lazily and shared by all instances.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FlutterAdApi {
    public static final mu6 messageCodec$delegate = us3.b(new x3(20));
    public final hb0 channel;
    public final String channelSuffix;

    public FlutterAdApi(hb0 binaryMessenger) {
        binaryMessenger.getClass();
        this.channel = binaryMessenger;
        this.channelSuffix = "";
    }

    public final void onPaidEvent(u8 event, Function1 callback) {
        event.getClass();
        String suffix = this.channelSuffix;
        // The suffix is empty here, so the name is the base name alone. A suffix of "x" would
        // append ".x".
        String concat = "dev.flutter.pigeon.wordfeud.FlutterAdApi.onPaidEvent".concat(suffix.length() > 0 ? ".".concat(suffix) : "");
        Object companion = n66.f;
        fc4 codec = (fc4) messageCodec$delegate.getValue();
        // Builds a new n66 on each call. It sends the wrapped event with a jl2 reply handler built
        // from the callback and the channel name.
        new n66(this.channel, concat, codec, null, 9).Z(wu0.c(event), new jl2(callback, concat, 0));
    }
}
