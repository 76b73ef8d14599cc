package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Friend list adapter; subclasses supply the name, a cached avatar and a background avatar loader.
 */
public abstract class AbstractFriendAdapter<T> extends ArrayAdapter<T> { 
	private static final ExecutorService sAvatarExecutor = Executors.newSingleThreadExecutor();
	private LayoutInflater mLayoutInflater;
	private ExecutorService mExecutor;
	private int mBitmapSize;
	
	public AbstractFriendAdapter(Context context, int textViewResourceId, LayoutInflater layoutInflater, int bitmapSize) { 
		super(context, textViewResourceId); 
		
		this.mLayoutInflater = layoutInflater;
		// A single worker thread, shared by all adapters, runs avatar loads one at a time, in the order rows request them.
		this.mExecutor = sAvatarExecutor;
		this.mBitmapSize = bitmapSize;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		return getFriendView(position, convertView); 
	}

	protected LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}
	
	private View getFriendView(int position, View convertView) {
		// Inflate the view if need be
		if (convertView == null) {
			// Recycled rows are never re-inflated, so this must return the same value every time
			// or reused rows get the wrong layout.
			int layoutResId = shouldShowPlayerInfoButton() ? R.layout.friend_entry_with_playerinfo : R.layout.friend_entry; 
			convertView = mLayoutInflater.inflate(layoutResId, null);
			// The tag is created once per inflated row and survives recycling, so a later bind can
			// reach the previous bind's load.
			convertView.findViewById(R.id.AvatarImageView).setTag(new AvatarViewTag());
			
			if (shouldShowPlayerInfoButton()) {
				ImageView playerInfoImageView = (ImageView) convertView.findViewById(R.id.PlayerInfoImageView);
				setupPlayerInfoButton(playerInfoImageView);
			}
		}
		
		T friend = getItem(position);
		
		// Set the friend name
		setFriendName(convertView, friend);
		
		// Set the avatar
		setAvatar(convertView, friend);			
		
		return convertView;
	}

	/**
	 * By default returns false
	 */
	protected boolean shouldShowPlayerInfoButton() {
		return false;
	}
	
	protected void setupPlayerInfoButton(ImageView playerInfoImageView) { }

	private void setFriendName(View view, T friend) {
		TextView friendTextView = (TextView) view.findViewById(R.id.FriendTextView);
		friendTextView.setText(getFriendName(friend));			
	}

	private void setAvatar(View view, T friend) {
		ImageView avatarView = (ImageView) view.findViewById(R.id.AvatarImageView);
		AvatarViewTag tag = (AvatarViewTag) avatarView.getTag();

		// Cancel any pending avatar load for this view
		if (tag.future != null) {
			// cancel(false) does not interrupt a load that has already started, so it may still
			// finish after the row shows another friend.
			tag.future.cancel(false);
		}
		
		// Remember which friend this view currently shows
		tag.object = friend;
		
		// Try to get the avatar bitmap from the cache
		Bitmap avatar = getCachedAvatarBitmap(friend);
		
		if (avatar != null) {			
			// Scale and set the cached bitmap
			avatar = BitmapUtils.getScaledRoundedCornerBitmap(avatar, mBitmapSize);
			avatarView.setImageBitmap(avatar);				
		} else {
			// Set a blank image until the avatar has been loaded
			avatarView.setImageResource(R.drawable.blank_avatar);
			
			// Load the avatar in the background
			tag.future = mExecutor.submit(createAvatarUpdater(friend, avatarView));
		}
	}

	protected abstract Runnable createAvatarUpdater(T t, ImageView avatarView);
	protected abstract Bitmap getCachedAvatarBitmap(T t);
	protected abstract String getFriendName(T t);
}
