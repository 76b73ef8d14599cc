/*
 * Runs one backend HTTP request and delivers its outcome to the callbacks waiting under that
 * request's key. Kind 0 sends a request described by an Endpoint and decodes a successful reply
 * into a ResponseModel. Any other kind posts a map body to a fixed endpoint and only reports
 * success or failure. On a result or an error, the waiting callbacks are removed from the
 * Backend's map under its lock and then invoked outside it, so each registered pair fires at most
 * once per removal.
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;

public final class ResponseHandler extends BackendTask {
    /**
     * 0 selects the decoded-response path and every other value selects the success-or-failure
     * path. requestData and callbackKey must match the casts the chosen kind makes.
     */
    public final int kind;
    public final Backend backend;
    public final URL url;
    public final Object requestData;
    /**
     * Kind 0 uses it directly as a RequestCacheKey, while other kinds use the key() of a
     * KeyedRequest as the map key.
     */
    public final Object callbackKey;

    public ResponseHandler(final Backend backend, final URL url, final Object requestData, final Object callbackKey, final int kind) {
        super(1);
        this.kind = kind;
        this.backend = backend;
        this.url = url;
        this.requestData = requestData;
        this.callbackKey = callbackKey;
    }

    /**
     * Kind 0 sends no body and no extra fields. Other kinds send requestData as a LinkedHashMap
     * body along with appConfig.requestFields. Both use the backend's shared HTTP client and
     * configured headers.
     */
    @Override
    public final HttpResult execute() throws IOException {
        final int kind = this.kind;
        final Object requestData = this.requestData;
        final Backend backend = this.backend;
        switch (kind) {
            case 0: {
                return BackendHttpClient.performRequest(backend.httpClient, this.url, (Endpoint)requestData, null, null, (Map)backend.httpConfig.headers, null, 224);
            }
            default: {
                return BackendHttpClient.performRequest(backend.httpClient, this.url, FixedEndpoint.INSTANCE, (LinkedHashMap)requestData, null, (Map)backend.httpConfig.headers, backend.appConfig.requestFields, 160);
            }
        }
    }

    @Override
    public final void onReceived(final HttpResult result) {
        switch (this.kind) {
            case 0: {
                final Backend backend = this.backend;
                final RequestCacheKey key = (RequestCacheKey)this.callbackKey;
                List list;
                // The inner lock is the same monitor, so it is simply re-entered. Removing the
                // list while holding it means only one handler can claim a given list.
                synchronized (backend) {
                    Map callbacks;
                    synchronized (backend) {
                        callbacks = backend.callbacksByRequest;
                    }
                    list = (List)callbacks.remove(key);
                }
                // A null list means no callbacks are waiting under this key, and nothing is
                // invoked.
                if (list != null) {
                    for (final Pair pair : (List<Pair>)list) {
                        final Function2 onSuccess = (Function2)pair.getFirst();
                        final Function1 onError = (Function1)pair.getSecond();
                        if (AndroidUtils.isSuccessful(result)) {
                            try {
                                final ResponseModelCompanion companion = ResponseModel.Companion;
                                // The payload passes through kotlin.text.c.j and kotlin.text.c.i
                                // before JSON decoding. A SerializationFailure becomes a
                                // PurchasesError, which is logged and sent to that pair's error
                                // callback before the loop moves to the next pair.
                                final byte[] bytes = kotlin.text.c.j(result.payload);
                                final JsonFormat json = JsonFormats.DEFAULT;
                                final KSerializer serializer = (KSerializer)companion.serializer();
                                onSuccess.invoke((ResponseModel)json.decode(kotlin.text.c.i(bytes), serializer), result.details);
                                continue;
                            }
                            catch (final SerializationFailure failure) {
                                final PurchasesError error = CloseHelper.errorFromException(failure);
                                ErrorLogger.log(error);
                                onError.invoke(error);
                                continue;
                            }
                        }
                        // Reached for unsuccessful results; each pair gets its own error, built
                        // and logged once per pair.
                        final PurchasesError error = CloseHelper.errorFromResult(result);
                        ErrorLogger.log(error);
                        onError.invoke(error);
                    }
                }
                return;
            }
            default: {
                final Backend backend = this.backend;
                final KeyedRequest request = (KeyedRequest)this.callbackKey;
                List list;
                synchronized (backend) {
                    Map callbacks;
                    synchronized (backend) {
                        callbacks = backend.callbacksByKey;
                    }
                    list = (List)callbacks.remove(request.key());
                }
                if (list != null) {
                    for (final Pair pair : (List<Pair>)list) {
                        final Function0 onSuccess = (Function0)pair.getFirst();
                        final Function2 onError = (Function2)pair.getSecond();
                        if (AndroidUtils.isSuccessful(result)) {
                            onSuccess.invoke();
                            continue;
                        }
                        final PurchasesError error = CloseHelper.errorFromResult(result);
                        final int responseCode = result.responseCode;
                        // The flag is true for codes below 400 and for 4xx codes other than 404.
                        // For example, 304 gives true, 403 true, 404 false and 500 false.
                        onError.invoke(error, responseCode < 400 || responseCode < 500 && responseCode != 404);
                    }
                }
                return;
            }
        }
    }

    /**
     * Delivers an already-built error. Callbacks are claimed the same way as in onReceived, but
     * only the error callbacks run, and non-zero kinds pass FALSE as the flag.
     */
    @Override
    public final void onErrorHandled(final PurchasesError purchasesError) {
        switch (this.kind) {
            case 0: {
                final Backend backend = this.backend;
                final RequestCacheKey key = (RequestCacheKey)this.callbackKey;
                List list;
                synchronized (backend) {
                    Map callbacks;
                    synchronized (backend) {
                        callbacks = backend.callbacksByRequest;
                    }
                    list = (List)callbacks.remove(key);
                }
                if (list != null) {
                    for (final Pair pair : (List<Pair>)list) {
                        ((Function1)pair.getSecond()).invoke(purchasesError);
                    }
                }
                return;
            }
            default: {
                final Backend backend = this.backend;
                final KeyedRequest request = (KeyedRequest)this.callbackKey;
                List list;
                synchronized (backend) {
                    Map callbacks;
                    synchronized (backend) {
                        callbacks = backend.callbacksByKey;
                    }
                    list = (List)callbacks.remove(request.key());
                }
                if (list != null) {
                    for (final Pair pair : (List<Pair>)list) {
                        ((Function2)pair.getSecond()).invoke(purchasesError, Boolean.FALSE);
                    }
                }
                return;
            }
        }
    }
}
