/*
 * Groups many unrelated small interface implementations in one class, plus static helpers. The
 * helpers parse paths, build pipelines, look up enum values and create an attestation object. The
 * int type chosen at construction changes only toString and zza. All other methods behave the same
 * for every instance. Instances are shared through the static constants, and each one is handed to
 * whichever interface a caller needs. Examples are codec listing, key agreement lookup, binder
 * conversion, codeword encoding and an equivalence policy that never matches.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzaiu;
import com.google.android.gms.internal.measurement.zzaiv;
import com.google.android.gms.internal.measurement.zzajg;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.measurement.internal.zzgo;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.KeyAgreement;

import kotlin.jvm.functions.Function0;

public final class MultiTypeHolder implements InstanceFactory, CodecListSource, zzqp, CustomerInfoListener,
        PurchasesErrorListener, SharingCommandSource, AlgorithmEngine, BinderInterfaceFactory, SymbolEncoder,
        EquivalencePolicy, LongMapper, HolderContract, zzci {
    /**
     * INSTANCE_2 and INSTANCE_2_SHARED carry the same type but are distinct objects, so reference
     * comparisons between them are false.
     */
    public static final MultiTypeHolder INSTANCE_2 = new MultiTypeHolder(2);
    public static final MultiTypeHolder INSTANCE_2_SHARED = new MultiTypeHolder(2);
    public static final MultiTypeHolder NEVER_EQUAL_POLICY = new MultiTypeHolder(3);
    public static final MultiTypeHolder INSTANCE_4 = new MultiTypeHolder(4);
    public static final MultiTypeHolder INSTANCE_5 = new MultiTypeHolder(5);
    public static final MultiTypeHolder INSTANCE_6 = new MultiTypeHolder(6);
    public static final MultiTypeHolder INSTANCE_7 = new MultiTypeHolder(7);
    public static final MultiTypeHolder MEASUREMENT_FLAG = new MultiTypeHolder(26);
    public static final MultiTypeHolder SECOND_MEASUREMENT_FLAG = new MultiTypeHolder(27);
    public static final MultiTypeHolder MEASUREMENT_VALUE = new MultiTypeHolder(29);
    /**
     * Selects the branch in toString and zza; no other method reads it.
     */
    public final int type;

    public MultiTypeHolder(int type) {
        this.type = type;
    }

    /**
     * Looks the value up in the h2.c map. A missing entry, or any throwable from the lookup, is
     * rethrown through sneakyThrow, so a checked Exception escapes without being declared.
     */
    public static ads_mobile_sdk.h2 enumFromValue(int i) {
        try {
            ads_mobile_sdk.h2 value = (ads_mobile_sdk.h2) ads_mobile_sdk.h2.c.get(i);
            if (value == null) {
                throw new Exception("Invalid value for enum " + MultiTypeHolder.class.getName() + ": " + i);
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new attestation object only when both arguments are non-null and the string equals
     * the fixed name. Any other input gives null. A constructor failure is logged and also yields
     * null.
     */
    public static ads_mobile_sdk.zs0 createAttestation(Context context, String string) {
        try {
            if (string != null && context != null && "FireTVFOSDAT".equals(string)) {
                return new ads_mobile_sdk.zs0(context);
            }
            return null;
        } catch (Exception exception) {
            Log.e("OMIDLIB", "Error creating attestation mechanism: ".concat(string), exception);
            return null;
        }
    }

    /**
     * Index 2 of "0010" is '1' and gives true. A negative index or one at or past the length gives
     * false instead of throwing.
     */
    public static final boolean isBitSet(int i, String string) {
        Character character;
        if (i >= 0 && i < string.length()) {
            character = string.charAt(i);
        } else {
            character = null;
        }
        return character != null && character.charValue() == '1';
    }

    /**
     * Bit 2 of mask discards the handler, so resolved becomes a TaggedHandler(18). Bit 4 replaces
     * list with NoItems.INSTANCE. With mask 6 both happen. A null handler without bit 2 also falls
     * back to TaggedHandler(18).
     */
    public static ComposedPipeline createPipeline(PipelineSource source, DefaultHandler handler, List list,
            PipelineConfig config, Function0 function, int mask) {
        PipelineHandler fallback = handler;
        if ((mask & 2) != 0) {
            handler = null;
            fallback = null;
        }
        if ((mask & 4) != 0) {
            list = NoItems.INSTANCE;
        }
        SourceBinding binding = new SourceBinding(source, SourceModes.DEFAULT, function);
        PipelineHandler resolved = handler == null ? new TaggedHandler(18) : fallback;
        List wrapped = ListFactory.single(new TaggedListSource(list, null, 10));
        return new ComposedPipeline(binding, wrapped, resolved, config);
    }

    /**
     * The string is written as UTF-8 into a fresh buffer, and PathParser converts that buffer with
     * its flag set to false.
     */
    public static PathValue parsePath(String path) {
        ByteSequence separator = PathParser.SEPARATOR;
        WriteBuffer buffer = new WriteBuffer();
        buffer.writeUtf8(path);
        return PathParser.toPath(buffer, false);
    }

    /**
     * Uses File.toString, so a relative File stays relative.
     */
    public static PathValue pathOf(File file) {
        String separator = PathValue.DIRECTORY_SEPARATOR;
        String path = file.toString();
        return parsePath(path);
    }

    @Override
    public Object create() {
        return new FieldKeys(25);
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int i) {
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public void onError(PurchasesError purchasesError) {
        // Nothing to do.
    }

    /**
     * Only secure playback for AVC video is reported as supported; codecCapabilities is ignored.
     */
    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public boolean listsSecureDecoders() {
        return false;
    }

    @Override
    public CommandFlow command(SubscriberCount subscriberCount) {
        return new LazyCommandFlow(subscriberCount, 3);
    }

    /**
     * A null provider uses the platform's provider search for the algorithm; otherwise that
     * provider alone must supply it.
     */
    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm);
        }
        return KeyAgreement.getInstance(algorithm, provider);
    }

    /**
     * A binder whose local interface for the descriptor is already an ExpressIntegrityService is
     * returned as is, avoiding a proxy. Any other non-null binder is wrapped in a proxy with the
     * same descriptor.
     */
    @Override
    public Object asInterface(IBinder binder) {
        int stubFlag = IntegrityServiceBinder.STUB_FLAG;
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.play.core.integrity.protocol.IExpressIntegrityService");
        if (local instanceof ExpressIntegrityService) {
            return (ExpressIntegrityService) local;
        }
        return new ExpressIntegrityServiceProxy(binder, "com.google.android.play.core.integrity.protocol.IExpressIntegrityService", 0);
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        // Nothing to do.
    }

    /**
     * Counts the run of consecutive digits starting at context.position. The loop stops at the
     * first non-digit or at the end of the message.
     */
    @Override
    public void encode(EncoderContext context) {
        String message = context.message;
        int position = context.position;
        int length = message.length();
        int digitCount;
        if (position < length) {
            char current = message.charAt(position);
            digitCount = 0;
            while (EncodingRules.isDigit(current) && position < length) {
                digitCount++;
                if (++position < length) {
                    current = message.charAt(position);
                }
            }
        } else {
            digitCount = 0;
        }
        // Two digits are packed into a single codeword.
        if (digitCount >= 2) {
            // Two digits form one codeword as first * 10 + second + 130. For "47" that is 4 * 10 +
            // 7 + 130 = 177, and position moves by 2.
            int first = message.charAt(context.position);
            int second = message.charAt(context.position + 1);
            if (!EncodingRules.isDigit((char) first) || !EncodingRules.isDigit((char) second)) {
                throw new IllegalArgumentException("not digits: " + (char) first + (char) second);
            }
            first -= 48;
            second -= 48;
            context.writeCodeword((char) (second + first * 10 + 130));
            context.position += 2;
            return;
        }
        int currentChar = context.currentChar();
        // A non-zero look-ahead mode writes that mode's marker codeword and stores the mode in
        // newEncoding without advancing position. The next step then encodes the same character in
        // the new mode. A mode outside 0 to 5 is reported as a failure.
        int mode = EncodingRules.lookAhead(message, context.position, 0);
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        if (mode != 4) {
                            if (mode == 5) {
                                context.writeCodeword('\u00e7');
                                context.newEncoding = 5;
                                return;
                            }
                            CoroutineLogger.reportFailure("Illegal mode: ".concat(String.valueOf(mode)));
                            return;
                        }
                        context.writeCodeword('\u00f0');
                        context.newEncoding = 4;
                        return;
                    }
                    context.writeCodeword('\u00ee');
                    context.newEncoding = 3;
                    return;
                }
                context.writeCodeword('\u00ef');
                context.newEncoding = 2;
                return;
            }
            context.writeCodeword('\u00e6');
            context.newEncoding = 1;
            return;
        }
        // An extended character is sent as a marker codeword followed by its value minus 127, so
        // char 200 becomes 73. Both steps consume one input position.
        if (EncodingRules.isExtendedAscii((char) currentChar)) {
            context.writeCodeword('\u00eb');
            currentChar -= 127;
            context.writeCodeword((char) currentChar);
            context.position++;
            return;
        }
        // Any other character is written as its code plus one: 'A' (65) becomes 66.
        context.writeCodeword((char) (currentChar + 1));
        context.position++;
    }

    /**
     * Configures a GET connection with the given timeouts and input enabled. openConnection does
     * not connect, so nothing is sent until the wrapper uses it.
     */
    public Canvas2 openHttpConnection(int connectTimeout, int readTimeout, String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setConnectTimeout(connectTimeout);
        httpConnection.setReadTimeout(readTimeout);
        httpConnection.setRequestMethod("GET");
        httpConnection.setDoInput(true);
        return new Canvas2(httpConnection, 21);
    }

    @Override
    public String toString() {
        // Only types 3, 11 and 20 have names; the rest use Object.toString.
        switch (type) {
            case 3:
                return "NeverEqualPolicy";
            case 11:
                return "Empty";
            case 20:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    /**
     * Returning false for every pair makes any two values, even the same reference, count as
     * different.
     */
    @Override
    public boolean equivalent(Object object, Object object2) {
        return false;
    }

    @Override
    public Object zza() {
        // Type 26 reads one boolean flag and type 27 another, both boxed. Every other type returns
        // an int value.
        switch (this.type) {
            case 26:
                {
                    boolean enabled = ((zzaiv) zzaiu.b.a.a).zza();
                    return new Boolean(enabled);
                }
            case 27:
                {
                    boolean enabled = zzajg.b.get().w();
                    return new Boolean(enabled);
                }
            default:
                {
                    List values = zzgo.a;
                    return (int) zzaio.b.get().X();
                }
        }
    }

    /**
     * Identity mapping: the input is returned unchanged.
     */
    @Override
    public long map(long l) {
        return l;
    }

    /**
     * The unchecked cast to T lets any Throwable, including a checked one, leave a method that
     * does not declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
