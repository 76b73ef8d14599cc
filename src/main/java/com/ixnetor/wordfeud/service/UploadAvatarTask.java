/*
 * Uploads an avatar image from a content URI. performTask reads the URI's bytes and Base64-encodes
 * them into a string, then sends it with the login retry, calling invalidateAvatar for the user's
 * id after each attempt. If reading or encoding fails, the task returns without any request,
 * mResponse stays null and runCallback reports nothing. Otherwise runCallback maps file_size,
 * invalid_image and image_size errors to their callbacks and anything else to a protocol error.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

public class UploadAvatarTask extends CallbackTask {
	
	private Uri mBitmapUri;
	private WordFeudService.UploadAvatarCallback mCallback;
	private WebFeudClient.WebFeudResponse mResponse;
	private final Context mContext;

	public UploadAvatarTask(Context context, Uri bitmapUri, WordFeudService service, WordFeudService.UploadAvatarCallback callback) {
		super(service, callback);
		mContext = context;
		mBitmapUri = bitmapUri;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		ByteArrayOutputStream buffer = null;
		Base64OutputStream base64 = null;
		InputStream is = null;
		String data;
		try {
			buffer = new ByteArrayOutputStream(32768);
			base64 = new Base64OutputStream(buffer, Base64.DEFAULT);
			is = mContext.getContentResolver().openInputStream(mBitmapUri);
			int len = 0;
			byte[] tmp = new byte[1024];
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
			while ((len = is.read(tmp)) != -1) {
				base64.write(tmp, 0, len);
			}
			// Closing the encoder writes its pending bytes and padding into the buffer
			base64.close();
			// Base64 output uses only ASCII characters, so decoding the buffer as ASCII gives the
			// encoded text exactly.
			data = buffer.toString("ascii");
		}
		catch (IOException e) {
			Utils.debugFail("UploadAvatar", "streamcrap", e);
			return;
		}
		finally {
			// closeQuietly ignores nulls and close errors, so cleanup works whichever step failed.
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(base64);
			IOUtils.closeQuietly(buffer);
		}
		do {
			mResponse = mService.getClient().uploadAvatar(data);
			// Runs on every attempt, whatever the response.
			mService.invalidateAvatar(mService.getSettings().getUserId());
		} while (maybeLogin(mResponse));
	}

	@Override
	protected void runCallback() {
		if (mCallback != null && mResponse != null) {
			if (mResponse.isSuccess()) {
				mCallback.onDidUploadAvatar();
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("file_size")) {
					mCallback.onAvatarFileSizeError();
				} else if (errorType.equals("invalid_image")) {
					mCallback.onInvalidAvatarImage();
				} else if (errorType.equals("image_size")) {
					mCallback.onAvatarImageSizeError();
				} else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}

}
