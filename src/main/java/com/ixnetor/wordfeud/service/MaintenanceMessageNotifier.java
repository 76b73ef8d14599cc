package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.MaintenanceMessage;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

/**
 * Uses a {@link MaintenanceMessagesRepository} to keep track of which
 * {@link MaintenanceMessage}s have already been received.
 * <p/>
 * New messages that are applicable for the installed version of the app
 * are passed to the specified {@link MaintenanceMessageListener}.
 * <p/>
 * If the message cannot be shown to the user, call
 * {@link #unableToShowMessageToUser(MaintenanceMessage)} so it
 * will be received again.
 */
public class MaintenanceMessageNotifier extends CallbackTask {

    private WordFeudService mService;
    private MaintenanceMessage mNewMaintenanceMessage;
    private MaintenanceMessageListener mListener;
    private MaintenanceMessagesRepository mReceivedMessagesStorage;
    private String mInstalledVersion;

    public MaintenanceMessageNotifier(
            WordFeudService wordFeudService,
            MaintenanceMessagesRepository receivedMessagesStorage,
            MaintenanceMessageListener newMaintenanceMessageListener,
            String installedVersion)
    {
        // Java requires super first, so it runs before the null checks; a null argument still ends
        // in IllegalArgumentException.
        super(wordFeudService, newMaintenanceMessageListener);
        if (wordFeudService == null
                || receivedMessagesStorage == null
                || newMaintenanceMessageListener == null
                || installedVersion == null)
        {
            throw new IllegalArgumentException();
        }
        mService = wordFeudService;
        mListener = newMaintenanceMessageListener;
        mReceivedMessagesStorage = receivedMessagesStorage;
        mInstalledVersion = installedVersion;
    }

    /**
     * Checks the server-side for a new message. A message that has not been
     * received before and is applicable for the installed version is remembered
     * and kept until the listener is notified.
     *
     * @throws ProtocolException if the server sent invalid data
     * @throws JSONException if the response could not be parsed
     * @throws ConnectionException if there was some network problem
     */
    public void checkForNewMessage() throws ConnectionException, ProtocolException, JSONException {
        // Errors from the inner task are forwarded to this notifier's listener, so callers see
        // them as this notifier's own.
        WordFeudService.GetLatestMaintenanceMessageCallback callback =
                new WordFeudService.GetLatestMaintenanceMessageCallback()
                {
                    @Override
                    public void onProtocolException(ProtocolException exception) {
                        mListener.onProtocolException(exception);
                    }

                    @Override
                    public void onException(Exception exception) {
                        mListener.onException(exception);
                    }

                    @Override
                    public void onConnectionException(ConnectionException exception) {
                        mListener.onConnectionException(exception);
                    }

                    @Override
                    public void onSuccess(MaintenanceMessage maintenanceMessageFromServer) {
                        // A message counts as received as soon as it is fetched, before the
                        // listener sees it; if showing it fails, unableToShowMessageToUser must
                        // undo this.
                        if (!hasAlreadyReceived(maintenanceMessageFromServer)
                                && maintenanceMessageFromServer.isApplicableForInstalledVersion(mInstalledVersion))
                        {
                            MaintenanceMessageNotifier.this.remember(maintenanceMessageFromServer);
                            // Only one pending message is held; another new message found before
                            // notification overwrites it.
                            mNewMaintenanceMessage = maintenanceMessageFromServer;
                        }
                    }
                };

        // fetch the latest message synchronously
        GetLatestMaintenanceMessageTask task = new GetLatestMaintenanceMessageTask(
                mService,
                callback);
        // When this returns, mNewMaintenanceMessage is set if a new applicable message arrived.
        task.run();
    }

    private boolean hasAlreadyReceived(MaintenanceMessage maintenanceMessageFromServer) {
        return mReceivedMessagesStorage.contains(maintenanceMessageFromServer);
    }

    private void remember(MaintenanceMessage maintenanceMessageFromServer) {
        mReceivedMessagesStorage.save(maintenanceMessageFromServer);
    }

    public void unableToShowMessageToUser(MaintenanceMessage maintenanceMessageFromServer) {
        // Deleting makes hasAlreadyReceived false again, so the next check delivers the same
        // message.
        mReceivedMessagesStorage.delete(maintenanceMessageFromServer);
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        checkForNewMessage();
    }

    @Override
    protected void runCallback() {
        // The listener is called only when a new message was found; other runs are silent.
        if (newMaintenanceMessage()) {
            notifyListeners();
        }
    }

    private boolean newMaintenanceMessage() {
        return mNewMaintenanceMessage != null;
    }

    private void notifyListeners() {
        mListener.onNewMaintenanceMessage(this, mNewMaintenanceMessage);
        // Cleared after notifying so a later run without a new message does not repeat it.
        mNewMaintenanceMessage = null;
    }
}
