/*
 * Base for the service's background tasks, each run as a Runnable. run calls performTask on the
 * calling thread, then posts notifyListeners to the main thread through the service; any exception
 * instead posts handleException there. Subclasses wrap requests in a do/while on maybeLogin, which
 * allows one auto login per task instance, shared by every request the task makes, including those
 * in retrieveGame. The failure cause maybeLogin records is read later through
 * getAutoLoginFailureCause.
 */
package com.ixnetor.wordfeud.service;

import android.os.SystemClock;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaskBase implements Runnable {
	
	/**
	 * Auto logins left for this task; starting at 1 allows at most one, so a second login_required
	 * ends the caller's loop.
	 */
	private int mLoginAttempts = 1;
	/**
	 * Null until maybeLogin tries a login; a failed login whose error is neither wrong_password
	 * nor facebook_comm_error does not set it.
	 */
	private AutoLoginFailureCause mAutoLoginFailureCause;
	protected final WordFeudService mService;
	
	public TaskBase(WordFeudService service) {
		mService = service;
	}
	
	@Override
	public void run() {
		try {
			performTask();
			notifyListenersOnMainThread();
		} catch (final Exception e) {
			if (WordFeudConfig.DEBUG) {
				Log.e(getClass().getName(), e.getMessage(), e);
			}
			handleExceptionOnMainThread(e);
		}
	}
	
	protected void notifyListenersOnMainThread() {
		mService.runOnMainThread(new Runnable() { @Override public void run() {
			notifyListeners();
		}});
	}
	
	private void handleExceptionOnMainThread(final Exception e) {
		mService.runOnMainThread(new Runnable() { @Override public void run() {
			handleException(e);
		}});
	}
	
	/**
	 * Rethrows in order to dispatch by type: connection failures and JSON or protocol errors go to
	 * their service notifications, and anything else goes to Utils.debugFail.
	 */
	protected void handleException(Exception e) {
		try {
			throw e;
		}
		catch (ConnectionException ex) {
			mService.notifyConnectionException(ex);
		}
		catch (JSONException | ProtocolException ex) {
			mService.notifyProtocolError(ex.toString());
		}
		catch (Exception ex) {
			Utils.debugFail(getClass().getName(), "unexpected exception", ex);
		}
	}
	
	protected void notifyUnexpectedErrorType(String errorType, String errorMessage) {
		mService.notifyProtocolError("Unexpected error type: " + errorType + "\nMessage;\n" + errorMessage);
	}
	
	/**
	 * Tries auto login on "login_required" errors.
	 * @return true if login on "login_required" was performed and the original request should be tried again
	 */
	protected boolean maybeLogin(WebFeudClient.WebFeudResponse response) throws JSONException, ConnectionException {
		if (!response.isSuccess() 
			&& response.getErrorType().equals("login_required") 
			&& mLoginAttempts > 0) 
		{
			--mLoginAttempts;
			WebFeudClient.WebFeudResponse loginResponse = mService.performLoginByIdOrFacebook();
			if (loginResponse.isSuccess()) {
				mAutoLoginFailureCause = AutoLoginFailureCause.NO_ERROR;
				return true;
			} else {
				String error = loginResponse.getErrorType();
				if (error.equals("wrong_password")) {
					mAutoLoginFailureCause = AutoLoginFailureCause.WRONG_PASSWORD;
				}
				if (error.equals("facebook_comm_error")) {
					mAutoLoginFailureCause = AutoLoginFailureCause.FACEBOOK_COMM_ERROR;
				}
				// After a failed login it waits one second, then returns false so the caller keeps
				// the login_required response.
				SystemClock.sleep(1000L);
			}
		}
		return false;
	}
	
	public AutoLoginFailureCause getAutoLoginFailureCause() {
		return mAutoLoginFailureCause;
	}
	
	/**
	 * Returns the service's cached game, or fetches it with the login retry, builds it from the
	 * "game" object and adds it to the service; a failed fetch is raised as a ConnectionException
	 * carrying the error type and message.
	 */
	protected Game retrieveGame(long gameId) throws ConnectionException, JSONException, ProtocolException {
		Game game = mService.getGame(gameId);
		if (game == null) {
			WebFeudClient.WebFeudResponse resp = null;
			do {
				resp = mService.getClient().getGame(gameId);
			} while (maybeLogin(resp));
			if (resp.isSuccess()) {
				JSONObject jsonContent = resp.getContent();
				JSONObject gameData = jsonContent.getJSONObject("game");
				game = mService.createGameFromJson(gameData);
				mService.addGame(game);
			} else {
				throw new ConnectionException(new Exception("Could not fetch game with id " + gameId + ": " + resp.getErrorType() + ": " + resp.getErrorMessage()));
			}
		}
		return game;
	}
	
	protected abstract void notifyListeners();
	protected abstract void performTask() throws ConnectionException, JSONException, ProtocolException;
}
