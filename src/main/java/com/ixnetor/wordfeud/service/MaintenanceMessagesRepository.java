/*
 * Storage for maintenance messages already received, so the notifier can skip repeats or delete
 * one to receive it again.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.MaintenanceMessage;

public interface MaintenanceMessagesRepository {
    void save(MaintenanceMessage maintenanceMessageFromServer);
    boolean contains(MaintenanceMessage maintenanceMessage);
    void delete(MaintenanceMessage maintenanceMessageFromServer);
}
