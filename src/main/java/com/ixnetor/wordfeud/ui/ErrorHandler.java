package com.ixnetor.wordfeud.ui;

/**
 * Interface for reacting to exceptions.
 */
public interface ErrorHandler {
	/**
	 * DefaultProtocolListener calls this with a ProtocolException built from the server message.
	 */
	void handleError(Exception e);
}
