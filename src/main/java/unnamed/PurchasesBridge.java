/*
 * Bundles many unrelated roles in one class: routing platform view calls between a secondary views
 * controller and a second controller, a two-level bitmap memory cache, a Reed-Solomon error
 * correction encoder, a preferences migrator, a rollouts state builder, request parameter hashing
 * and response signature checks, timed cue lookup, a seek point search over pack-structured media,
 * a settings fetch continuation, and a serializer registry. Each constructor fixes the int kind
 * and stores that role's collaborators in the two Object fields payload and target. Each method
 * casts those fields back to the types its role expects. Calling a method on an instance built for
 * another role therefore usually fails at its first cast with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import coil.memory.MemoryCache$Key;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import kotlin.text.Charsets;

import kotlinx.serialization.KSerializer;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several unrelated callback interfaces at once; which of them an instance can really
 * serve depends on what its constructor stored in payload and target.
 */
public final class PurchasesBridge implements PlatformViewsDelegate, PlatformViewsAccessor, SourceInfo, TimedCueSource, InstanceProvider, BitmapCacheLayer, StateReducer, CompletionCallback, SuccessContinuation, ResultListener, ChunkReader {
  /**
   * Created lazily by getInstance and reused afterwards; it is built by the profile-store
   * constructor, so it holds the profile store and a fresh HashMap.
   */
  public static PurchasesBridge sharedInstance;
  /**
   * Fixed at construction; the timed-cue methods branch on 26 versus any other value, while the
   * rest rely on what the fields hold.
   */
  public final int kind;
  /**
   * Main collaborator of the role, for example the strong cache, the generator list, the secondary
   * views controller, the byte scanner or the client key string; its type varies with kind.
   */
  public Object payload;
  /**
   * Second collaborator of the role, for example the weak cache, the Galois field, the other views
   * controller, the verification mode or the timestamp shifter.
   */
  public Object target;

  /**
   * With 16 both fields become empty insertion-ordered maps; with any other value payload becomes
   * an IntentFilter for the purchase-finished action and target stays null.
   */
  public PurchasesBridge(int i) {
    kind = i;
    if (i != 16) {
      com.facebook.internal.d facebookInternal = com.facebook.internal.d.c;
      IntentFilter filter = new IntentFilter("com.revenuecat.purchases.purchase_finished");
      payload = filter;
    } else {
      target = new LinkedHashMap();
      payload = new LinkedHashMap();
    }
  }

  /**
   * Throws before creating anything when the profile feature is unsupported; otherwise the first
   * call builds the shared instance from the boundary factory's profile store and later calls
   * return that same object.
   */
  public static PurchasesBridge getInstance() {
    if (!BoundaryFeature.profileFeature.isSupported()) {
      throw BoundaryFeature.unsupportedError();
    }
    if (sharedInstance == null) {
      sharedInstance = new PurchasesBridge(BoundaryFactory.instance.getProfileStore());
    }
    return sharedInstance;
  }

  public static List loadServices() {
    Object services;
    try {
      // Uses the provider interface's own class loader, so discovery does not depend on the
      // calling thread's context loader.
      ServiceLoader loader = ServiceLoader.load(PurchasesServiceProvider.class, PurchasesServiceProvider.class.getClassLoader());
      services = CollectionsKt.c0(loader);
    } catch (Throwable e) {
      services = new OutcomeFailure(e);
    }
    Throwable failure = Outcome.exceptionOf(services);
    // A captured failure is logged and replaced by the empty list holder, so a loading problem
    // reaches callers as an empty list of providers.
    if (failure != null) {
      BillingLogger.current.error("Failed to load PurchasesService implementations.", failure);
      services = EmptyListHolder.instance;
    }
    return (List) services;
  }

  @Override
  public CacheValue getCached(MemoryCache$Key memoryCacheKey) {
    StrongMemoryCache cache = (StrongMemoryCache) payload;
    StrongCacheEntry entry = (StrongCacheEntry) cache.get(memoryCacheKey);
    if (entry != null) {
      return new CacheValue(entry.bitmap, entry.extras);
    }
    return null;
  }

