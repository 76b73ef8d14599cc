/*
 * Bridges a host plugin engine to a login SDK. It registers a login operation on the engine's
 * messenger, routes activity results back into the SDK's registered handlers, and exposes
 * snapshots of the current access token and profile. Engine attachment does the one-time SDK
 * setup, guarded by a flag, before wiring the operation. Activity attach and detach keep this
 * object registered as a result listener only while an activity is bound.
 */
package unnamed

import android.content.Intent
import com.facebook.Profile
import java.util.Date

class FacebookAuthPlugin : FlutterPlugin, ActivityAware, ActivityResultListener, LoginOperation {
    /**
     * Set after the first engine attachment so SDK setup and handler registration run once per
     * instance, even if the engine reattaches.
     */
    var initialized: Boolean = false

    var callback: ((Any?) -> Unit)? = null

    var activityBinding: ActivityHolder? = null

    val callbackManager: com.facebook.internal.h =
        com.facebook.internal.h()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        if (!initialized) {
            com.facebook.u.i(binding.applicationContext)
            val loginManager = com.facebook.login.v.b.a()
            val manager: com.facebook.internal.h? = callbackManager
            if (manager == null) {
                com.facebook.s.a("Unexpected CallbackManager, please use the provided Factory.")
                return
            }
            // Registers a handler under this request code in the map that onActivityResult reads,
            // so login results carrying that code reach it.
            val requestCode = com.facebook.appevents.m.a(1)
            manager.a.put(requestCode, com.facebook.login.r(loginManager, this))
            initialized = true
        }

        val messenger = binding.binaryMessenger
        LoginOperationSetup.setUp(LoginOperation.defaultValue, messenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        // Passing null unregisters this instance from the messenger.
        LoginOperationSetup.setUp(LoginOperation.defaultValue, messenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityHolder) {
        this.activityBinding = binding
        (binding as ActivityRef).addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        this.activityBinding?.let { (it as ActivityRef).removeActivityResultListener(this) }
        this.activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityHolder) {
        this.activityBinding = binding
        (binding as ActivityRef).addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        this.activityBinding?.let { (it as ActivityRef).removeActivityResultListener(this) }
        this.activityBinding = null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        // Handlers in this instance's map take precedence, and a hit consumes the result.
        val callback = callbackManager.a[requestCode] as com.facebook.internal.g?
        if (callback != null) {
            callback.a(data, resultCode)

            return true
        }

        // Fall back to the callbacks registered for all instances
        val staticCallback = synchronized(com.facebook.internal.h.b) {
            com.facebook.internal.h.c[requestCode] as com.facebook.internal.g?
        }
        if (staticCallback != null) {
            staticCallback.a(data, resultCode)

            return true
        }

        // Neither map had a handler, so the result is left for other listeners.
        return false
    }

    fun accessTokenSnapshot(): AccessTokenInfo? {
        val accessToken = com.facebook.appevents.f.q() ?: return null
        // Each timestamp is the Date's millisecond value multiplied by 1000, and the permission
        // collections are copied into lists.
        return AccessTokenInfo(
            token = accessToken.e,
            userId = accessToken.i_2,
            permissions = accessToken.b.toList(),
            declinedPermissions = accessToken.c.toList(),
            expiredPermissions = accessToken.d.toList(),
            expiresAt = accessToken.a.time.times(1000),
            dataAccessExpirationTime = accessToken.g.time
                .times(1000),
            lastRefreshTime = accessToken.j_2.time
                .times(
                    1000,
                ),
        )
    }

    fun currentProfile(): ProfileInfo? {
        val profile = com.facebook.k.f.u().c as Profile? ?: return null
        // No profile, or a profile without the value used as the name, yields null.
        val name = profile.a ?: return null
        val id = profile.b
        val firstName = profile.c
        val lastName = profile.d
        val linkUri = profile.e
        val accessToken = com.facebook.appevents.f.q()

        // Without a current token the current time is used, also scaled by 1000.
        val accessTokenExpiresAt =
            (accessToken?.g ?: Date()).time
                .times(1000)
        val picture = profile.g?.toString()

        return ProfileInfo(
            name,
            id,
            firstName,
            lastName,
            linkUri,
            accessTokenExpiresAt,
            picture,
            null,
        )
    }
}
