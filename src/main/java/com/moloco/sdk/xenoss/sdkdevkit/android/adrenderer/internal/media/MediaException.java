package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

/**
 * Missing from the tree: a failure of the media itself, as MediaErrorMapper tells it apart from I/O errors.
 */
public class MediaException extends Exception {
}
