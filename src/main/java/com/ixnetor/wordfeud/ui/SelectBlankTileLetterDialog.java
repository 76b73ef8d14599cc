package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixnetor.wordfeud.R;

/**
 * Dialog that is shown when a blank tile is placed on a square.
 * The user need to decide which letter this tile should represent.
 */
public class SelectBlankTileLetterDialog extends DialogFragment {

  /**
   * Activities should implement this to listen to the dialog
   */
  public interface SelectBlankTileLetterDialogListener {

    /**
     * Called when the user has selected a letter for the blank
     * tile
     *
     * @param letter The letter the user selected.
     */
    void onBlankTileLetterSelected(String letter);

    /**
     * Called if the dialog is cancelled.
     */
    void onBlankTileLetterDialogCanceled();
  }

  private static final int BUTTONS_PER_ROW = 5;

  /**
   * Creates a new instance of the blank tile dialog
   *
   * @param allLetters All the valid letters to show in the dialog
   * @return The new dialog
   */
  public static SelectBlankTileLetterDialog newInstance(String[] allLetters) {
    SelectBlankTileLetterDialog dialog = new SelectBlankTileLetterDialog();
    Bundle args = new Bundle();
    // Passed in the arguments so the letters survive fragment re-creation.
    args.putStringArray("letters", allLetters);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    ((SelectBlankTileLetterDialogListener) getActivity()).onBlankTileLetterDialogCanceled();
  }

  @SuppressLint("InflateParams")
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View contentView = inflater.inflate(R.layout.dialog_select_blank, null);
    TableLayout tableLayout = (TableLayout) contentView.findViewById(R.id.TableLayout);
    builder.setView(contentView);

    // Same listener for all letters
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each button carries its letter as its tag, so a single listener serves them all.
        String letter = (String)view.getTag();
        onSelectedLetter(letter);
      }
    };

    String[] letters = getArguments().getStringArray("letters");
    TableRow tableRow = null;
    for (int i = 0; i < letters.length; i++) {
      // A new row starts at every multiple of 5. Since i starts at 0, tableRow is set before first
      // use. For example, 12 letters give rows of 5, 5 and 2. No letters give no rows.
      if (i % BUTTONS_PER_ROW == 0) {
        tableRow = new TableRow(getActivity());
        tableLayout.addView(tableRow);
      }

      String letter = letters[i];
      // Inflated against the row with attachToRoot false, so TableRow layout params apply but the
      // button is added explicitly below.
      Button button = (Button) inflater.inflate(R.layout.button_select_blank_dialog, tableRow, false);
      button.setTag(letter);
      button.setText(letter);
      button.setOnClickListener(buttonClickListener);
      tableRow.addView(button);
    }
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  private void onSelectedLetter(String letter) {
    // The dialog is dismissed before the listener is told, so it is already closing when the
    // activity reacts.
    dismiss();
    ((SelectBlankTileLetterDialogListener) getActivity()).onBlankTileLetterSelected(letter);
  }
}
