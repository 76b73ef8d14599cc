/*
 * Picks avatar pixel sizes for the screen density: a 40dp base is mapped to 40, 60, 80, 128 or
 * 256, and a 128dp base to a resolution label.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;

public class AvatarSizeCalculator {
	private final Context mContext;
	
	public AvatarSizeCalculator(Context c) {
		mContext = c;
	}

	public int calculateAvatarSize() {
		// First calculate the device independent avatar size
		int avatarSize = Math.round(40f * mContext.getResources().getDisplayMetrics().density);
		
		// Calculate closest size option and return it
		if (avatarSize < 70) { 
			int d40 = Math.abs(avatarSize - 40);
			int d60 = Math.abs(avatarSize - 60);
			
			// Example: density 1.5 gives 60, so d40 = 20 and d60 = 0, and 60 is returned; a tie
			// also returns 60.
			return (d40 < d60) ? 40 : 60;
		} else {
			if (avatarSize < 104) {
				return 80;
			} else if (avatarSize < 192) {
				return 128;
			} else {
				return 256;
			}
		}			
	}

	public String calculateAvatarFullSizeResolution() {
		int avatarSize = Math.round(128f * mContext.getResources().getDisplayMetrics().density);
		
		if (avatarSize < 192) { 
			return "full";
		} else if (avatarSize < 384) { 
			return "256";
		} else if (avatarSize < 768) {
			return "512";
		} else {
			return "1024";
		}
	}
}
