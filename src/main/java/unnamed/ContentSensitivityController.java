package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * This handles control over the content sensitivity of a FlutterView, more particularly if it must
 * hide or show content-unsafe user interface elements.
 */
public final class ContentSensitivityController {
  public final int viewId;

  public final SensitiveContentChannel viewController;

  public Activity activity;

  public ContentSensitivityController(
      int viewId, HostActivity executableProvider, SensitiveContentChannel viewController) {
    this.activity = executableProvider;
    this.viewId = viewId;
    this.viewController = viewController;
    this.viewController.controller = this;
  }

  // Return a #getContentSensitivity-compliant int describing the content's sensitivity.
  public int getContentSensitivity() {
    // View.getContentSensitivity only exists from API 35 (VANILLA_ICE_CREAM). Older releases
    // report not-sensitive without looking the view up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      View v = activity.findViewById(viewId);
      if (v != null) {
        return v.getContentSensitivity();
      } else {
        CoroutineLogger.reportError(TextJoiner.surround(viewId, "FlutterView with ID ", "not found"));
        // A missing view is logged and reported as AUTO instead of throwing, so callers always get
        // a valid constant.
        return View.CONTENT_SENSITIVITY_AUTO;
      }
    } else {
      return View.CONTENT_SENSITIVITY_NOT_SENSITIVE; // No-op on earlier Android versions.
    }
  }

  // Set the FlutterView's content sensitivity.
  public void setContentSensitivity(int contentSensitivity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      View v = activity.findViewById(viewId);
      if (v != null) {
        // Writes and invalidates only when the value differs, so repeating the current value
        // triggers no redraw.
        if (v.getContentSensitivity() != contentSensitivity) {
          v.setContentSensitivity(contentSensitivity);
          v.invalidate();
        }
      } else {
        CoroutineLogger.reportError(TextJoiner.surround(viewId, "FlutterView with ID ", "not found"));
      }
    } else {
      // On older releases nothing is changed; callers are expected to check support before
      // setting.
      CoroutineLogger.reportFailure(
          "isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }
  }
}
