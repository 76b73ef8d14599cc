package com.ixnetor.wordfeud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudSettings;

public class SelectAvatarSourceDialog extends DialogFragment {

  /**
   * The declaration order must match the item order of createSelectAvatarListAdapter, because the
   * clicked index is used as an ordinal.
   */
  public static enum AvatarSource {
    Facebook,
    Camera,
    File
  }

  WordFeudSettings mSettings;

  /**
   * Activities should implement this to be notified of the selected avatar source.
   *
   * @see SelectAvatarSourceDialog
   */
  public interface SelectAvatarSourceDialogListener {

    void onAvatarSourceSelected(AvatarSource avatarSource);
  }

  public void setWordFeudSettings(WordFeudSettings settings) {
    mSettings = settings;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The settings are a plain field, not an argument, so they are gone after re-creation and must
    // be set again before showing.
    if (mSettings == null) {
      throw new IllegalStateException("WordFeudSettings must be set before this dialog can be shown");
    }

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
        .setAdapter(createSelectAvatarListAdapter(), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // If we're not connected to Facebook, we must adjust the value of 'which'
            // because there'll be only 2 choices and not three
            if (!mSettings.isConnectedToFacebook()) {
              // Without Facebook, index 0 is Camera and 1 is File. Shifting by one maps them onto
              // ordinals 1 and 2.
              which++;
            }

            // Send the selected avatar source to the invoking activity
            AvatarSource avatarSource = AvatarSource.values()[which];
            ((SelectAvatarSourceDialogListener) getActivity()).onAvatarSourceSelected(avatarSource);
          }

      });

    return dialogBuilder.create();
  }

  protected ArrayAdapter<String> createSelectAvatarListAdapter() {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);
    // The Facebook item is added only when connected, and always first, which the index shift in
    // onClick relies on.
    if (mSettings.isConnectedToFacebook()) {
      adapter.add(getString(R.string.select_avatar_from_facebook_profile));
    }
    adapter.add(getString(R.string.select_avatar_from_camera));
    adapter.add(getString(R.string.select_avatar_from_file));

    return adapter;
  }
}
