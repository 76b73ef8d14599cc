/*
 * Checked exception that adds no fields or behaviour to Exception.
 */
package com.ixnetor.wordfeud.facebook;

public class FacebookCommunicationException extends Exception {
}
