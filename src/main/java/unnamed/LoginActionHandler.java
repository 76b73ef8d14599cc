/*
 * Answers calls for a Facebook login bridge. The kind fixed at construction picks one operation,
 * and each onMessage call runs it against the session (cast to FacebookAuthPlugin) and answers
 * through the given ResultReceiver2. Kinds 0, 1, 2 and 4 reply at once with a success list or an
 * error list. Kinds 3 and 5 start a Facebook login from the plugin's current activity and park
 * their wrapped callback in the plugin's pendingResult instead of replying. Any other kind sends a
 * Graph API request. The two login kinds share pendingResult, which admits one outstanding login
 * at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LoginActionHandler implements ResultCallback3 {
  /**
   * Selects the branch of onMessage: values 0 to 5 have their own cases, and every other value
   * makes a Graph request.
   */
  public final int kind;
  public final LoginOperation session;

  public LoginActionHandler(LoginOperation session, int kind) {
    this.kind = kind;
    this.session = session;
  }

  @Override
  public void onMessage(Object args, ResultReceiver2 result) {
    // Kinds 0, 1, 2 and 4 share one error shape: an ErrorInfo passes on its code, message and
    // details, while any other Throwable becomes its simple class name, its toString and a string
    // holding its cause and stack trace.
    switch (kind) {
      case 0:
        List resultList;
        try {
          resultList = Results.listOf(((FacebookAuthPlugin) session).accessTokenSnapshot());
        } catch (Throwable e) {
          if (e instanceof ErrorInfo) {
            resultList = ErrorResults.listOf(((ErrorInfo) e).code, ((ErrorInfo) e).message, ((ErrorInfo) e).details);
          } else {
            resultList = ErrorResults.listOf(
              e.getClass().getSimpleName(),
              e.toString(),
              "Cause: " + e.getCause() + ", "
              + "Stacktrace: " + Log.getStackTraceString(e)
            );
          }
        }
        result.reply(resultList);
        break;
      
      case 1:
        List resultList2;
        try {
          // No work is done for this kind; it answers with Results.listOf(null).
          resultList2 = Results.listOf(null);
        } catch (Throwable e) {
          if (e instanceof ErrorInfo) {
            resultList2 = ErrorResults.listOf(((ErrorInfo) e).code, ((ErrorInfo) e).message, ((ErrorInfo) e).details);
          } else {
            resultList2 = ErrorResults.listOf(
              e.getClass().getSimpleName(),
              e.toString(),
              "Cause: " + e.getCause() + ", "
              + "Stacktrace: " + Log.getStackTraceString(e)
            );
          }
        }
        result.reply(resultList2);
        break;
      
      case 2:
        List resultList3;
        try {
          resultList3 = Results.listOf(((FacebookAuthPlugin) session).currentProfile());
        } catch (Throwable e) {
          if (e instanceof ErrorInfo) {
            resultList3 = ErrorResults.listOf(((ErrorInfo) e).code, ((ErrorInfo) e).message, ((ErrorInfo) e).details);
          } else {
            resultList3 = ErrorResults.listOf(
              e.getClass().getSimpleName(),
              e.toString(),
              "Cause: " + e.getCause() + ", "
              + "Stacktrace: " + Log.getStackTraceString(e)
            );
          }
        }
        result.reply(resultList3);
        break;
      
      case 3: {
        // args must be a list holding the permission collection first and a LoginParams second;
        // any other shape throws a ClassCastException out of onMessage with no reply.
        List arguments = (List) args;
        List permissions = (List) arguments.get(0);
        // The login parameters are only type-checked here.
        LoginParams params = (LoginParams) arguments.get(1);
        CallbackWrapper2 callback = new CallbackWrapper2(result, 5);
        FacebookAuthPlugin plugin = (FacebookAuthPlugin) session;
        // Only one login may be outstanding: if a callback is already parked, this call fails at
        // once with call_in_progress and leaves the parked one in place.
        if (plugin.pendingResult != null) {
          callback.invoke(new Outcome(new OutcomeFailure(new ErrorInfo("call_in_progress", null, 6))));
        } else {
          // The callback is parked before the activity lookup; the no-activity branch below clears
          // it again so that a later call is not refused with call_in_progress.
          plugin.pendingResult = callback;
          ActivityBinding binding = plugin.activityBinding;
          Activity activity;
          if (binding != null) {
            activity = (Activity) ((ActivityBindingHolder) binding).activity;
          } else {
            activity = null;
          }
          if (activity == null) {
            plugin.pendingResult = null;
            callback.invoke(new Outcome(new OutcomeFailure(new ErrorInfo("no_activity", null, 6))));
          } else {
            LoginManager manager = LoginManager.b.a();
            Collection requested = (Collection) permissions;
            // Every requested permission is checked before anything else is built; one that the
            // check flags throws FacebookException out of onMessage.
            for (String permission : (Collection<String>) requested) {
              if (com.facebook.login.t.b(permission)) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                    + ") to a request for read authorization");
              }
            }
            String nonce = Nonces.newNonce();
            // Random code verifier of 43 to 128 characters
            Random random = new SecureRandom();
            int verifierLength = random.nextInt(86) + 43;
            ArrayList letters = CollectionsKt.R(new CharacterRange('a', 'z'), new CharacterRange('A', 'Z'));
            ArrayList allowedChars = CollectionsKt.T(CollectionsKt.T(CollectionsKt.T(CollectionsKt.T(
                CollectionsKt.S(new CharacterRange('0', '9'), letters), '-'), '.'), '_'), '~');
            ArrayList verifierChars = new ArrayList<>(verifierLength);
            for (int i = 0; i < verifierLength; i++) {
              // Each character is drawn on its own and uniformly from allowedChars, using the same
              // SecureRandom that chose the length.
              Character character = (Character) allowedChars.get(random.nextInt(allowedChars.size()));
              verifierChars.add(character);
            }
            String codeVerifier = CollectionsKt.M(verifierChars, "", null, null, 0, null, 62);
            // The nonce must be non-empty and pass the StringsKt.H test, and the verifier must
            // pass its own check. If any of these fails, no request is built and a
            // failed-requirement error is raised instead.
            if (nonce.length() != 0 && StringsKt.H(nonce, ' ', 0, 6) < 0
                && com.moloco.sdk.internal.publisher.l0.t(codeVerifier)) {
              // Copies the requested permissions into a set and adds openid, so duplicates
              // collapse and openid appears once even if the caller already asked for it.
              HashSet set = new HashSet<>(requested);
              set.add("openid");
              Set readPermissions = Collections.unmodifiableSet(set);
              // This only logs a warning; the login goes ahead the same way for such activities.
              if (activity instanceof ResultRegistryOwner) {
                Log.w(LoginManager.d,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
              }
              // Starts as method 2 with the plain verifier as the challenge. It switches to method
              // 1 with the derived value only if l0.s returns without throwing FacebookException.
              int challengeMethod = 2;
              String codeChallenge;
              try {
                codeChallenge = com.moloco.sdk.internal.publisher.l0.s(codeVerifier);
                challengeMethod = 1;
              } catch (FacebookException exception) {
                codeChallenge = codeVerifier;
              }
              Set requestPermissions = CollectionsKt.f0((Iterable) readPermissions);
              String applicationId = com.facebook.u.b();
              String authId = UUID.randomUUID().toString();
              com.facebook.internal.i.l();
              String firstValue = com.facebook.u.f_3;
              // A null setting becomes an empty string before it reaches the request; the same
              // holds for the second setting below.
              String firstSetting = firstValue == null ? "" : firstValue;
              com.facebook.internal.i.l();
              String secondValue = com.facebook.u.g;
              String secondSetting = secondValue == null ? "" : secondValue;
              // Builds a request of kind 1 with rerequest, carrying this call's nonce, verifier
              // and challenge; authId is a new random UUID on every call.
              LoginClient.Request request = new LoginClient.Request(1, requestPermissions, "rerequest", applicationId,
                  authId, 1, nonce, codeVerifier, codeChallenge, challengeMethod, firstSetting, secondSetting);
              request.h = com.facebook.appevents.f.t();
              request.l = null;
              request.m_2 = false;
              request.o = false;
              request.p = false;
              // No reply is sent on this path; the callback stays parked in pendingResult.
              manager.c(new com.facebook.a0(activity, 7), request);
            } else {
              CoroutineLogger.illegalArgument("Failed requirement.");
            }
          }
        }
        break;
      }

      case 4:
        List resultList4;
        try {
          LoginManager manager = LoginManager.b.a();
          com.facebook.i.f_3.t().c(null, true);
          com.facebook.appevents.i.m(null);
          com.facebook.k.f.u().a(null, true);
          SharedPreferences.Editor editor = manager.a.edit();
          // Turns express login off in the manager's preferences. apply writes to disk in the
          // background, so the reply below does not wait for the write.
          editor.putBoolean("express_login_allowed", false);
          editor.apply();
          resultList4 = Results.listOf(null);
        } catch (Throwable e) {
          if (e instanceof ErrorInfo) {
            resultList4 = ErrorResults.listOf(((ErrorInfo) e).code, ((ErrorInfo) e).message, ((ErrorInfo) e).details);
          } else {
            resultList4 = ErrorResults.listOf(
              e.getClass().getSimpleName(),
              e.toString(),
              "Cause: " + e.getCause() + ", "
              + "Stacktrace: " + Log.getStackTraceString(e)
            );
          }
        }
        result.reply(resultList4);
        break;

      case 5: {
        // Follows the same parking rules as the login kind above, with its own wrapper.
        CallbackWrapper2 callback = new CallbackWrapper2(result, 4);
        FacebookAuthPlugin plugin = (FacebookAuthPlugin) session;
        if (plugin.pendingResult != null) {
          callback.invoke(new Outcome(new OutcomeFailure(new ErrorInfo("call_in_progress", null, 6))));
        } else {
          plugin.pendingResult = callback;
          ActivityBinding binding = plugin.activityBinding;
          Activity activity;
          if (binding != null) {
            activity = (Activity) ((ActivityBindingHolder) binding).activity;
          } else {
            activity = null;
          }
          if (activity == null) {
            plugin.pendingResult = null;
            callback.invoke(new Outcome(new OutcomeFailure(new ErrorInfo("no_activity", null, 6))));
          } else {
            LoginManager manager = LoginManager.b.a();
            // Reauthorization asks for no permissions and passes no nonce, verifier or challenge,
            // with challenge method 0.
            HashSet permissions = new HashSet<>();
            String applicationId = com.facebook.u.b();
            String authId = UUID.randomUUID().toString();
            com.facebook.internal.i.l();
            String firstValue = com.facebook.u.f_3;
            String firstSetting = (firstValue == null ? "" : firstValue).toString();
            com.facebook.internal.i.l();
            String secondValue = com.facebook.u.g;
            String secondSetting = secondValue == null ? "" : secondValue;
            LoginClient.Request request = new LoginClient.Request(5, permissions, "reauthorize", applicationId,
                authId, 1, null, null, null, 0, firstSetting, secondSetting);
            request.o = false;
            request.p = false;
            manager.c(new com.facebook.a0(activity, 7), request);
          }
        }
        break;
      }
      
      default: {
        // args must list the Graph path, a parameter map that is converted to a Bundle, and an
        // HttpMethodType.
        List arguments = (List) args;
        String path = (String) arguments.get(0);
        Map parameters = (Map) arguments.get(1);
        HttpMethodType methodType = (HttpMethodType) arguments.get(2);
        CallbackWrapper2 callback = new CallbackWrapper2(result, 3);
        AccessToken token = com.facebook.appevents.f.q();
        Bundle bundle = BundleConverter.toBundle(parameters);
        HttpMethod httpMethod;
        // Maps by declaration order: ordinal 0 is GET, 1 is POST and 2 is DELETE. Any further
        // constant reports an unmatched branch and returns with no request and no reply.
        switch (methodType.ordinal()) {
          case 0:
            httpMethod = HttpMethod.GET;
            break;
          case 1:
            httpMethod = HttpMethod.POST;
            break;
          case 2:
            httpMethod = HttpMethod.DELETE;
            break;
          default:
            BranchErrors.noWhenBranchMatched();
            return;
        }
        // The Graph response reaches the caller only through this adapter around callback;
        // onMessage itself returns right after calling d().
        GraphCallbackAdapter graphCallback = new GraphCallbackAdapter(callback, 2);
        new GraphRequest(token, path, bundle, httpMethod, graphCallback).d();
        break;
      }
    }
  }
}
