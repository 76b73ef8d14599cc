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
import com.ixnetor.wordfeud.model.Ruleset;

import java.util.List;

public class RulesetDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Activities should implement this to listen to the dialog
	 *
	 * @see RulesetDialog
	 */
	public interface RulesetDialogListener {

		/**
		 * Called when the user has selected a ruleset
		 *
		 * @param rulesetId The id of the selected ruleset
		 */
		void onRulesetSelected(int rulesetId);
	}

	/**
	 * Cached list of the possible rulesets.
	 */
	private List<Ruleset> mSortedRulesets;

	/**
	 * Creates a new instance of the ruleset selection dialog
	 *
	 * @param selectedRulesetId The id of the currently selected ruleset
	 * @return The new dialog
	 */
	public static RulesetDialog newInstance(int selectedRulesetId) {
		RulesetDialog dialog = new RulesetDialog();
		Bundle arguments = new Bundle();
		// Stored in the arguments so the selection survives fragment re-creation.
		arguments.putInt("selected_ruleset", selectedRulesetId);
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
		int selectedRulesetId = getArguments().getInt("selected_ruleset");
		RulesetAdapter adapter = new RulesetAdapter(getActivity(), getSortedRulesets(),
			selectedRulesetId);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// No break, so if several rulesets share the id, the last one is selected.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) == selectedRulesetId) {
				listView.setSelection(i);
			}
		}
		getDialog().setTitle(R.string.dictionary);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		((RulesetDialogListener)getActivity()).onRulesetSelected((int)id);
		dismiss();
	}

	/**
	 * Returns the sorted rulesets. If the rulesets aren't cached
	 * (by this class not calling this method yet) the rulesets will
	 * be fetched from Ruleset.
	 *
	 * @return List of Ruleset objects
	 */
	private List<Ruleset> getSortedRulesets() {
		// Cached per fragment instance, so Ruleset.getSortedRulesets runs at most once per dialog.
		if (mSortedRulesets == null) {
			mSortedRulesets = Ruleset.getSortedRulesets(getActivity());
		}
		return mSortedRulesets;
	}

	private static class RulesetAdapter extends BaseAdapter {

		private Context mContext;
		private List<Ruleset> mRulesets;
		private int mSelectedRulesetId;

		public RulesetAdapter(Context context, List<Ruleset> rulesets, int selectedRulesetId) {
			mContext = context;
			mRulesets = rulesets;
			mSelectedRulesetId = selectedRulesetId;
		}

		@Override
		public int getCount() {
			return mRulesets.size();
		}

		@Override
		public Object getItem(int position) {
			return mRulesets.get(position);
		}

		@Override
		public long getItemId(int position) {
			Ruleset ruleset = mRulesets.get(position);
			return ruleset.getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Every field below is set on each call so a reused row keeps none
			// of its earlier ruleset's state.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.ruleset_item, null);
			}
			Ruleset ruleset = mRulesets.get(position);
			TextView name = (TextView)convertView.findViewById(R.id.RulesetName);
			TextView description = (TextView)convertView.findViewById(R.id.RulesetDescription);
			RadioButton radioButton = (RadioButton)convertView.findViewById(R.id.RadioButton);
			name.setText(ruleset.getName());

			String descriptionText = ruleset.getDescription();
			description.setText(descriptionText);
			// An empty description hides its view entirely, so the row shrinks to the name.
			// getDescription must not return null here.
			description.setVisibility(descriptionText.length() > 0 ? View.VISIBLE : View.GONE);
			boolean checked = false;
			// The checked state comes from the id, not the position, so it stays right whatever
			// the sort order.
			if (getItemId(position) == mSelectedRulesetId) {
				checked = true;
			}
			radioButton.setChecked(checked);
			return convertView;
		}
	}
}
