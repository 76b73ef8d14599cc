/*
 * Shows a dialog where the user picks which ruleset and board-type combination the personal
 * statistics are filtered by, and reports the choice to the hosting activity. newInstance turns
 * the current selection and the played combinations into fragment arguments, using the ANY_COMBO
 * value and two parallel integer lists. onCreateView rebuilds them and fills an adapter with a
 * centered title, an overall row, and name-sorted ruleset rows under standard and random board
 * headers. A click on a row that carries a combination passes it to the activity's listener and
 * dismisses the dialog.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.PlayedCombinations;
import com.ixnetor.wordfeud.model.Ruleset;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItemCentered;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItemHeader;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListViewAdapter;
import com.ixnetor.wordfeud.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPersonalStatsFilterDialog extends DialogFragment {

    public static final String ARG_RULESET = "ruleset";
    public static final String ARG_BOARD_TYPE = "boardType";
    /**
     * Stored as both ruleset and board type when the selection covers every combination;
     * onCreateView checks only the ruleset argument for it.
     */
    public static final int ANY_COMBO = -1;
	public static final String ARG_PLAYED_RULESETS = "playedRulesets";
	public static final String ARG_PLAYED_BOARD_TYPES = "playedBoardTypes";

    public static SelectPersonalStatsFilterDialog newInstance(RulesetBoardTypeCombination rulesetBoardTypeCombo, PlayedCombinations playedCombinations) {
        SelectPersonalStatsFilterDialog dlg = new SelectPersonalStatsFilterDialog();
        Bundle args = new Bundle();
        // RulesetBoardTypeCombination.all() therefore becomes ruleset -1 and board type -1, while
        // a specific pick keeps its own two values.
        int ruleset = rulesetBoardTypeCombo.allCombinations() ? ANY_COMBO : rulesetBoardTypeCombo.getRuleset();
    	int boardType = rulesetBoardTypeCombo.allCombinations() ? ANY_COMBO : rulesetBoardTypeCombo.getBoardType();
        args.putInt(ARG_RULESET, ruleset);
        args.putInt(ARG_BOARD_TYPE, boardType);
        
        // A Bundle cannot hold the combinations directly, so they are split into two lists where
        // index i of each list belongs to the same combination; onCreateView pairs them back by
        // index.
        ArrayList<Integer> rulesets = new ArrayList<Integer>();
        ArrayList<Integer> boardTypes = new ArrayList<Integer>();
		for (RulesetBoardTypeCombination combo : playedCombinations) {
			rulesets.add(combo.getRuleset());
			boardTypes.add(combo.getBoardType());
		}
		args.putIntegerArrayList(ARG_PLAYED_RULESETS, rulesets);
		args.putIntegerArrayList(ARG_PLAYED_BOARD_TYPES, boardTypes);
		
		dlg.setArguments(args);
        return dlg;
    }

    /**
     * An inner class so it can read strings and text from the enclosing fragment while building
     * rows.
     */
    class PersonalStatsFilterAdapter extends SimpleListViewAdapter {

		public PersonalStatsFilterAdapter(Context context) {
			super(context, android.R.layout.select_dialog_item);
		}
		
		/**
		 * Row order is the centered title, the overall row, then the standard board section and
		 * the random board section, each added only if that board kind was played.
		 */
		public void loadData(RulesetBoardTypeCombination selectedRulesetBoardTypeCombo, PlayedCombinations playedCombinations) {
			addCentered(R.string.statistics_grouping);
			addOverallStatsItem(selectedRulesetBoardTypeCombo);

			if (playedCombinations.hasPlayedStandardBoards()) {
				addHeader(R.string.standard_board);
				addItems(selectedRulesetBoardTypeCombo, playedCombinations.standardBoard());
			}
			if (playedCombinations.hasPlayedRandomBoard()) {
				addHeader(R.string.random_board);
				addItems(selectedRulesetBoardTypeCombo, playedCombinations.randomBoard());
			}
		}

		/**
		 * Marked selected when the current filter covers all combinations, and carries all() so
		 * that clicking it hands all() to the listener.
		 */
		private void addOverallStatsItem(RulesetBoardTypeCombination selectedRulesetBoardTypeCombo) {
			RulesetListItem listItem = new RulesetListItem(getLayoutInflater(), SelectPersonalStatsFilterDialog.this.getString(R.string.overall_statistics));
			listItem.setRulesetDescription(SelectPersonalStatsFilterDialog.this.getString(R.string.any_board_any_dictionary));
			listItem.setSelected(selectedRulesetBoardTypeCombo.allCombinations());
			listItem.setDataItem(RulesetBoardTypeCombination.all());
			add(listItem);
		}

		private void addHeader(CharSequence s) {
			add(new ListItemHeader(getLayoutInflater(), s));
		}
		
		private void addHeader(int resid) {
			addHeader(SelectPersonalStatsFilterDialog.this.getText(resid));
		}
		
		private void addCentered(CharSequence s) {
			add(new SimpleListItemCentered(getLayoutInflater(), s));
		}
		
		private void addCentered(int resId) {
			addCentered(SelectPersonalStatsFilterDialog.this.getText(resId));
		}
		
		/**
		 * Sorts the passed list in place before adding rows; a row is marked selected when its
		 * combination equals the current one.
		 */
		private void addItems(RulesetBoardTypeCombination selectedRulesetBoardTypeCombo, ArrayList<RulesetBoardTypeCombination> combos) {
			Collections.sort(combos, new RulesetBoardTypeCombinationComparator(getContext()));
			for (RulesetBoardTypeCombination combo : combos) {
				String rulesetName = Ruleset.getRulesetName(getContext(), combo.getRuleset());
				RulesetListItem listItem = new RulesetListItem(getLayoutInflater(), rulesetName);
				listItem.setSelected(selectedRulesetBoardTypeCombo.equals(combo));
				listItem.setDataItem(combo);
				add(listItem);
			}
		}
    }   
    
    /**
     * The hosting activity must implement this, because the click handler casts getActivity() to
     * it and the cast throws otherwise.
     */
    public interface SelectPersonalStatsFilterListener {
    	public void onPersonalStatsFilterSelected(RulesetBoardTypeCombination rulesetBoardTypeCombo);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int ruleset = args.getInt(ARG_RULESET);
        int boardType = args.getInt(ARG_BOARD_TYPE);
        RulesetBoardTypeCombination selectedRulesetBoardTypeCombo;
        // Checking only the ruleset works because newInstance writes ANY_COMBO into both arguments
        // together.
        if (ruleset == ANY_COMBO) {
        	selectedRulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
        } else {
        	selectedRulesetBoardTypeCombo = new RulesetBoardTypeCombination(ruleset, boardType);
        }
        
		PlayedCombinations combinations = new PlayedCombinations();
		ArrayList<Integer> rulesets = args.getIntegerArrayList(ARG_PLAYED_RULESETS);
		ArrayList<Integer> boardTypes = args.getIntegerArrayList(ARG_PLAYED_BOARD_TYPES);
		// Relies on both lists having the same length and order, as written by newInstance.
		for (int i = 0; i < rulesets.size(); i++) {
			combinations.add(new RulesetBoardTypeCombination(rulesets.get(i), boardTypes.get(i)));
		}
		
        final PersonalStatsFilterAdapter adapter = new PersonalStatsFilterAdapter(getActivity().getApplicationContext());
		adapter.loadData(selectedRulesetBoardTypeCombo, combinations);
		
		ListView listView = new ListView(getActivity());
		// A transparent cache color hint keeps the list background showing while the list scrolls.
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SimpleListItem item = (SimpleListItem) adapter.getItem(position);
				Object dataItem = item.getDataItem();
				// Rows without a data item, such as the title and headers, ignore clicks; the
				// overall and ruleset rows get one through setDataItem.
				if (dataItem != null) {
					((SelectPersonalStatsFilterListener) getActivity()).onPersonalStatsFilterSelected((RulesetBoardTypeCombination) dataItem);
					dismiss();
				}
			}
		});
        
		getDialog().setTitle(R.string.board_and_dictionary);        
        return listView;
    }
    
	/**
	 * Same as the base header, except for the layout it inflates.
	 */
	private static class ListItemHeader extends SimpleListItemHeader {
		public ListItemHeader(LayoutInflater layoutInflater, CharSequence text) {
			super(layoutInflater, text);
		}
		
		@Override
		protected int getItemLayout() {
			return R.layout.personalstats_filter_item_header;
		}		
	}

	/**
	 * Orders combinations case-insensitively by the localized ruleset name only, so two
	 * combinations whose ruleset names match compare as equal whatever their board types.
	 */
	private static class RulesetBoardTypeCombinationComparator implements Comparator<RulesetBoardTypeCombination> {

		private Context mContext;
		
		private RulesetBoardTypeCombinationComparator(Context context) {
			mContext = context;
		}
		
		@Override
		public int compare(RulesetBoardTypeCombination rulesetBoardTypeCombination1,
				RulesetBoardTypeCombination rulesetBoardTypeCombination2) {
			String name1 = Ruleset.getRulesetName(mContext, rulesetBoardTypeCombination1.getRuleset());
			String name2 = Ruleset.getRulesetName(mContext, rulesetBoardTypeCombination2.getRuleset());
			return StringUtils.compareToIgnoreCase(name1, name2);
		}
		
	}
    
}
