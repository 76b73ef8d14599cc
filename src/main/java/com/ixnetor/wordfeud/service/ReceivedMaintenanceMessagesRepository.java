/*
 * Records which maintenance messages have been received as message ids stored in the settings,
 * keeping at most five. Each operation reads the stored ids into a FIFO queue, changes it, and
 * writes the whole array back. Apart from the settings, this object holds no state.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.MaintenanceMessage;

import java.util.LinkedList;
import java.util.Queue;

public class ReceivedMaintenanceMessagesRepository implements MaintenanceMessagesRepository {
    /**
     * Upper bound on the ids that save keeps.
     */
    private static final int FIVE = 5;
    private WordFeudSettings mSettings;

    public ReceivedMaintenanceMessagesRepository(WordFeudSettings settings) {
        this.mSettings = settings;
    }

    @Override
    public boolean contains(MaintenanceMessage message) {
        String messageId = String.valueOf(message.getId());
        return storedMessagesIdsAsQueue().contains(messageId);
    }

    private Queue<String> storedMessagesIdsAsQueue() {
        Queue<String> storedMessagesIds = new LinkedList<String>();
        for (String receivedMessageId : mSettings.getReceivedMaintenanceMessagesIds()) {
            storedMessagesIds.add(receivedMessageId);
        }
        return storedMessagesIds;
    }

    @Override
    public void save(MaintenanceMessage message) {
        Queue<String> storedMessagesIds = storedMessagesIdsAsQueue();
        // Ids are compared as decimal strings, and save does not check for an existing copy, so
        // saving one message twice stores its id twice.
        storedMessagesIds.add(String.valueOf(message.getId()));
        keep(FIVE, storedMessagesIds);
        save(storedMessagesIds);
    }

    // drops the oldest ids until at most toKeep remain
    private void keep(int toKeep, Queue<String> storedMessagesIds) {
        // For example, six ids after adding a new one with toKeep 5 means one poll, which drops
        // the first and oldest id.
        for (int i = storedMessagesIds.size(); i > toKeep; i--) {
            storedMessagesIds.poll();
        }
    }

    private void save(Queue<String> storedMessagesIds) {
        mSettings.setReceivedMaintenanceMessagesIds(
                storedMessagesIds.toArray(new String[storedMessagesIds.size()])
        );
    }

    @Override
    public void delete(MaintenanceMessage maintenanceMessageFromServer) {
        Queue<String> storedMessagesIds = storedMessagesIdsAsQueue();
        String messageId = String.valueOf(maintenanceMessageFromServer.getId());
        // Only the first matching id is removed; an unknown id leaves the list unchanged, but it
        // is still written back.
        storedMessagesIds.remove(messageId);
        save(storedMessagesIds);
    }
}