  @Override
  public void removePlatformView(int viewId) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      controller.viewHandler.handleRemove(viewId);
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.B(viewId);
  }

  @Override
  public void disposeAll() {
    ((io.flutter.plugin.platform.c) target).C();
    ((SecondaryViewsController) payload).disposeViews();
  }

  @Override
  public boolean isSurfaceControlEnabled() {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    FlutterJNI jni = controller.flutterJni;
    // Without an attached FlutterJNI the answer is false rather than an exception.
    if (jni == null) {
      return false;
    }
    return jni.IsSurfaceControlEnabled();
  }

  public void registerSerializers(SerializersModuleCollector collector) {
    // Replays the pairs collected by registerSerializer into the collector, registering each
    // pair's first element as a polymorphic subclass with its second element as serializer, under
    // the base class in target, in insertion order.
    ArrayList arrayList = (ArrayList) payload;
    int size = arrayList.size();
    for (int i = 0; i < size; ++i) {
      Object obj = arrayList.get(i);
      Pair pair = (Pair) obj;
      KClass kClass = (KClass) pair.a;
      KSerializer kSerializer = (KSerializer) pair.b;
      ClassReference baseClass = (ClassReference) target;
      SerializersModuleCollector.registerPolymorphic(collector, baseClass, kClass, kSerializer);
    }
  }

  public void releaseResources() {
    // Returns at once when payload is null, which is the state the end of this method leaves
    // behind.
    if ((com.revenuecat.purchases.e) payload == null) {
      return;
    }
    for (Object associatedObject : (List) target) {
      if (associatedObject != null) {
        Checks.instance();
        return;
      }
      try {
        throw null;
      } catch (Throwable e) {
        if (Outcome.exceptionOf(new OutcomeFailure(e)) != null) {
          throw null;
        }
      }
    }
    target = EmptyListHolder.instance;
    payload = null;
  }

  /**
   * Writes Reed-Solomon check symbols in place: the first data.length - numECBytes entries are the
   * message, and the last numECBytes entries are overwritten with the remainder of the message
   * times x^numECBytes divided by the generator of degree numECBytes. Example: with 10 entries and
   * numECBytes 4, entries 0 to 5 are read and entries 6 to 9 receive check symbols. Polynomials
   * store the highest degree first and field addition is XOR.
   */
  public void encodeReedSolomon(int[] data, int numECBytes) {
    GaloisField field = (GaloisField) target;
    // Zero check symbols, or no room left for message symbols, are reported through argumentError
    // and the method returns without touching data.
    if (numECBytes != 0) {
      int dataBytes = data.length - numECBytes;
      if (dataBytes > 0) {
        // Generators are cached by degree: index d holds the product of (x + alpha^(i +
        // generatorBase)) for i from 0 to d - 1, and index 0 is the constant 1 seeded by the
        // GaloisField constructor.
        ArrayList generators = (ArrayList) payload;
        int size = generators.size();
        int j = 0;
        // The cache only grows: missing degrees from the current size up to numECBytes are built
        // one factor at a time from the last cached polynomial, so later calls with the same or a
        // smaller numECBytes reuse it unchanged.
        if (numECBytes >= size) {
          GaloisPoly lastGenerator = (GaloisPoly) ListUtils.fromEnd(1, generators);
          int degree = generators.size();
          while (degree <= numECBytes) {
            // The factor is x + alpha^(degree - 1 + generatorBase), stored as the coefficient pair
            // {1, expTable[...]}; over this field plus and minus are the same.
            int[] factor = new int[2];
            factor[0] = 1;
            int expIndex = degree - 1 + field.generatorBase;
            factor[1] = field.expTable[expIndex];
            if (factor[0] == 0) {
              int first;
              for (first = 1; first < 2 && factor[first] == 0; first++) {}
              if (first == 2) {
                factor = new int[] {0};
              } else {
                int length = 2 - first;
                int[] trimmed = new int[length];
                System.arraycopy(factor, first, trimmed, 0, length);
                factor = trimmed;
              }
            }
            GaloisField polyField = lastGenerator.field;
            if (!polyField.equals(field)) {
              CoroutineLogger.argumentError("GenericGFPolys do not have same GenericGF field");
              return;
            }
            int[] coefficients = lastGenerator.coefficients;
            // A zero operand gives the field's zero; otherwise the schoolbook product
            // XOR-accumulates every coefficient product into slot i + j, giving length +
            // factorLength - 1 coefficients. j lives outside the loops, so it must be reset after
            // each row and each new degree or the inner loop would run only once.
            if (coefficients[0] == 0 || factor[0] == 0) {
              lastGenerator = polyField.zero;
            } else {
              int length = coefficients.length;
              int factorLength = factor.length;
              int[] product = new int[length + factorLength - 1];
              int i = 0;
              while (i < length) {
                int coefficient = coefficients[i];
                for (; j < factorLength; j++) {
                  product[i + j] ^= polyField.multiply(coefficient, factor[j]);
                }
                i++;
                j = 0;
              }
              lastGenerator = new GaloisPoly(polyField, product);
            }
            generators.add(lastGenerator);
            degree++;
            j = 0;
          }
        }
        GaloisPoly generator = (GaloisPoly) generators.get(numECBytes);
        // Copies only the message part, so the old contents of the check-symbol slots in data
        // never enter the division.
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(data, 0, infoCoefficients, 0, dataBytes);
        if (dataBytes != 0) {
          // Leading zero message symbols are dropped so the first coefficient is the nonzero
          // leading one that degree() relies on; an all-zero message collapses to the single
          // coefficient 0.
          if (dataBytes > 1 && infoCoefficients[0] == 0) {
            int first;
            for (first = 1; first < dataBytes && infoCoefficients[first] == 0; first++) {}
            if (first == dataBytes) {
              infoCoefficients = new int[] {0};
            } else {
              int length = dataBytes - first;
              int[] trimmed = new int[length];
              System.arraycopy(infoCoefficients, first, trimmed, 0, length);
              infoCoefficients = trimmed;
            }
          }
          if (numECBytes >= 0) {
            int length = infoCoefficients.length;
            // The array is numECBytes longer with trailing zeros, which multiplies the message by
            // x^numECBytes and frees the low-order positions for the remainder.
            int[] shifted = new int[length + numECBytes];
            for (int k = 0; k < length; k++) {
              shifted[k] = field.multiply(infoCoefficients[k], 1);
            }
            GaloisPoly remainder = new GaloisPoly(field, shifted);
            GaloisField generatorField = generator.field;
            int[] generatorCoefficients = generator.coefficients;
            boolean sameField = field.equals(generatorField);
            GaloisPoly zero = field.zero;
            if (sameField) {
              if (generatorCoefficients[0] != 0) {
                int generatorDegree = generator.degree();
                int leadingTerm = generatorCoefficients[generatorCoefficients.length - 1 - generatorDegree];
                if (leadingTerm == 0) {
                  throw new ArithmeticException();
                }
                // Inverse of the generator's leading coefficient through the log tables:
                // alpha^(size - 1) is 1, so expTable[size - 1 - log(a)] is a^-1. Example: if size
                // were 256 and log(a) were 5, the inverse is alpha^250. Computing it once turns
                // every division step into a multiplication.
                int inverseLeadingTerm = field.expTable[field.size - field.logTable[leadingTerm] - 1];
                GaloisPoly quotient = zero;
                // Polynomial long division; the remainder becomes the error correction bytes
                while (true) {
                  int[] remainderCoefficients = remainder.coefficients;
                  // Division stops when the remainder's degree falls below the generator's or the
                  // remainder has become the zero polynomial.
                  if (remainder.degree() < generator.degree() || remainderCoefficients[0] == 0) {
                    break;
                  }
                  // Each step cancels the remainder's leading term: scale is that term divided by
                  // the generator's leading coefficient, term is the generator times scale shifted
                  // up by degreeDifference (the extra zero slots in product do the shift), and
                  // subtracting it by XOR lowers the remainder's degree.
                  int degreeDifference = remainder.degree() - generator.degree();
                  int remainderDegree = remainder.degree();
                  int scale = field.multiply(remainderCoefficients[remainderCoefficients.length - 1 - remainderDegree], inverseLeadingTerm);
                  GaloisField termField = generator.field;
                  if (degreeDifference >= 0) {
                    GaloisPoly term;
                    if (scale == 0) {
                      term = termField.zero;
                    } else {
                      int generatorLength = generatorCoefficients.length;
                      int[] product = new int[generatorLength + degreeDifference];
                      for (int k = 0; k < generatorLength; k++) {
                        product[k] = termField.multiply(generatorCoefficients[k], scale);
                      }
                      term = new GaloisPoly(termField, product);
                    }
                    if (degreeDifference >= 0) {
                      // The quotient gathers scale * x^degreeDifference for each step; only the
                      // remainder is written into data.
                      GaloisPoly monomial;
                      if (scale == 0) {
                        monomial = zero;
                      } else {
                        degreeDifference++;
                        int[] monomialCoefficients = new int[degreeDifference];
                        monomialCoefficients[0] = scale;
                        monomial = new GaloisPoly(field, monomialCoefficients);
                      }
                      quotient = quotient.addOrSubtract(monomial);
                      remainder = remainder.addOrSubtract(term);
                      continue;
                    }
                    Failures.illegalArgument();
                    return;
                  }
                  Failures.illegalArgument();
                  return;
                }
                int[] remainderCoefficients = (new GaloisPoly[] {quotient, remainder})[1].coefficients;
                // After leading zeros are trimmed the remainder can have fewer than numECBytes
                // coefficients, so it is right-aligned and the gap zero-filled. Example:
                // numECBytes 4 with a 3-coefficient remainder writes one 0 at data[dataBytes] and
                // the remainder into the next three slots.
                int numZeroCoefficients = numECBytes - remainderCoefficients.length;
                for (int k = 0; k < numZeroCoefficients; k++) {
                  data[dataBytes + k] = 0;
                }
                System.arraycopy(remainderCoefficients, 0, data, dataBytes + numZeroCoefficients, remainderCoefficients.length);
                return;
              }
              CoroutineLogger.argumentError("Divide by 0");
              return;
            }
            CoroutineLogger.argumentError("GenericGFPolys do not have same GenericGF field");
            return;
          }
          Failures.illegalArgument();
          return;
        }
        Failures.illegalArgument();
        return;
      }
      CoroutineLogger.argumentError("No data bytes provided");
      return;
    }
    CoroutineLogger.argumentError("No error correction bytes");
  }

  /**
   * Copies entries under the shared key prefix from the legacy store into the current store in
   * target, then records version 1. The version is written even when nothing was copied, so once
   * the version key is stored later calls skip all the work, including opening the legacy store.
   */
  public void migratePreferences() {
    SharedPreferences prefs = (SharedPreferences) target;
    if (!prefs.contains("com.revenuecat.purchases.shared_preferences_version")) {
      // The legacy store comes from the lazy value in payload, so it is only created here, on the
      // first call that finds no version key.
      Map<String, ?> oldAll = ((SharedPreferences) ((LazyValue) payload).getValue()).getAll();
      Iterable<String> oldKeys = oldAll.keySet();
      ArrayList oldPurchasesKeys = new ArrayList();
      Iterator<String> it = oldKeys.iterator();
      while (it.hasNext()) {
        String k = it.next();
        // Only keys accepted by the check against the shared key prefix are collected; any other
        // entry stays behind in the legacy store.
        if (kotlin.text.c.s(k, "com.revenuecat.purchases.", false)) {
          oldPurchasesKeys.add(k);
        }
      }
      // With no matching keys nothing is logged or copied, but the version key below is still
      // written.
      if (!oldPurchasesKeys.isEmpty()) {
        ResponseCode intent = ResponseCode.DEBUG;
        ErrorMessageProvider startMessage = new ErrorMessageProvider(intent, 26);
        logForIntent(intent, startMessage);

        SetPrefsHelper keysMessage = new SetPrefsHelper(21, intent, oldPurchasesKeys);
        logForIntent(intent, keysMessage);

        // Each value is written with the editor method for its runtime type; a type outside this
        // list is logged as a warning and skipped, and a ClassCastException during a put is logged
        // with its key before the loop moves on.
        SharedPreferences.Editor editor = prefs.edit();
        int size = oldPurchasesKeys.size();
        for (int i = 0; i < size; i++) {
          String s = (String) oldPurchasesKeys.get(i);
          Object value = oldAll.get(s);
          try {
            if (value instanceof String) {
              editor.putString(s, (String) value);
            } else if (value instanceof Boolean) {
              editor.putBoolean(s, (Boolean) value);
            } else if (value instanceof Integer) {
              editor.putInt(s, ((Number) value).intValue());
            } else if (value instanceof Long) {
              editor.putLong(s, ((Number) value).longValue());
            } else if (value instanceof Float) {
              editor.putFloat(s, ((Number) value).floatValue());
            } else if (value instanceof Set) {
              editor.putStringSet(s, (Set) value);
            } else {
              ResponseCode warning = ResponseCode.WARNING;
              PurchaseTask unsupportedType = new PurchaseTask(19, warning, s, value);
              logForIntent(warning, unsupportedType);
            }
          } catch (ClassCastException e) {
            BillingLogger.current.error("Failed to migrate preference with key due to type casting: " + s, e);
          }
        }
        // apply saves asynchronously; the version key uses a second editor applied after this one.
        editor.apply();
        ResponseCode doneIntent = ResponseCode.DEBUG;
        ErrorMessageProvider doneMessage = new ErrorMessageProvider(doneIntent, 27);
        logForIntent(doneIntent, doneMessage);
      }
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("com.revenuecat.purchases.shared_preferences_version", 1);
      editor.apply();
    }
  }

  // Sends the message to the logger call that matches the intent, respecting the minimum log level
  private static void logForIntent(ResponseCode intent, Function0 message) {
    // The switch map turns the enum ordinal into case numbers. Debug, warn and info text is
    // produced only when the configured minimum level is at or below that level, and the message
    // lambda is invoked only then, so filtered messages are never built. Error messages are
    // written unconditionally, and ordinals without a case are dropped.
    switch (LogIntentSwitch.$SwitchMap$unnamed$ResponseCode[intent.ordinal()]) {
      case 1:
      case 5:
      case 8:
      case 9: {
        LogLevel level = LogLevel.DEBUG;
        LogWriter writer = BillingLogger.current;
        if (LogConfig.minLevel.compareTo(level) <= 0) {
          writer.debug(LogFormat.appendLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
        }
        break;
      }
      case 2:
      case 6:
      case 12:
      case 14:
        BillingLogger.current.error((String) message.invoke(), null);
        break;
      case 3:
      case 10:
      case 11:
      case 13: {
        LogLevel level = LogLevel.WARN;
        LogWriter writer = BillingLogger.current;
        if (LogConfig.minLevel.compareTo(level) <= 0) {
          writer.warn(LogFormat.appendLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
        }
        break;
      }
      case 4:
      case 7: {
        LogLevel level = LogLevel.INFO;
        LogWriter writer = BillingLogger.current;
        if (LogConfig.minLevel.compareTo(level) <= 0) {
          writer.info(LogFormat.appendLevel(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Turns each rollout entry into one assignment carrying its rollout id, variant id, first
   * affected parameter key, that key's current value and the template version, returned as a set
   * so equal assignments collapse into one. Any JSONException from a missing field or malformed
   * entry aborts the whole build as a RolloutParseException.
   */
  public RolloutsState buildRolloutsState(ParsedRollout rolloutsJson) throws RolloutParseException {
    JSONArray rollouts = rolloutsJson.rolloutsMetadata;
    long templateVersion = rolloutsJson.templateVersion;
    HashSet set = new HashSet();
    for (int i = 0; i < rollouts.length(); ++i) {
      try {
        JSONObject rollout = rollouts.getJSONObject(i);
        String rolloutId = rollout.getString("rolloutId");
        JSONArray affectedParamKeysJSON = rollout.getJSONArray("affectedParameterKeys");
        // Only the first affected key is used; extra keys only produce a warning.
        if (affectedParamKeysJSON.length() > 1) {
          Log.w(
                  "FirebaseRemoteConfig", String.format(
                          "Rollout has multiple affected parameter keys." +
                                  "Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                          rolloutId,
                          affectedParamKeysJSON));
        }
        // optString with a default yields an empty key instead of an exception when the array is
        // empty.
        String paramKey = affectedParamKeysJSON.optString(0, "");

        // The value is looked up in the active config from target first, then in the default
        // config from payload when absent or unreadable, and falls back to an empty string.
        // Example: a key missing from the active config but set to "on" in the defaults yields
        // "on".
        ParsedRollout activeConfig = ((ConfigCacheClient) target).getBlocking();
        String fallbackValue = null;
        String paramValue;
        if (activeConfig != null) {
          try {
            paramValue = activeConfig.configs.getString(paramKey);
          } catch (JSONException e) {
            paramValue = null;
          }
        } else {
          paramValue = null;
        }
        if (paramValue == null) {
          ParsedRollout defaultConfig = ((ConfigCacheClient) payload).getBlocking();
          if (defaultConfig != null) {
            try {
              fallbackValue = defaultConfig.configs.getString(paramKey);
            } catch (JSONException e) {}
          }
          if (fallbackValue != null) {
            paramValue = fallbackValue;
          } else {
            paramValue = "";
          }
        }
        int assignmentVersion = RolloutAssignment.version;
        RolloutAssignmentBuilder builder = new RolloutAssignmentBuilder();
        if (rolloutId == null) {
          throw new NullPointerException("Null rolloutId");
        }
        builder.rolloutId = rolloutId;
        String variantId = rollout.getString("variantId");
        if (variantId == null) {
          throw new NullPointerException("Null variantId");
        }
        builder.variantId = variantId;
        if (paramKey == null) {
          throw new NullPointerException("Null parameterKey");
        }
        builder.parameterKey = paramKey;
        builder.parameterValue = paramValue;
        builder.templateVersion = templateVersion;
        builder.setFlags |= 1;
        set.add(builder.build());
      } catch (JSONException e) {
        throw new RolloutParseException("Exception parsing rollouts metadata to create RolloutsState.", e);
      }
    }

    return new RolloutsState(set);
  }

  /**
   * Returns null when the list is null or empty or the route is not verifiable; otherwise builds
   * three colon-separated parts: the elements joined with commas through keySelector, the literal
   * sha256, and the lowercase hex SHA-256 of the pairs' second components.
   */
  public String hashParameters(RequestRoute route, List list) {
    try {
      Collection collection = (Collection) list;
      if (collection != null && !collection.isEmpty() && isVerifiable(route)) {
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        Iterable iterable = (Iterable) list;
        ArrayList results = new ArrayList(IterableSizes.sizeOrDefault(iterable, 10));
        int skey = 0;
        int index = 0;
        for (Object element : iterable) {
          int next = index + 1;
          // The counter can only turn negative after int overflow; that case is reported and the
          // loop is aborted.
          if (index < 0) {
            ErrorResults.indexOverflow();
            throw null;
          }
          Pair pair = (Pair) element;
          // Values are separated by a zero byte
          if (index > 0) {
            instance.update((byte) 0);
          }
          // Each second component is hashed as UTF-8 with a zero byte between consecutive values,
          // so the values "ab","c" and "a","bc" hash differently. Example: values "1" and "2" feed
          // the bytes 0x31, 0x00, 0x32.
          byte[] valueBytes = ((String) pair.b).getBytes(Charsets.UTF_8);
          instance.update(valueBytes);
          results.add(Unit.a);
          index = next;
        }
        byte[] digest = instance.digest();
        int length = digest.length;
        String s = "";
        // Formatting a Byte with %02x prints its unsigned two-digit form, so -1 becomes ff and the
        // 32-byte digest becomes 64 hex characters.
        for (; skey < length; skey++) {
          s = s.concat(String.format("%02x", Arrays.copyOf(new Object[] {Byte.valueOf(digest[skey])}, 1)));
        }
        return CollectionsKt.M((Iterable) ErrorResults.listOf(new String[] {CollectionsKt.M(iterable, ",", null, null, 0,
                ActionDispatcher2.keySelector, 30), "sha256", s}), ":", null, null, 0, null, 62);
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void onRequest(ContactsRequest request) {
    ContactsPicker picker = (ContactsPicker) payload;
    ContactsPicker.launch(picker, request, (ContactsResultCallback) target);
  }

  public void forwardAttributes(Map map) {
    ContactsResultCallback callback = (ContactsResultCallback) target;
    callback.deliver(map);
  }

  public void processTransactions(List transactions, boolean initiationSourceIsDeprecated, String appUserID, SyncListener syncedListener, boolean useTransactionsPlugin, Function2 syncPurchasesSuccessCallback, Function2 syncPurchasesErrorCallback) {
    // For each store transaction, queries the billing client for products of the transaction's
    // type and product ids, handing over two TransactionCallback objects that capture the
    // transaction, this instance and all sync arguments.
    BillingClientWrapper billing = (BillingClientWrapper) target;
    for (StoreTransaction transaction : (List<StoreTransaction>) transactions) {
      String type = transaction.c;
      List skus = CollectionsKt.f0((Iterable) transaction.b);
      billing.queryProducts(type, skus,
              new TransactionCallback(transaction, this, initiationSourceIsDeprecated, appUserID, syncedListener, useTransactionsPlugin, syncPurchasesSuccessCallback, syncPurchasesErrorCallback),
              new TransactionCallback(this, transaction, initiationSourceIsDeprecated, appUserID, syncedListener, useTransactionsPlugin, syncPurchasesSuccessCallback, syncPurchasesErrorCallback));
    }
  }

  public boolean isVerifiable(RequestRoute route) {
    // True only for a route in the signed set while the verification mode in target is active.
    // Known unsigned routes and the disabled mode give false; a route or mode in neither known set
    // goes through unmatched and then also gives false.
    int verifiable;
    if (route instanceof VerifiableRoute || route.equals(Routes.offerings) || route.equals(Routes.products)
            || route instanceof VerifiableUserRoute || route.equals(Routes.identity) || route.equals(Routes.health)
            || route instanceof VerifiableProductRoute || route instanceof VerifiablePurchaseRoute
            || route instanceof VerifiableLoginRoute || route instanceof VerifiableOfferRoute) {
      verifiable = 1;
    } else {
      if (!(route instanceof UnsignedRoute || route instanceof UnsignedEventRoute || route.equals(Routes.events)
              || route.equals(Routes.diagnostics) || route.equals(Routes.attribution)
              || route instanceof UnsignedDiagnosticsRoute || route instanceof UnsignedAttributesRoute)) {
        TaggedFactory.unmatched();
        return false;
      }
      verifiable = 0;
    }

    if (verifiable != 0) {
      KeyUtil mode = (KeyUtil) this.target;
      int active;
      if (mode.equals(VerificationModes.disabled)) {
        active = 0;
      } else {
        if (!(mode instanceof ActiveVerificationMode)) {
          TaggedFactory.unmatched();
          return false;
        }
        active = 1;
      }

      if (active != 0) {
        return true;
      }
    }

    return false;
  }

  public void registerSerializer(ClassReference baseClass, KSerializer serializer) {
    ArrayList arrayList = (ArrayList) payload;
    arrayList.add(new Pair(baseClass, serializer));
  }

  /**
   * Checks a signed response in two stages: the root verifier validates an intermediate public key
   * and its expiry, then that key validates the signature over the request and response data.
   * NOT_REQUESTED means verification is not configured, FAILED covers missing inputs, a bad
   * signature size, an invalid or expired key and a mismatch, and VERIFIED needs both signatures
   * to pass.
   */
  public VerificationOutcome verifySignature(String path, String signature, String nonce, byte[] body, String requestTime, String eTag, String paramsHash) {
    KeyUtil keyUtil = (KeyUtil) this.target;
    VerificationHolder holder = keyUtil.getVerification();
    // A null holder, or a lazy verifier that yields null, falls through to NOT_REQUESTED without
    // inspecting any input.
    if (holder == null) {
      return VerificationOutcome.NOT_REQUESTED;
    }
    LazyValue lazyVerifier = (LazyValue) holder.lazyVerifier;
    if (lazyVerifier.getValue() != null) {
      if (signature == null) {
        BillingLogger.current.error(String.format("Verification: Request to '%s' requires a signature but none provided.",
                Arrays.copyOf(new Object[] {path}, 1)), null);
        return VerificationOutcome.FAILED;
      }
      if (requestTime == null) {
        BillingLogger.current.error(String.format("Verification: Request to '%s' requires a request time but none provided.",
                Arrays.copyOf(new Object[] {path}, 1)), null);
        return VerificationOutcome.FAILED;
      }
      // At least one of body and eTag is needed, since one of them is the response data being
      // signed.
      if (body == null && eTag == null) {
        BillingLogger.current.error(String.format("Verification: Request to '%s' requires a body or etag but none provided.",
                Arrays.copyOf(new Object[] {path}, 1)), null);
        return VerificationOutcome.FAILED;
      }
      SignatureParts parts;
      try {
        // parseSignature splits the signature into the salt, signature, public key, expiration and
        // key signature used below; a wrong total size throws InvalidSignatureSizeException, which
        // is reported as FAILED.
        parts = CodecUtils.parseSignature(signature);
      } catch (InvalidSignatureSizeException e) {
        Object[] args = new Object[2];
        args[0] = path;
        LogWriter writer = BillingLogger.current;
        args[1] = e.getMessage();
        writer.error(String.format("Verification: Request to '%s' has signature with wrong size. '%s'",
                Arrays.copyOf(args, 2)), null);
        return VerificationOutcome.FAILED;
      }
      byte[] expiration = parts.expiration;
      SignatureVerifier rootVerifier = (SignatureVerifier) lazyVerifier.getValue();
      VerificationResult verifier;
      intermediateCheck: {
        if (rootVerifier == null) {
          verifier = new VerificationError(new PurchasesError(ErrorCode.SignatureVerificationError, "Signature verifier unavailable."));
        } else {
          byte[] intermediatePublicKey = parts.publicKey;
          // The root key signs the expiration bytes followed by the intermediate public key, so
          // they are concatenated in that order before keySignature is checked; any
          // GeneralSecurityException marks the key invalid.
          byte[] signedKeyData = ByteArrays.concat(expiration, intermediatePublicKey);
          byte[] keySignature = parts.keySignature;
          try {
            rootVerifier.delegate.verify(keySignature, signedKeyData);
          } catch (GeneralSecurityException e) {
            verifier = new VerificationError(new PurchasesError(ErrorCode.SignatureVerificationError,
                    "Error verifying intermediate key."));
            break intermediateCheck;
          }
          // The expiration is stored as a little-endian count of days
          long expiresIn = BundleUtils.toDuration(ByteBuffer.wrap(expiration).order(ByteOrder.LITTLE_ENDIAN).getInt(), DurationUnitKind.DAYS);
          // The day count is taken from the epoch, since Date takes milliseconds since the epoch.
          // Example: bytes 10 27 00 00 in hex read as 10000 days, 864000000000 ms; the key is
          // rejected once that instant lies before the current time.
          Date keyDate = new Date(DurationValue.toMillis(expiresIn));
          if (keyDate.before(new Date())) {
            verifier = new VerificationError(new PurchasesError(ErrorCode.SignatureVerificationError,
                    "Intermediate key expired at " + keyDate));
          } else {
            verifier = new VerificationSuccess(new SignatureVerifier(intermediatePublicKey));
          }
        }
      }
      if (verifier instanceof VerificationError) {
        BillingLogger.current.error(String.format("Verification: Request to '%s' provided an intermediate key that did not verify correctly. Reason %s",
                Arrays.copyOf(new Object[] {path, ((PurchasesError) ((VerificationError) verifier).error).b}, 2)), null);
        return VerificationOutcome.FAILED;
      }
      if (verifier instanceof VerificationSuccess) {
        SignatureVerifier intPublicKey = (SignatureVerifier) ((VerificationSuccess) verifier).value;
        byte[] salt = parts.salt;
        // The signed message is salt, client key, Base64-decoded nonce, path, params hash, request
        // time, eTag and body, concatenated in that order; an absent optional part adds zero bytes
        // rather than a marker, so the order must match the signer exactly.
        String clientKey = (String) this.payload;
        byte[] requestSignature = parts.signature;
        Charset charset = Charsets.UTF_8;
        byte[] clientKeyBytes = clientKey.getBytes(charset);
        byte[] message = ByteArrays.concat(salt, clientKeyBytes);
        byte[] nonceBytes;
        if (nonce != null) {
          nonceBytes = Base64.decode(nonce, 0);
        } else {
          nonceBytes = null;
        }
        message = ByteArrays.concat(message, nonceBytes == null ? new byte[0] : nonceBytes);
        byte[] pathBytes = path.getBytes(charset);
        message = ByteArrays.concat(message, pathBytes);
        byte[] paramsHashBytes;
        if (paramsHash != null) {
          paramsHashBytes = paramsHash.getBytes(charset);
        } else {
          paramsHashBytes = new byte[0];
        }
        message = ByteArrays.concat(message, paramsHashBytes);
        byte[] requestTimeBytes = requestTime.getBytes(charset);
        message = ByteArrays.concat(message, requestTimeBytes);
        byte[] eTagBytes;
        if (eTag != null) {
          eTagBytes = eTag.getBytes(charset);
        } else {
          eTagBytes = new byte[0];
        }
        byte[] signedMessage = ByteArrays.concat(ByteArrays.concat(message, eTagBytes), body == null ? new byte[0] : body);
        try {
          intPublicKey.delegate.verify(requestSignature, signedMessage);
        } catch (GeneralSecurityException ex) {
          BillingLogger.current.error(String.format("Verification: Request to '%s' failed verification.",
                  Arrays.copyOf(new Object[] {path}, 1)), null);
          return VerificationOutcome.FAILED;
        }
        // Success is only logged when verbose logging is enabled.
        LogLevel level = LogLevel.VERBOSE;
        LogWriter writer = BillingLogger.current;
        if (LogConfig.minLevel.compareTo(level) <= 0) {
          writer.verbose(LogFormat.appendLevel(level, new StringBuilder("[Purchases] - ")),
                  String.format("Verification: Request to '%s' verified successfully.",
                  Arrays.copyOf(new Object[] {path}, 1)));
        }
        return VerificationOutcome.VERIFIED;
      }
      TaggedFactory.unmatched();
      return null;
    }
    return VerificationOutcome.NOT_REQUESTED;
  }

  @Override
  public int indexOfTime(long time) {
    int k = kind;
    int i = -1;
    switch (k) {
      default: {
        long[] longs = (long[]) payload;
        int j = MediaUtil.ceilIndex(longs, time, false);
        return j < longs.length ? j : i;
      }
      case 26: {
        ArrayList arrayList = (ArrayList) payload;
        Long boxedTime = time;
        int sdkLevel = MediaUtil.sdkLevel;
        int j = Collections.binarySearch(arrayList, boxedTime);
        if (j < 0) {
          // XOR with all ones is bitwise NOT, turning binarySearch's -(insertion point) - 1 back
          // into the insertion point.
          j ^= 0xffffffff;
        } else {
          int size = arrayList.size();
          while (++j < size && ((Comparable) arrayList.get(j)).compareTo(boxedTime) == 0) {
          }
        }
        return j < arrayList.size() ? j : i;
      }
    }
  }

  @Override
  public List getSamplesAt(long time) {
    switch (kind) {
      default: {
        long[] longs = (long[]) payload;
        int i = MediaUtil.floorIndex(longs, time, false);
        if (i != -1) {
          Caption cue = ((Caption[]) target)[i];
          if (cue != Caption.empty) {
            return Collections.singletonList(cue);
          }
        }
        return Collections.emptyList();
      }
      case 26: {
        ArrayList arrayList = (ArrayList) payload;
        int j = MediaUtil.floorIndexInList(arrayList, time, false);
        List list = j == -1 ? Collections.emptyList() : (List) ((ArrayList) target).get(j);
        return list;
      }
    }
  }

  @Override
  public void clearBuffer() {
    // Rewraps the scanner on the shared empty array so it drops its reference to earlier data.
    ByteScanner scanner = (ByteScanner) payload;
    byte[] emptyBytes = MediaUtil.emptyBytes;
    scanner.wrap(emptyBytes.length, emptyBytes);
  }

  @Override
  public void setOverlayVisible(boolean z) {
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.a.r = z;
  }

  @Override
  public void setAccessibilityDelegate(io.flutter.view.a bridge) {
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    // The same accessibility bridge goes to both controllers so each of them can use it.
    c.i.a = bridge;
    ((SecondaryViewsController) payload).accessibilityDelegate.bridge = bridge;
  }

  @Override
  public void onViewResize(int viewId, int viewSize) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      controller.viewHandler.handleResize(viewId, viewSize);
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.f(viewId, viewSize);
  }

  @Override
  public long getSampleTime(int index) {
    int k = kind;
    switch (k) {
      case 26: {
        ArrayList arrayList = (ArrayList) payload;
        // Bounds are checked first so an out-of-range index fails in checkArgument rather than in
        // the list or array access.
        Preconditions2.checkArgument(index >= 0);
        Preconditions2.checkArgument(index >= arrayList.size() ? false : true);
        return (Long) arrayList.get(index);
      }
      default: {
        long[] longs = (long[]) payload;
        Preconditions2.checkArgument(index >= 0);
        Preconditions2.checkArgument(index >= longs.length ? false : true);
        return longs[index];
      }
    }
  }

  @Override
  public Object get() {
    // Builds a new UploaderComponent on every call: fresh clock sources, the event store resolved
    // from the target supplier now, the default scheduling config, and the payload supplier passed
    // on unresolved.
    ClockSource clock = new ClockSource(22);
    ContactKeys cd = new ContactKeys(22);
    InstanceSupplier supplier = (InstanceSupplier) target;
    Object obj = supplier.get();
    InstanceSupplier otherSupplier = (InstanceSupplier) payload;
    EventStore store = (EventStore) obj;
    SchedulingConfig config = SchedulingConfig.defaults;
    UploaderComponent component = new UploaderComponent(clock, cd, config, store, otherSupplier);
    return component;
  }

  @Override
  public void removeConfig(Object obj) {
    SettingsQueueHolder holder = (SettingsQueueHolder) payload;
    // Remove the current generation from the historical generations
    ConfigGeneration config = (ConfigGeneration) target;
    ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) holder.generations;
    concurrentLinkedQueue.remove(config);
    if (!((ConcurrentLinkedQueue) holder.generations).isEmpty()) {
      Log.e(
          "SettingsChannel",
          "The queue becomes empty after removing config generation " + config.generation);
    }
  }

  @Override
  public Object invokeHandler(ReducerContext context, Object obj) {
    Function2 block = (Function2) target;
    Object invoke = block.invoke(context, obj);
    return invoke;
  }

  @Override
  public int size() {
    switch (kind) {
      default:
        return ((long[]) payload).length;
      case 26:
        return ((ArrayList) payload).size();
    }
  }

  @Override
  public void putBitmap(MemoryCache$Key memoryCacheKey, Bitmap bitmap, Map map) {
    int bitmapSize = CodecUtils.allocationSize(bitmap);
    LruMap cache = (StrongMemoryCache) payload;
    int maxSize;
    synchronized ((LockObject) cache.lock) {
      maxSize = cache.maxSize;
    }
    LruMap strongCache = (StrongMemoryCache) payload;
    if (bitmapSize <= maxSize) {
      strongCache.put(memoryCacheKey, new StrongCacheEntry(bitmap, map, bitmapSize));
      return;
    }
    strongCache.remove(memoryCacheKey);
    WeakMemoryCache weakCache = (WeakMemoryCache) target;
    weakCache.set(memoryCacheKey, bitmap, map, bitmapSize);
  }

  @Override
  public String getTag() {
    String tag = (String) target;
    return tag;
  }

  @Override
  public Task then(Object item) throws InterruptedException, ExecutionException, JSONException {
    try {
      Void ignored = (Void) item;
      ConsentLoader loader = (ConsentLoader) this.payload;
      DrawContext drawContext = (DrawContext) this.target;
      ExecutorService service = (ExecutorService) ((TaskExecutor) drawContext.executors).service;
      JSONObject settingsJson = (JSONObject) service.submit(new SettingsFetchCallable(this, 7)).get();
      FileWriter fileWriter = null;
      if (settingsJson != null) {
        SettingsData settings = ((SettingsJsonParser) loader.settingsParser).parse(settingsJson);
        ConfigHolder2 cachedSettingsIo = (ConfigHolder2) loader.cachedSettingsIo;
        long expiresAt = settings.expiresAtMillis;
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
          Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
        }

        // A failed cache write is only logged, so the settings are still applied; the writer is
        // closed in finally even when writing fails.
        try {
          settingsJson.put("expires_at", expiresAt);
          fileWriter = new FileWriter((File) cachedSettingsIo.cacheFile);
          fileWriter.write(settingsJson.toString());
          fileWriter.flush();
        } catch (Exception e) {
          Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
        } finally {
          IoUtils.closeOrLog(fileWriter, "Failed to close settings writer.");
        }

        ConsentLoader.logSettings("Loaded settings: ", settingsJson);
        String instanceId = ((DefaultIntegerCompanionObject) loader.settingsRequest).instanceId;
        Context context = (Context) loader.context;
        SharedPreferences.Editor editor = context.getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
        editor.putString("existing_instance_identifier", instanceId);
        editor.apply();

        ((AtomicReference) loader.currentSettings).set(settings);
        ((TaskCompletionSource) ((AtomicReference) loader.settingsTask).get()).d(settings);
      }
      return Tasks.e(null);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    if (level >= 40) {
      ((StrongMemoryCache) payload).trimToSize(-1);
      return;
    }
    if (10 <= level && level < 20) {
      LruMap cache = (StrongMemoryCache) payload;
      int currentSize;
      synchronized ((LockObject) cache.lock) {
        currentSize = cache.size;
      }
      cache.trimToSize(currentSize / 2);
    }
  }

  @Override
  public void disposePlatformView(int viewId) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      controller.viewHandler.handleDispose(viewId);
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.o(viewId);
  }

  @Override
  public void onPlatformMessage(ViewCreationRequest request) {
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.p(request);
  }

  @Override
  public void onResult(ResultSink sink) {
    ArgumentBinder.bind(sink, (Object[]) payload);
  }

  @Override
  public void readFully(ChunkStream stream, int length) throws IOException {
    int[] offset = (int[]) payload;
    try {
      stream.read((byte[]) target, offset[0], length);
      offset[0] += length;
    } finally {
      stream.close();
    }
  }

  @Override
  public void createPlatformView(ViewCreationRequest request) {
    SecondaryViewsController owner = (SecondaryViewsController) ((SecondaryViewsController) payload).viewHandler.owner;
    ViewFactoryRegistry registry = owner.registry;
    String viewType = request.viewType;
    int viewId = request.viewId;
    ViewFactory factory = (ViewFactory) registry.factories.get(viewType);
    if (factory != null) {
      ByteBuffer params = request.params;
      Object args = params != null ? factory.codec.decode(params) : null;
      PlatformViewHolder holder = factory.create(owner.context, viewId, args);
      View view = holder.view;
      if (view != null) {
        view.setLayoutDirection(request.direction);
        owner.views.put(viewId, holder);
      } else {
        CoroutineLogger.stateError("PlatformView#getView() returned null, but an Android view reference was expected.");
      }
    } else {
      Checks.failWith(viewType, "Trying to create a platform view of unregistered type: ");
    }
  }

  @Override
  public SeekResult findSeekPoint(MediaInput input, long targetTimestamp) {
    long position = input.getPosition();
    int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
    ByteScanner scanner = (ByteScanner) this.payload;
    scanner.resize(bytesToSearch);
    input.peekFully(scanner.data, 0, bytesToSearch);
    int lastPackEnd = -1;
    int startOfLastPack = -1;
    // Long.MIN_VALUE + 1 marks an unset timestamp, both from readScr and for lastScr before any
    // pack is seen.
    long lastScr = -9223372036854775807L;
    while (scanner.bytesLeft() >= 4) {
      byte[] data = scanner.data;
      // Any word other than 442 advances a single byte, so headers are found at any alignment.
      if (SegmentedStream.readIntAt(scanner.position, data) != 442) {
        scanner.skip(1);
        continue;
      }
      scanner.skip(4);
      long scr = PackHeaderReader.readScr(scanner);
      if (scr != -9223372036854775807L) {
        long adjustedScr = ((TimestampShifter) target).adjust(scr);
        // The first timestamp past the target ends the search: with no earlier timestamp the whole
        // window lies after the target and a result of type -1 carries that timestamp; otherwise
        // the position recorded for the last earlier pack is returned.
        if (adjustedScr > targetTimestamp) {
          if (lastScr == -9223372036854775807L) {
            return new SeekResult(-1, adjustedScr, position);
          }
          return new SeekResult(0, -9223372036854775807L, position + startOfLastPack);
        }
        lastScr = adjustedScr;
        startOfLastPack = scanner.position;
        // A timestamp within 100000 below the target is close enough to return its position
        // directly.
        if (100000L + lastScr > targetTimestamp) {
          return new SeekResult(0, -9223372036854775807L, position + startOfLastPack);
        }
      }
      int limit = scanner.limit;
      // Skip the rest of the pack header and any following system or PES packets
      skipPack: {
        // Any header that runs past the buffered bytes jumps to the limit, which ends the outer
        // loop.
        if (scanner.bytesLeft() < 10) {
          scanner.setPosition(limit);
        } else {
          scanner.skip(9);
          // The low three bits give the stuffing length, for example a byte 0xFA means 2 stuffing
          // bytes.
          int stuffingLength = scanner.readUnsignedByte() & 7;
          if (scanner.bytesLeft() < stuffingLength) {
            scanner.setPosition(limit);
          } else {
            scanner.skip(stuffingLength);
            if (scanner.bytesLeft() >= 4) {
              byte[] headerData = scanner.data;
              // An optional header word 443 is followed by a 2-byte length and skipped whole.
              if (SegmentedStream.readIntAt(scanner.position, headerData) == 443) {
                scanner.skip(4);
                int headerLength = scanner.readUnsignedShort();
                if (scanner.bytesLeft() < headerLength) {
                  scanner.setPosition(limit);
                  break skipPack;
                }
                scanner.skip(headerLength);
              }
              while (scanner.bytesLeft() >= 4) {
                byte[] packetData = scanner.data;
                int startCode = SegmentedStream.readIntAt(scanner.position, packetData);
                // Following packets are skipped by their 2-byte length while their start word has
                // 1 in its upper 24 bits and is neither 442 nor 441; a length reaching past the
                // buffer is clamped to the limit.
                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                  break;
                }
                scanner.skip(4);
                if (scanner.bytesLeft() < 2) {
                  scanner.setPosition(limit);
                  break;
                }
                int packetLength = scanner.readUnsignedShort();
                scanner.setPosition(Math.min(scanner.limit, scanner.position + packetLength));
              }
            } else {
              scanner.setPosition(limit);
            }
          }
        }
      }
      lastPackEnd = scanner.position;
    }
    // When every timestamp seen was at or below the target, a result of type -2 gives the last
    // timestamp and the end of the last pack; a window without any timestamp gives noResult.
    if (lastScr != -9223372036854775807L) {
      return new SeekResult(-2, lastScr, position + lastPackEnd);
    }
    return SeekResult.noResult;
  }

  @Override
  public EditText getEditText(int viewId) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      return controller.findEditText(viewId);
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    return c.u(viewId);
  }

  @Override
  public void handleEdit(TouchEvent event) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(event.viewId) != null) {
      controller.viewHandler.forwardEvent(event);
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.v(event);
  }

  @Override
  public long getViewId(ViewCreationRequest request) {
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    long w = c.w.w(request);
    return w;
  }

  @Override
  public void onPlatformViewRequest(ResizeRequest request, ResizeCallback callback) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(request.viewId) != null) {
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.x(request, callback);
  }

  @Override
  public void onScroll(int viewId, double d, double d2) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      return;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    c.w.y(viewId, d, d2);
  }

  @Override
  public boolean isPlatformViewRendered(int viewId) {
    SecondaryViewsController controller = (SecondaryViewsController) payload;
    if (controller.findEditText(viewId) != null) {
      return false;
    }
    io.flutter.plugin.platform.c c = (io.flutter.plugin.platform.c) target;
    return c.z(viewId);
  }

  /**
   * Sets only the kind; both fields stay null.
   */
  public PurchasesBridge(int i, boolean flag) {
    kind = i;
  }

  /**
   * Generic constructor: first goes to payload and second to target; the boolean is not used.
   */
  public PurchasesBridge(Object first, Object second, boolean flag, int i) {
    kind = i;
    payload = first;
    target = second;
  }

  /**
   * Verification role: target holds the mode read by isVerifiable and verifySignature, payload the
   * client key placed in the signed message; source is not stored.
   */
  public PurchasesBridge(KeyUtil mode, VerificationSource source, String clientKey) {
    kind = 24;
    target = mode;
    payload = clientKey;
  }

  /**
   * The order here is the reverse of the four-argument constructor: first goes to target and
   * second to payload.
   */
  public PurchasesBridge(int i, Object first, Object second) {
    kind = i;
    target = first;
    payload = second;
  }

  /**
   * Serializer role: registerSerializer appends to the empty list in payload and
   * registerSerializers replays it against the base class in target.
   */
  public PurchasesBridge(ClassReference baseClass) {
    kind = 3;
    target = baseClass;
    payload = new ArrayList();
  }

  /**
   * Migration role: target is the current store and payload a lazy handle to the legacy store,
   * opened only if migratePreferences needs it.
   */
  public PurchasesBridge(Context context) {
    kind = 23;
    SharedPreferences sharedPreferences = context.getSharedPreferences("com_revenuecat_purchases_preferences", 0);
    SynchronizedLazyValue legacyPreferences = LazyFactory.create(new ContextInitializer(context, 2));
    target = sharedPreferences;
    payload = legacyPreferences;
  }

  public PurchasesBridge(String tag, Object[] arguments) {
    kind = 25;
    target = tag;
    payload = arguments;
  }

  /**
   * Seeds the generator cache with the constant 1 at index 0, which encodeReedSolomon extends from
   * and reads as the degree-0 generator.
   */
  public PurchasesBridge(GaloisField field) {
    kind = 14;
    target = field;
    ArrayList generators = new ArrayList();
    payload = generators;
    generators.add(new GaloisPoly(field, new int[] {1}));
  }

  public PurchasesBridge(ExecutorService executor) {
    kind = 15;
    payload = new TaskChain(0);
    target = executor;
  }

  public PurchasesBridge(ProfileStoreBoundaryInterface profileStore) {
    kind = 6;
    payload = new HashMap();
    target = profileStore;
  }

  /**
   * Cache role: a strong cache bounded by maxSize, built with this instance, sits in payload and
   * the weak cache in target, the layout getCached, putBitmap and onTrimMemory expect.
   */
  public PurchasesBridge(int maxSize, WeakMemoryCache weakCache) {
    kind = 13;
    target = weakCache;
    payload = new StrongMemoryCache(maxSize, this);
  }

  /**
   * Seek role: payload is the scanner reused by findSeekPoint and clearBuffer, target the shifter
   * applied to each timestamp.
   */
  public PurchasesBridge(TimestampShifter shifter) {
    kind = 8;
    target = shifter;
    payload = new ByteScanner(2, false);
  }

  /**
   * Registers a handler on the flutter/processtext channel that refers back to this instance; only
   * the package manager is kept, and payload stays null.
   */
  public PurchasesBridge(MessengerBinding messenger, PackageManager packageManager) {
    kind = 5;
    ChannelCallHandler handler = new ChannelCallHandler(this, 8);
    target = packageManager;
    new MethodChannelBinding(messenger, "flutter/processtext", StandardCodecHolder.instance, null).setHandler(handler);
  }

  /**
   * Registers a handler on the flutter/platform_views channel that refers back to this instance,
   * keeping the channel in target.
   */
  public PurchasesBridge(MessengerBinding messenger) {
    kind = 0;
    ChannelCallHandler handler = new ChannelCallHandler(this, 6);
    MethodChannelBinding channel = new MethodChannelBinding(messenger, "flutter/platform_views", StandardCodecHolder.instance, null);
    target = channel;
    channel.setHandler(handler);
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
