package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;

/**
 * Lets the user pick the board layout of a new game. The layouts are the entries of
 * R.array.board_layouts, and a layout's id is its index there (0 the normal board, 1 the random
 * board).
 */
public class BoardLayoutDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Activities should implement this to listen to the dialog
	 *
	 * @see BoardLayoutDialog
	 */
	public interface BoardLayoutDialogListener {

		/**
		 * Called when the user has selected a board layout
		 *
		 * @param boardLayout The index of the selected layout in R.array.board_layouts
		 */
		void onBoardLayoutSelected(int boardLayout);
	}

	/**
	 * Creates a new instance of the board layout selection dialog
	 *
	 * @param selectedBoardLayout The currently selected board layout
	 * @return The new dialog
	 */
	public static BoardLayoutDialog newInstance(int selectedBoardLayout) {
		BoardLayoutDialog dialog = new BoardLayoutDialog();
		Bundle arguments = new Bundle();
		// Stored in the arguments so the selection survives fragment re-creation.
		arguments.putInt("selected_board_layout", selectedBoardLayout);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// A transparent cache hint keeps the list from filling the rows behind it with an opaque
		// color while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		int selectedBoardLayout = getArguments().getInt("selected_board_layout");
		String[] boardLayouts = getResources().getStringArray(R.array.board_layouts);
		BoardLayoutAdapter adapter = new BoardLayoutAdapter(getActivity(), boardLayouts,
			selectedBoardLayout);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		if (selectedBoardLayout >= 0 && selectedBoardLayout < adapter.getCount()) {
			listView.setSelection(selectedBoardLayout);
		}
		getDialog().setTitle(R.string.board);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		((BoardLayoutDialogListener)getActivity()).onBoardLayoutSelected((int)id);
		dismiss();
	}

	/**
	 * Rows reuse the ruleset row layout: the layout's name and a radio button, no description.
	 */
	private static class BoardLayoutAdapter extends BaseAdapter {

		private Context mContext;
		private String[] mBoardLayouts;
		private int mSelectedBoardLayout;

		public BoardLayoutAdapter(Context context, String[] boardLayouts, int selectedBoardLayout) {
			mContext = context;
			mBoardLayouts = boardLayouts;
			mSelectedBoardLayout = selectedBoardLayout;
		}

		@Override
		public int getCount() {
			return mBoardLayouts.length;
		}

		@Override
		public Object getItem(int position) {
			return mBoardLayouts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.ruleset_item, null);
			}
			TextView name = (TextView)convertView.findViewById(R.id.RulesetName);
			TextView description = (TextView)convertView.findViewById(R.id.RulesetDescription);
			RadioButton radioButton = (RadioButton)convertView.findViewById(R.id.RadioButton);
			name.setText(mBoardLayouts[position]);
			description.setVisibility(View.GONE);
			radioButton.setChecked(position == mSelectedBoardLayout);
			return convertView;
		}
	}
}
