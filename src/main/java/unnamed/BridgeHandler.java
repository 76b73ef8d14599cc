/*
 * Routes incoming bus messages to a key-value store. Each handler instance is fixed to one
 * operation by the integer given at construction. onMessage unpacks the positional argument list,
 * calls the matching KeyValueApi method and sends one reply to the receiver. Write-style calls
 * (the puts, the string store and key removal) reply with a wrapped null, while read-style calls
 * wrap whatever the api returns. Anything thrown inside the call becomes an error reply instead of
 * escaping.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class BridgeHandler implements VoyagerBusNode {
    /**
     * Selects the branch in onMessage: 0 to 13 map to specific api calls, and every other value,
     * negative ones included, falls through to the double put in the default branch.
     */
    public final int kind;
    /**
     * Store that every branch delegates to; it is not null-checked here, so a null api fails on
     * first use inside the try and comes back as an error reply.
     */
    public final KeyValueApi api;

    public BridgeHandler(KeyValueApi api, int kind) {
        this.kind = kind;
        this.api = api;
    }

    // Unpacks the message arguments for the selected call and replies with
    // either the wrapped result or a three-part error description.
    @Override
    public final void onMessage(Object message, ResultReceiver2 receiver) {
        int kind = this.kind;
        KeyValueApi api = this.api;
        switch (kind) {
            case 0: {
                // Unpacking happens before the try, so a message that is not a list, is too short
                // or holds wrong types throws out of onMessage and no reply is sent; here the
                // order must be key, value, options.
                List args = (List) message;
                String key = (String) args.get(0);
                String value = (String) args.get(1);
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                // Both the success path and the catch path assign this before the reply, so the
                // initial null is never what gets sent.
                List result = null;
                try {
                    api.putString(key, value, options);
                    // Writes return nothing, so success is signalled by wrapping null.
                    result = Results.of(null);
                } catch (Throwable e) {
                    // Error reply carries the exception's simple class name, its toString text,
                    // and a detail string built by Strings.causeAndTrace from the two label
                    // prefixes, the Android stack trace and the cause, which is null when none was
                    // set.
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                // Reply runs after the try/catch, so exactly one reply goes out for any message
                // whose arguments unpacked.
                receiver.reply(result);
                break;
            }
            case 1: {
                List args = (List) message;
                String key = (String) args.get(0);
                // Unchecked cast: the list's element types are not verified at this line, so a
                // non-string entry is not detected here.
                List<String> values = (List) args.get(1);
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                List result = null;
                try {
                    api.putList(key, values, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 2: {
                List args = (List) message;
                String key = (String) args.get(0);
                // Read-style calls take two arguments, with options at index 1 instead of 2.
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    // The return value is wrapped as-is, so a null result reaches the receiver in
                    // the same shape as a successful write.
                    result = Results.of(api.get(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 3: {
                List args = (List) message;
                String key = (String) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.find(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 4: {
                List args = (List) message;
                String key = (String) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.lookup(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 5: {
                List args = (List) message;
                String key = (String) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.read(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 6: {
                List args = (List) message;
                String key = (String) args.get(0);
                // Unboxing a null Boolean throws NullPointerException here, before the try, so a
                // missing flag produces no reply.
                boolean value = ((Boolean) args.get(1)).booleanValue();
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                List result = null;
                try {
                    api.putBoolean(key, value, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 7: {
                List args = (List) message;
                String key = (String) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.fetch(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 8: {
                List args = (List) message;
                String key = (String) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.load(key, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 9: {
                List args = (List) message;
                // Raw list of keys for bulk removal; its elements are passed through without any
                // type check.
                List keys = (List) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    api.removeKeys(keys, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 10: {
                List args = (List) message;
                List keys = (List) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    // Bulk read: same argument shape as the removal above, but the api's result is
                    // wrapped and returned.
                    result = Results.of(api.readAll(keys, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 11: {
                List args = (List) message;
                List keys = (List) args.get(0);
                KeyValueOptions options = (KeyValueOptions) args.get(1);
                List result = null;
                try {
                    result = Results.of(api.findAll(keys, options));
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 12: {
                List args = (List) message;
                String key = (String) args.get(0);
                String value = (String) args.get(1);
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                List result = null;
                try {
                    // Same argument shape as case 0 but a separate api method.
                    api.storeString(key, value, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            case 13: {
                List args = (List) message;
                String key = (String) args.get(0);
                // Requires a boxed Long; a boxed Integer such as 5 instead of 5L fails this cast
                // before the try.
                long value = ((Long) args.get(1)).longValue();
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                List result = null;
                try {
                    api.putLong(key, value, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
            // Catches every kind outside 0 to 13, for example 14 or -1, and treats the message as
            // key, double value, options.
            default: {
                List args = (List) message;
                String key = (String) args.get(0);
                // Must be a Double; a boxed Long or Integer here throws ClassCastException before
                // the try and no reply is sent.
                double value = ((Double) args.get(1)).doubleValue();
                KeyValueOptions options = (KeyValueOptions) args.get(2);
                List result = null;
                try {
                    api.putDouble(key, value, options);
                    result = Results.of(null);
                } catch (Throwable e) {
                    result = ErrorResults.of(e.getClass().getSimpleName(), e.toString(), Strings.causeAndTrace("Cause: ", ", Stacktrace: ", Log.getStackTraceString(e), e.getCause()));
                }
                receiver.reply(result);
                break;
            }
        }
    }
}
