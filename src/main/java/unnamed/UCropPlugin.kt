/*
 * Delivers results from the crop activity back to a pending callback. Engine attachment registers
 * this object as the handler on the messenger, and detachment clears it. Activity binding adds or
 * removes it as a result listener, so results arrive only while an activity is attached.
 */
package unnamed

import android.content.Intent
import com.yalantis.ucrop.UCrop

class UCropPlugin : FlutterPlugin, ActivityAware, ActivityResultListener,
    DefaultsHolder {
    var activityBinding: ActivityHolder? = null
    var resultCallback: ResultCallback? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == UCrop.REQUEST_CROP) {
            // A crop result with no pending callback is still consumed; the callback is cleared
            // before it is invoked, so it fires at most once per request.
            val cb = resultCallback ?: return true
            resultCallback = null
            if (resultCode == UCrop.RESULT_ERROR) {
                // The error message comes from the result intent, falling back to fixed text when
                // there is no intent or no error.
                val cropError = data?.let { UCrop.getError(it) }
                val message = cropError?.message ?: "Unknown UCrop error"
                val error = PluginError(
                    code = "crop_error",
                    message = message
                )
                val result = ErrorResult(error)
                cb.invoke(Failure(result))
                return true
            }
            // The path is null when the intent or its output URI is missing.
            val path = data?.let { UCrop.getOutput(it)?.path }
            cb.invoke(Failure(path))
            return true
        }
        // Other request codes are left for other listeners.
        return false
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        DefaultsHolderSetup.setUp(DefaultsHolder.defaultValue, binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        DefaultsHolderSetup.setUp(DefaultsHolder.defaultValue, binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityHolder) {
        activityBinding = binding
        (binding as ActivityRef).addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.let { (it as ActivityRef).removeActivityResultListener(this) }
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityHolder) {
        activityBinding = binding
        (binding as ActivityRef).addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.let { (it as ActivityRef).removeActivityResultListener(this) }
        activityBinding = null
    }
}
