/*
 * Callback that receives the notifier and each newly received maintenance message, along with the
 * generic error callbacks it inherits.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.MaintenanceMessage;

public interface MaintenanceMessageListener extends WordFeudService.GenericCallback {
    void onNewMaintenanceMessage(
        MaintenanceMessageNotifier notifier,
        MaintenanceMessage newMaintenanceMessage);
}
