/*
 * Builds an unshown AlertDialog for a maintenance message. A NewVersionMaintenanceMessage gets an
 * update button that opens this app's store listing, plus a cancel button. Any other message gets
 * a plain dialog with the message text and an OK button that only closes it.
 */
package com.ixnetor.wordfeud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.MaintenanceMessage;
import com.ixnetor.wordfeud.model.NewVersionMaintenanceMessage;

public class MaintenanceMessageDialogFactory {

	private Context mContext;

	public MaintenanceMessageDialogFactory(Context context) {
		mContext = context;
	}

	public Dialog createDialogFor(MaintenanceMessage maintenanceMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		// The exact class is compared, so a subclass of NewVersionMaintenanceMessage takes the
		// plain branch rather than getting the update button.
		if (maintenanceMessage.getClass() == NewVersionMaintenanceMessage.class) {
			alertDialogBuilder.setTitle(mContext.getString(R.string.maintenance_dialog_new_version_title))
			.setMessage(maintenanceMessage.getText())
			.setPositiveButton(mContext.getString(R.string.maintenance_dialog_update_button_text), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String packageName = WordFeudApplication.getInstance().getPackageName();
					// The package name comes from the application instance rather than mContext,
					// so the store listing is always for this app.
					String url = "market://details?id=" + packageName;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					// If no installed app handles the market: URI, the click does nothing instead
					// of crashing.
					try {
						mContext.startActivity(i);
					} catch (ActivityNotFoundException e) {
						// No app can open the store listing on this device
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing
				}
			});
		} else {
			alertDialogBuilder
			.setTitle(mContext.getString(R.string.maintenance_dialog_title))
			.setMessage(maintenanceMessage.getText())
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing
				}
			});
		}
		// The dialog is returned unshown; the caller must call show().
		return alertDialogBuilder.create();
	}
}
