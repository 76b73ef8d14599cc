/*
 * Shows the account, game and notification settings as a list built only from ListView header
 * rows, and turns taps on them into edit dialogs, system pickers or service calls. Each row
 * carries its ITEM_ constant as its data object, and the click listener reads it back to decide
 * what to do. Server changes go through WordFeudService with one shared ServiceCallback, which
 * holds the activity weakly and touches views only while it is running. Avatar changes run as a
 * chain of activity results: a gallery pick, camera shot or Facebook picture feeds uCrop, whose
 * square output is uploaded and then shown. Notification settings are saved in onPause, which also
 * registers or unregisters push delivery.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.EmailDisplayFormatter;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.GetFacebookProfilePictureTask;
import com.ixnetor.wordfeud.service.GetPublicStatisticsAllowedTask;
import com.ixnetor.wordfeud.service.SetPublicStatisticsAllowedTask;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.service.notifications.FCMSupport;
import com.ixnetor.wordfeud.service.notifications.NotificationService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * Implements the listeners of the three edit dialogs and the avatar source dialog, which call back
 * into the onUsernameEdited, onEmailEdited, onPasswordEdited and onAvatarSourceSelected methods
 * below.
 */
public class SettingsActivity extends BaseActivity implements EditEmailDialog.EditEmailDialogListener,
		EditPasswordDialog.EditPasswordDialogListener, EditUsernameDialog.EditUsernameDialogListener,
		SelectAvatarSourceDialog.SelectAvatarSourceDialogListener
{
	private static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Row identifiers, passed as the data object of each list header and read back through
	 * getItemAtPosition in mOnItemClickListener; they only need to be distinct from each other.
	 */
	private static final int ITEM_USERNAME = 0;
	private static final int ITEM_EMAIL = 1;
	private static final int ITEM_PASSWORD = 2;
	private static final int ITEM_AVATAR = 3;
	private static final int ITEM_ENABLE_NOTIFICATIONS = 4;
	private static final int ITEM_ENABLE_VIBRATION = 5;
	private static final int ITEM_ENABLE_LIGHT = 6;
	private static final int ITEM_RINGTONE = 7;
	private static final int ITEM_DONATE = 8;
	private static final int ITEM_CONNECT_FACEBOOK = 9;
	private static final int ITEM_CONFIRM_PLAY = 10;
	private static final int ITEM_BLOCKED_USERS = 11;
	private static final int ITEM_ALLOW_PUBLIC_STATS = 12;
	private static final int ITEM_USE_DUMMY_DATA = 13;

	/**
	 * Pixel limit used both as the maximum crop output width and height and as the decode target
	 * in decodeBitmapFromUri.
	 */
	private static final int MAX_AVATAR_SIZE = 1024;

	private WordFeudSettings mSettings;
	private WordFeudService mService;
	private ListView mListView;
	private LayoutInflater mInflater;
	private ImageView mAvatarView;
	/**
	 * Row views kept so that click handling and service callbacks can later read or change their
	 * text and check boxes.
	 */
	private View mUsernameItem;
	private View mEmailItem;
	private View mConfirmPlayItem;
	private View mAllowPublicStatisticsItem;
	private View mEnableNotificationsItem;
	private View mEnableVibrationItem;
	private View mEnableLightItem;
	private View mRingtoneItem;
	/**
	 * Stays null when the user already had a Facebook profile while the list was built, since the
	 * row is then never added.
	 */
	private View mConnectToFacebookAccountItem;

	/**
	 * Kept so that choosing the camera source can dismiss the dialog before the camera is
	 * launched.
	 */
	private SelectAvatarSourceDialog mSelectAvatarDialog;
	/**
	 * Target file of the current camera capture, set in getPhotoFromCameraIntent and restored from
	 * saved state.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Set once the notifications check box is toggled in this activity instance; onPause only
	 * touches push registration when it is true.
	 */
	private boolean mHasNotificationSettingChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mSettings = getWordFeudSettings();
		mService = getWordFeudService();

		mListView = (ListView) findViewById(R.id.SettingsListView);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mInflater = getLayoutInflater();

		// Must run before any row field is read, because the row views are created there.
		populateListView();

		// The update is posted through runOnUiThread so the image view is touched on the main
		// thread whichever thread calls onDownloaded.
		WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback()
		{
			@Override
			public void onDownloaded(long id, final Bitmap avatar) {
				SettingsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setAvatarView(avatar);
					}
				});
			}
		};

		long userId = mSettings.getUserId();
		mService.invalidateAvatar(userId); // Make sure it is not cached.
		mService.getAvatar(userId, cb);

		// Shows a progress dialog until onDidReceivePublicStatsAllowed or an error handler
		// answers; until then the check box shows the locally stored value.
		updatePublicStatisticsAllowedSettingFromServer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (mImageCaptureUri != null) {
			// The camera app writes to this URI while this activity may be destroyed. Saving it
			// lets case REQUEST_CODE_PHOTO_FROM_CAMERA find the photo after a restore.
			outState.putString("mImageCaptureUri", mImageCaptureUri.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Only present when onSaveInstanceState saw a pending capture URI.
		String imageCaptureUriFromState = savedInstanceState.getString("mImageCaptureUri");
		if (imageCaptureUriFromState != null) {
			mImageCaptureUri = Uri.parse(imageCaptureUriFromState);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// While the screen is open the check box, not mSettings, holds the notification choice;
		// its state is written back on every pause.
		CheckBox checkBox = (CheckBox) mEnableNotificationsItem.findViewById(R.id.CheckBox);
		boolean enabled = checkBox.isChecked();
		mSettings.setBackgroundNotificationsEnabled(enabled);

		// Push registration changes only when the device supports FCM and the box was toggled.
		// Otherwise a disabled setting cancels NotificationService scheduling, which repeats on
		// every pause while notifications stay off, including when FCM is supported but nothing
		// changed.
		if (FCMSupport.isDeviceSupported(this) && mHasNotificationSettingChanged) {
			if (enabled) {
				FCMSupport.register(this);
			} else {
				FCMSupport.unregister();
			}
		} else if (!enabled) {
			NotificationService.cancelScheduling(this);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only OK results and uCrop errors are handled; cancelled or other results are dropped
		// here, including for request codes that would otherwise reach super.
		if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR)
		{
			// A uCrop error is routed by its result code so it lands in case UCrop.RESULT_ERROR
			// whatever the request code was; every other result is routed by request code.
			switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode)
			{
				case ActivityRequestCodes.REQUEST_CODE_PICK_PHOTO:
					try {
						// The picked content is copied into the cache dir and the local file URI
						// is handed to uCrop; an IOException while reading it shows an error
						// dialog instead of cropping.
						Uri localUri = copyToTemporaryFile(data.getData());
						cropAvatar(localUri);
					} catch (IOException e) {
						getDialogHandler().showException(e, false);
					}
					break;

				case ActivityRequestCodes.REQUEST_CODE_PHOTO_FROM_CAMERA: {
					// Relies on mImageCaptureUri surviving an activity restart through the saved
					// instance state.
					cropAvatar(mImageCaptureUri);
					break;
				}

				case ActivityRequestCodes.REQUEST_CODE_PICK_RINGTONE: {
					Uri uri= data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					mSettings.setRingtoneUri(uri);
					break;
				}
				case ActivityRequestCodes.REQUEST_CODE_CROP_PHOTO: {
					// The cropped PNG lives in the cache file named in cropAvatar; it is uploaded
					// first and only shown once the upload callback reports success.
					final Uri resultUri = UCrop.getOutput(data);
					FlurryAgent.logEvent("Upload_Avatar");
					uploadAvatar(resultUri);
					break;
				}
				case UCrop.RESULT_ERROR: {
					final Throwable error = UCrop.getError(data);
					getDialogHandler().showException(error, true);
					break;
				}
				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	/**
	 * Returns a file URI for a cache copy of the content at uri, so uCrop reads a local file. Both
	 * streams are closed quietly whether the copy finishes or throws.
	 */
	private Uri copyToTemporaryFile(Uri uri) throws IOException
	{
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = getUriInputStream(uri);
			// The temp name is avatar_, a generated part, then the URI's last path segment as
			// suffix; deleteOnExit marks it for removal when the VM exits.
			File tmpFile = File.createTempFile("avatar_", uri.getLastPathSegment(), getCacheDir());
			tmpFile.deleteOnExit();
			os = new FileOutputStream(tmpFile);
			byte[] buf = new byte[1024];
			// The copy stops at the first read that returns 0 or -1.
			for (int n = is.read(buf); n > 0; n = is.read(buf)) {
				os.write(buf, 0, n);
			}
			return Uri.fromFile(tmpFile);
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
	}

	private InputStream getUriInputStream(Uri uri) throws FileNotFoundException {
		return getContentResolver().openInputStream(uri);
	}

	/**
	 * Decodes the image in two passes over freshly opened streams: the first reads only the
	 * bounds, the second decodes with a sample size. Returns null if opening or closing a stream
	 * throws IOException.
	 */
	private Bitmap decodeBitmapFromUri(Uri uri)
	{
		Bitmap bitmap = null;
		InputStream is = null;
		try
		{
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
			o.inJustDecodeBounds = true;

			is = getUriInputStream(uri);
			BitmapFactory.decodeStream(is, null, o);

			// The new size we want to scale to
			final int REQUIRED_SIZE = MAX_AVATAR_SIZE;

			// Find the scale value.
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// scale grows by one for each halving that keeps both sides at or above
			// MAX_AVATAR_SIZE. For a 4000 by 3000 image, 2000 and 1500 both pass, so scale becomes
			// 2; the next halves, 1000 and 750, are below 1024, so the loop stops at 2. If bounds
			// decoding fails the sizes are -1, the first test breaks and scale stays 1.
			int scale = 1;
			while(true)
			{
				if(width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale++;
			}

			// The first stream was consumed by the bounds pass, so a new one is opened for the
			// real decode.
			is.close();
			is = getUriInputStream(uri);

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(is, null, o2);
		}
		catch (IOException e) {
			// Do nothing
		}
		finally
		{
			IOUtils.closeQuietly(is);
		}
		return bitmap;
	}

	/**
	 * Starts uCrop on imageUri with output to the fixed cache file croppedAvatarImage.png, so each
	 * crop overwrites the previous one. The result is square, at most MAX_AVATAR_SIZE on each
	 * side, PNG-compressed, and comes back to onActivityResult under REQUEST_CODE_CROP_PHOTO.
	 */
	private void cropAvatar(Uri imageUri)
	{
		Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "croppedAvatarImage.png"));
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.PNG);
		options.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_frame_stroke_width));
		options.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_grid_stroke_width));
		options.setToolbarTitle(getString(R.string.crop_heading));
		options.setToolbarColor(getResources().getColor(R.color.dark_header_bg));
		options.setStatusBarColor(getResources().getColor(R.color.black));
		// The first argument sets the scale tab's gestures; the rotation and aspect-ratio tabs get
		// none, and the bottom controls are hidden.
		options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.NONE);
		options.setHideBottomControls(true);
		UCrop uCrop = UCrop.of(imageUri, destinationUri)
			.withAspectRatio(1, 1)
			.withMaxResultSize(MAX_AVATAR_SIZE, MAX_AVATAR_SIZE)
			.withOptions(options);
        // Tablets open a UCropActivity subclass built from the same intent. Both paths report
        // under request code REQUEST_CODE_CROP_PHOTO.
        if (ActivityHelper.isTablet(this)) {
			Intent intent = uCrop.getIntent(this);
			intent.setClass(this, UCropActivityTablet.class);
			startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_CROP_PHOTO);
		} else {
			uCrop.start(this, ActivityRequestCodes.REQUEST_CODE_CROP_PHOTO);
		}
	}

	private Intent getPhotoFromCameraIntent() {
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name includes a timestamp so every capture gets its own file in external
		// storage. It is assigned before launch so that case REQUEST_CODE_PHOTO_FROM_CAMERA and
		// state saving can see it.
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"tmp_wordfeud_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		return takePhotoIntent;
	}

	/**
	 * Asks the system picker for notification sounds, offers the system default notification sound
	 * as the default entry and preselects the stored ringtone.
	 */
	private Intent getRingTonePickIntent() {
		Intent selectRingtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		selectRingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		selectRingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
		selectRingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, mSettings.getRingtoneUri());
		return selectRingtoneIntent;
	}

	/**
	 * Shows a progress dialog that MyAvatarUploadedCallback dismisses on success; the callback
	 * keeps uri so the new avatar is shown from the local file instead of being downloaded again.
	 */
	private void uploadAvatar(Uri uri)
	{
		showProgressDialog(true);
		mService.uploadAvatar(this, uri, new MyAvatarUploadedCallback(this, uri));
	}

	/**
	 * Extends ServiceCallback to reuse its weak activity reference and its connection, protocol
	 * and generic exception handlers, adding the upload outcomes.
	 */
	private static class MyAvatarUploadedCallback extends ServiceCallback implements WordFeudService.UploadAvatarCallback
	{
		private Uri mAvatar;

		public MyAvatarUploadedCallback(SettingsActivity activity, Uri avatar) {
			super(activity);
			mAvatar = avatar;
		}

		@Override
		public void onDidUploadAvatar() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				// Decodes the local cropped file, scales it and puts it into the avatar view.
				activity.setAvatar(mAvatar);
			}
		}

		@Override
		public void onAvatarFileSizeError() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(R.string.upload_error, R.string.avatar_file_size_error, true);
			}
		}

		@Override
		public void onAvatarImageSizeError() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(R.string.upload_error, R.string.avatar_image_size_error, true);
			}
		}

		@Override
		public void onInvalidAvatarImage() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(R.string.upload_error, R.string.invalid_avatar_image, true);
			}
		}
	}

	/**
	 * Section titles are added as non-selectable headers with no data, so they never reach the
	 * click switch.
	 */
	private void addHeaderItem(int header)
	{
		TextView headerView = (TextView) mInflater.inflate(R.layout.settings_list_item_header, null);
		headerView.setText(header);
		mListView.addHeaderView(headerView, null, false);
	}

	private View addSettingsItem(int header, int text, int id) {
		return addSettingsItem(getString(header), getString(text), id);
	}

	private View addSettingsItem(int header, String text, int id) {
		return addSettingsItem(getString(header), text, id);
	}

	/**
	 * A null text picks the single-line layout; the null check on SmallTextView covers a layout
	 * that has no such view.
	 */
	private View addSettingsItem(String header, String text, int id) {
		int i = text != null ? R.layout.setting_item : R.layout.setting_item_single_line;
		View view = mInflater.inflate(i, null);
		TextView headerView = (TextView) view.findViewById(R.id.LargeTextView);
		headerView.setText(header);
		TextView messageView = (TextView) view.findViewById(R.id.SmallTextView);
		if (messageView != null) {
			messageView.setText(text);
		}
		// The boxed id becomes the row's data object, which onItemClick reads back through
		// getItemAtPosition.
		mListView.addHeaderView(view, id, true);
		return view;
	}

	private View addCheckBoxSettingsItem(int header, int text, boolean checked, int id) {
		return addCheckBoxSettingsItem(getString(header), getString(text), checked, id);
	}

	private View addCheckBoxSettingsItem(String header, String text, boolean checked, int id)
	{
		View view = mInflater.inflate(R.layout.checkbox_setting_item, null);
		TextView headerView = (TextView) view.findViewById(R.id.LargeTextView);
		headerView.setText(header);
		TextView messageView = (TextView) view.findViewById(R.id.SmallTextView);
		messageView.setText(text);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setChecked(checked);
		mListView.addHeaderView(view, id, true);
		return view;
	}

	private View addAvatarItem()
	{
		// Unlike the other rows this inflates with the list as parent but unattached, so the
		// layout parameters from the XML are applied.
		View view = mInflater.inflate(R.layout.avatar_setting_item, mListView, false);
		mAvatarView = (ImageView) view.findViewById(R.id.AvatarImageView);
		mListView.addHeaderView(view, ITEM_AVATAR, true);
		return view;
	}

	private View addVersionItem()
	{
		View view = mInflater.inflate(R.layout.version_item, mListView, false);

		// Fill views. //
		TextView versionTextView = (TextView) view.findViewById(R.id.VersionTextView);
		// Formatted with Locale.US so the number keeps ASCII digits, giving text such as v1.2
		// (34).
		versionTextView.setText(String.format(Locale.US, "v%s (%d)", WordFeudConfig.VERSION_NAME, WordFeudConfig.VERSION_CODE));

		mListView.addHeaderView(view, null, false);
		return view;
	}

	private View addPlayerCreationItem()
	{
		View view = mInflater.inflate(R.layout.player_creation_item, mListView, false);

		// Fill views. //
		TextView longevityTextView = (TextView) view.findViewById(R.id.PlayerCreationTextView);
		// Uses the long, locale-dependent date style for the account creation date.
		String date = SimpleDateFormat.getDateInstance(DateFormat.LONG).format(mSettings.getUserCreationDate());
		longevityTextView.setText(getString(R.string.player_since_date, date));

		mListView.addHeaderView(view, null, false);
		return view;
	}

	/**
	 * Builds every row as a ListView header in display order: account, game options,
	 * notifications, a miscellaneous section only for non-full versions, the version line, and
	 * debug rows only when WordFeudConfig.DEBUG is set. Row views needed later are stored in
	 * fields.
	 */
	private void populateListView()
	{
		addHeaderItem(R.string.account);

		String username = mSettings.getUsername();
		EmailDisplayFormatter displayFormat = new EmailDisplayFormatter(mSettings.getEmail());
		mUsernameItem = addSettingsItem(R.string.change_username, username, ITEM_USERNAME);
		mEmailItem = addSettingsItem(R.string.change_email, displayFormat.emailToDisplay(), ITEM_EMAIL);
		addSettingsItem(R.string.set_password, "********", ITEM_PASSWORD);
		addAvatarItem();
		if (!userHasFacebookProfile()) {
			mConnectToFacebookAccountItem = addSettingsItem(R.string.connect_account_to_facebook, null, ITEM_CONNECT_FACEBOOK);
		}
		addPlayerCreationItem();
		boolean allowed = mSettings.isPublicStatsAllowed();
		mAllowPublicStatisticsItem = addCheckBoxSettingsItem(R.string.allow_public_statistics, R.string.allow_public_statistics_message, allowed, ITEM_ALLOW_PUBLIC_STATS);

		addHeaderItem(R.string.game_options);
		mConfirmPlayItem = addCheckBoxSettingsItem(getString(R.string.confirm_play), getString(R.string.confirm_play_description), mSettings.getConfirmPlay(), ITEM_CONFIRM_PLAY);
		addSettingsItem(R.string.blocked_users, null, ITEM_BLOCKED_USERS);

		addHeaderItem(R.string.notifications);
		boolean areNotificationsEnabled = mSettings.isBackgroundNotificationsEnabled();
		mEnableNotificationsItem = addCheckBoxSettingsItem(R.string.enable_notifications, R.string.enable_notifications_message, areNotificationsEnabled, ITEM_ENABLE_NOTIFICATIONS);
		mEnableVibrationItem = addCheckBoxSettingsItem(R.string.vibrate, R.string.vibrate_message, mSettings.isVibrationEnabled(), ITEM_ENABLE_VIBRATION);
		mEnableLightItem = addCheckBoxSettingsItem(R.string.notification_light, R.string.notification_light_message, mSettings.isLightEnabled(), ITEM_ENABLE_LIGHT);
		mRingtoneItem = addSettingsItem(R.string.notification_ringtone, R.string.notification_ringtone_message, ITEM_RINGTONE);
		// Greys out the vibration, light and ringtone rows when notifications start out disabled.
		setNotificationItemsEnabled(areNotificationsEnabled);

		if (!getWordFeudApplication().isFullVersion())
		{
			addHeaderItem(R.string.miscellaneous);
			addSettingsItem(R.string.donate_and_remove_ads, null, ITEM_DONATE);
		}

		addVersionItem();

		if (WordFeudConfig.DEBUG) {
			addHeaderItem(R.string.debug_settings_header);
			addSettingsItem(R.string.use_dummy_game_data, R.string.restart_to_disable_dummy_data, ITEM_USE_DUMMY_DATA);
		}

		// Setting an adapter, even null, makes the list wrap the headers in a
		// HeaderViewListAdapter so they are displayed; the list has no other rows.
		mListView.setAdapter(null);
	}

	/**
	 * Header rows return their data object from getItemAtPosition, so item is one of the ITEM_
	 * constants; section headers carry null but are not selectable, so they never arrive here.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			int item = (Integer) parent.getItemAtPosition(position);
			switch (item)
			{
				case ITEM_USERNAME:
					showEditUsernameDialog();
					break;
				case ITEM_EMAIL:
					showEditEmailDialog();
					break;
				case ITEM_PASSWORD:
					showEditPasswordDialog();
					break;
				case ITEM_AVATAR:
					// Without any app that handles image capture, the source dialog is skipped and
					// the gallery picker opens directly.
					if (cameraAppIsInstalledOnDevice()) {
						showSelectAvatarSourceDialog();
					} else {
						pickPhoto();
					}
					break;
				case ITEM_ENABLE_NOTIFICATIONS:
					// Flips the box at once but leaves saving and push registration to onPause.
					boolean enable = toggleCheckboxIn(mEnableNotificationsItem);
					setNotificationItemsEnabled(enable);
					mHasNotificationSettingChanged = true;
					break;
				case ITEM_ENABLE_VIBRATION:
					mSettings.setVibrationEnabled(toggleCheckboxIn(mEnableVibrationItem));
					break;
				case ITEM_ENABLE_LIGHT:
					mSettings.setLightEnabled(toggleCheckboxIn(mEnableLightItem));
					break;
				case ITEM_RINGTONE:
					// The picker opens only while the row is enabled, that is while notifications
					// are switched on.
					if (mRingtoneItem.isEnabled()) {
						pickRingTone();
					}
					break;
				case ITEM_DONATE:
					WordFeudApplication.launchFullVersionUrl(SettingsActivity.this);
					break;
				case ITEM_CONNECT_FACEBOOK: {
					logFacebookAssociationWithFlurryContext("Profile");
					connectAccountToFacebook(mAssociateFacebookUserCallback);
					break;
				}
				case ITEM_CONFIRM_PLAY:
					mSettings.setConfirmPlay(toggleCheckboxIn(mConfirmPlayItem));
					break;
				case ITEM_BLOCKED_USERS:
					showBlockedUsers();
					break;
				case ITEM_ALLOW_PUBLIC_STATS:
					// The box flips at once; the new value is stored locally only when the server
					// call reports success.
					setAllowsPublicStatistics(toggleCheckboxIn(mAllowPublicStatisticsItem));
					break;
				case ITEM_USE_DUMMY_DATA:
					useDummyData();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * After the base callback has handled the association, the connect row is removed, but only
	 * while the activity is running.
	 */
	private WordFeudService.AssociateFacebookUserCallback mAssociateFacebookUserCallback = new DefaultAssociateFacebookUserCallback(this) {
		@Override
		public void onAssociationMade(String accessToken, long accessExpires) {
			super.onAssociationMade(accessToken, accessExpires);
			if (SettingsActivity.this.isRunning()) {
				removeConnectToFacebookAccountItem();
			}
		}
	};

	/**
	 * Scales the decoded image to the service's square avatar size before it is rounded for
	 * display.
	 */
	private void setAvatar(Uri uri)
	{
		int avatarSize = mService.getAvatarSize();
		Bitmap bitmap = Bitmap.createScaledBitmap(decodeBitmapFromUri(uri), avatarSize, avatarSize, true);
		setAvatarView(bitmap);
	}

	private void setAvatarView(Bitmap avatar)
	{
		Bitmap roundedAvatar = BitmapUtils.getRoundedCornerBitmap(avatar);
		mAvatarView.setImageBitmap(roundedAvatar);
	}

	private void showEditUsernameDialog()
	{
		EditUsernameDialog dialog = new EditUsernameDialog();
		dialog.show(getSupportFragmentManager(), "edit_username");
	}

	@Override
	public void onUsernameEdited(String newUsername)
	{
		// onDidSetUsername dismisses the progress dialog and writes the returned name into the
		// row.
		mService.setUsername(newUsername, mCallback);
		showProgressDialog(true);
	}

	private void showEditEmailDialog()
	{
		EditEmailDialog dialog = new EditEmailDialog();
		dialog.show(getSupportFragmentManager(), "edit_email");
	}

	@Override
	public void onEmailEdited(String newEmail)
	{
		// onDidSetEmail shows the address returned by the service directly, not through
		// EmailDisplayFormatter as populateListView does.
		mService.setEmail(newEmail, mCallback);
		showProgressDialog(true);
	}

	private void showEditPasswordDialog()
	{
		EditPasswordDialog dialog = new EditPasswordDialog();
		dialog.show(getSupportFragmentManager(), "edit_password");
	}

	@Override
	public void onPasswordEdited(String newPassword)
	{
		// onDidSetPassword only dismisses the dialog; the row keeps its fixed mask.
		mService.setPassword(newPassword, mCallback);
		showProgressDialog(true);
	}

	private void showSelectAvatarSourceDialog()
	{
		mSelectAvatarDialog = new SelectAvatarSourceDialog();
		mSelectAvatarDialog.setWordFeudSettings(mSettings);
		mSelectAvatarDialog.show(getSupportFragmentManager(), "select_avatar_source");
	}

	@Override
	public void onAvatarSourceSelected(SelectAvatarSourceDialog.AvatarSource source)
	{
		// Only the Camera branch dismisses the source dialog here, before checking storage,
		// because the capture file goes to external storage.
		if (source == SelectAvatarSourceDialog.AvatarSource.Facebook) {
			getProfilePictureFromFacebook();
		} else if (source == SelectAvatarSourceDialog.AvatarSource.Camera) {
			if (mSelectAvatarDialog != null) {
				mSelectAvatarDialog.dismiss();
			}
			if (isExternalStorageAvailable()) {
				takePhotoWithCamera();
			} else {
				Toast.makeText(this, getString(R.string.please_insert_sd_card), Toast.LENGTH_LONG).show();
			}
		} else if (source == SelectAvatarSourceDialog.AvatarSource.File) {
			pickPhoto();
		}
	}

	/**
	 * When a Facebook login is required it connects first and calls itself again from
	 * onAssociationMade; once logged in it asks the service to fetch the picture into the app
	 * cache dir, and onProfilePictureFetched passes it to cropAvatar. Error code 190 in
	 * onFacebookError also re-enters here.
	 */
	private void getProfilePictureFromFacebook()
	{
		if (mFacebookFacade.mustLogInToFacebook())
		{
			WordFeudService.AssociateFacebookUserCallback callback = new DefaultAssociateFacebookUserCallback(SettingsActivity.this) {
				@Override
				public void onAssociationMade(String accessToken, long accessExpires) {
					super.onAssociationMade(accessToken, accessExpires);
					getProfilePictureFromFacebook();
				}
			};
			connectAccountToFacebook(callback);
		} else {
			showProgressDialog(false);
			mService.getFacebookProfilePicture(getApplication().getCacheDir(), mCallback);
		}
	}

	private boolean isExternalStorageAvailable()
	{
		// Only MEDIA_MOUNTED counts; a read-only mount is treated as unavailable.
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	private void pickPhoto()
	{
		// ACTION_GET_CONTENT lets any content provider supply the image; onActivityResult copies
		// it locally before cropping.
		Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		pickPhotoIntent.setType("image/*");
		startActivityForResult(pickPhotoIntent, ActivityRequestCodes.REQUEST_CODE_PICK_PHOTO);
	}

	private void takePhotoWithCamera()
	{
		Intent i = getPhotoFromCameraIntent();
		startActivityForResult(i, ActivityRequestCodes.REQUEST_CODE_PHOTO_FROM_CAMERA);
	}

	private void pickRingTone()
	{
		Intent i = getRingTonePickIntent();
		startActivityForResult(i, ActivityRequestCodes.REQUEST_CODE_PICK_RINGTONE);
	}

	/**
	 * Switches the three rows that only matter while notifications are on.
	 */
	void setNotificationItemsEnabled(boolean enabled)
	{
		setItemEnabled(mEnableVibrationItem, enabled);
		setItemEnabled(mEnableLightItem, enabled);
		setItemEnabled(mRingtoneItem, enabled);
	}

	/**
	 * The TextViews are disabled too so their text greys out; a row without a check box skips that
	 * step.
	 */
	private void setItemEnabled(View view, boolean enabled)
	{
		TextView largeText = (TextView) view.findViewById(R.id.LargeTextView);
		TextView smallText = (TextView) view.findViewById(R.id.SmallTextView);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		view.setEnabled(enabled);
		largeText.setEnabled(enabled);
		smallText.setEnabled(enabled);
		if (checkBox != null) {
			checkBox.setEnabled(enabled);
		}
	}

	/**
	 * Flips the box in code, since the click goes to the row, and returns the new state.
	 */
	private boolean toggleCheckboxIn(View view)
	{
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.toggle();
		return checkBox.isChecked();
	}

	private void showBlockedUsers() {
		startActivity(new Intent(this, BlockedUsersActivity.class));
	}

	protected void removeConnectToFacebookAccountItem() {
		mListView.removeHeaderView(mConnectToFacebookAccountItem);
	}

	/**
	 * Runs the service's dummy-data switch on a background thread; onPostExecute runs on the main
	 * thread and closes the progress dialog opened just before execute.
	 */
	private void useDummyData()
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				getWordFeudService().useDummyData();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				dismissProgressDialog();
			}
		};
		showProgressDialog(false);
		task.execute();
	}

	private boolean cameraAppIsInstalledOnDevice() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// MATCH_DEFAULT_ONLY limits the match to activities accepting CATEGORY_DEFAULT, as
		// startActivity would need.
		return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
	}

	private void updatePublicStatisticsAllowedSettingFromServer() {
		showProgressDialog(false);
		mService.getPublicStatisticsAllowed(mCallback);
	}

	private void setAllowsPublicStatistics(boolean allow) {
		showProgressDialog(false);
		mService.setPublicStatisticsAllowed(allow, mCallback);
	}

	/**
	 * One instance shared by the username, email, password, public-statistics and Facebook picture
	 * requests.
	 */
	private ServiceCallback mCallback = new ServiceCallback(this);

	/**
	 * Holds the activity weakly so a pending request does not keep a finished activity reachable;
	 * each handler reads it back and acts only if it still exists and isRunning reports true.
	 */
	private static class ServiceCallback implements WordFeudService.SetUsernameCallback, WordFeudService.SetEmailCallback,
			WordFeudService.SetPasswordCallback, GetPublicStatisticsAllowedTask.GetPublicStatisticsAllowedCallback,
			SetPublicStatisticsAllowedTask.SetPublicStatisticsAllowedCallback,
			GetFacebookProfilePictureTask.GetFacebookProfilePictureCallback
	{
		protected final WeakReference<SettingsActivity> mActivity;

		ServiceCallback(SettingsActivity activity) {
			mActivity = new WeakReference<SettingsActivity>(activity);
		}

		@Override
		public void onDidSetUsername(String username) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				// Shows the username returned by the service in the row's subtitle.
				TextView view = (TextView) activity.mUsernameItem.findViewById(R.id.SmallTextView);
				view.setText(username);
			}
		}

		@Override
		public void onUsernameTaken() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(R.string.username_taken, R.string.username_taken_message, true);
			}
		}

		@Override
		public void onInvalidUsername(String message) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(activity.getString(R.string.invalid_username), message, true);
			}
		}

		@Override
		public void onDidSetEmail(String email) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				TextView view = (TextView) activity.mEmailItem.findViewById(R.id.SmallTextView);
				view.setText(email);
			}
		}

		@Override
		public void onInvalidEmail(String message) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(activity.getString(R.string.invalid_email), message, true);
			}
		}

		@Override
		public void onEmailTaken() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(R.string.email_taken, R.string.change_email_already_taken_message, true);
			}
		}

		@Override
		public void onDidSetPassword() {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
			}
		}

		@Override
		public void onInvalidPassword(String message) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showOk(activity.getString(R.string.invalid_password), message, true);
			}
		}

		@Override
		public void onDidReceivePublicStatsAllowed(boolean publicStatisticsAllowed) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				// The server value overrides both the stored setting and the check box state set
				// from it in populateListView.
				activity.mSettings.setPublicStatsAllowed(publicStatisticsAllowed);
				CheckBox checkBox = (CheckBox) activity.mAllowPublicStatisticsItem.findViewById(R.id.CheckBox);
				checkBox.setChecked(publicStatisticsAllowed);
			}
		}

		@Override
		public void onDidSetPublicStatisticsAllowed(boolean publicStatisticsAllowed) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				// The click already flipped the check box, so only the stored value changes here.
				activity.mSettings.setPublicStatsAllowed(publicStatisticsAllowed);
			}
		}

		@Override
		public void onConnectionException(ConnectionException e) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showConnectionException(e, true);
			}
		}

		@Override
		public void onProtocolException(ProtocolException e) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showProtocolError(e, true);
			}
		}

		@Override
		public void onException(Exception e) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showException(e, true);
			}
		}

		@Override
		public void onProfilePictureFetched(Uri uri) {
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.dismissProgressDialog();
				activity.cropAvatar(uri);
			}
		}

		@Override
		public void onFacebookError(FacebookRequestError error)
		{
			SettingsActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				// 190: the Facebook access token is invalid, so log in again and retry.
				if (error.getErrorCode() == 190) {
					activity.dismissProgressDialog();
					activity.getProfilePictureFromFacebook();
				} else {
					// The title falls back to a generic Facebook error text; the message tries the
					// user message, then the recovery message, then a generic unexpected-error
					// text.
					String title = error.getErrorUserTitle();
					if (title == null) {
						title = activity.getString(R.string.facebook_error);
					}
					String message = error.getErrorUserMessage();
					if (message == null) {
						message = error.getErrorRecoveryMessage();
					}
					if (message == null) {
						message = activity.getString(R.string.unexpected_error);
					}
					activity.getDialogHandler().showOk(title, message, true);
				}
			}
		}
	}
}
