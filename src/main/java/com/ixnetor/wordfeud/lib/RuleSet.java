/*
 * Maps numeric rule set ids to localized display strings through a fixed table of string resource
 * ids, and builds RuleSet objects from that table. Each row is read with the RULESET_ENTRY_
 * indexes. getSortedRuleSets resolves every row through a Context, while the two static name
 * lookups search the id column and resolve only the row that matches. RuleSet objects cannot
 * change once built and can only be created inside the class.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RuleSet {

	private int mId;
	private String mName;
	private String mGameName;
	private String mDescription;
		
	/**
	 * Each row is {id, name, game name, description}; rows that have no description of their own
	 * reuse R.string.empty_string in the last slot.
	 */
	private static int[][] sRuleSets = new int[][] {
		new int[] { 0, R.string.english_us, R.string.english_us_game, R.string.english_us_description },
		new int[] { 1, R.string.norwegian, R.string.norwegian_game, R.string.empty_string },
		new int[] { 2, R.string.dutch, R.string.dutch_game, R.string.empty_string },
		new int[] { 3, R.string.danish, R.string.danish_game, R.string.empty_string },
		new int[] { 4, R.string.swedish, R.string.swedish_game, R.string.swedish_full_description },
		new int[] { 5, R.string.english_intl, R.string.english_intl_game, R.string.english_intl_description },
		new int[] { 6, R.string.spanish, R.string.spanish_game, R.string.empty_string },
		new int[] { 7, R.string.french, R.string.french_game, R.string.empty_string },
		new int[] { 8, R.string.swedish_strict, R.string.swedish_strict_game, R.string.swedish_strict_description },
		new int[] { 9, R.string.german, R.string.german_game, R.string.empty_string },
		new int[] { 10, R.string.norwegian_nynorsk, R.string.norwegian_nynorsk_game, R.string.empty_string },
	};
	
	// These are indexes into the entries of sRuleSets
	private static int RULESET_ENTRY_ID				= 0;	
	private static int RULESET_ENTRY_NAME			= 1;
	private static int RULESET_ENTRY_GAME_NAME		= 2;
	private static int RULESET_ENTRY_DESCRIPTION	= 3;
	
	private static class RuleSetComparator implements Comparator<RuleSet> {

		@Override
		public int compare(RuleSet object1, RuleSet object2) {
			// Orders by the localized name, so the list order depends on the device language;
			// String.compareTo compares char codes and is case-sensitive.
			return object1.getName().compareTo(object2.getName());
		}
		
	}
	
	private RuleSet(int id, String name, String gameName, String description) {
		mId = id;
		mName = name;
		mGameName = gameName;
		mDescription = description;
	}
	
	public int getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getGameName() {
		return mGameName;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public static List<RuleSet> getSortedRuleSets(Context context) {
		List<RuleSet> ruleSets = new ArrayList<RuleSet>();
		for (int i = 0; i < sRuleSets.length; i++) {
			int id = sRuleSets[i][RULESET_ENTRY_ID];
			String name = context.getString(sRuleSets[i][RULESET_ENTRY_NAME]);
			String gameName = context.getString(sRuleSets[i][RULESET_ENTRY_GAME_NAME]);
			String description = context.getString(sRuleSets[i][RULESET_ENTRY_DESCRIPTION]);
			RuleSet ruleSet = new RuleSet(id, name, gameName, description);
			ruleSets.add(ruleSet);
		}
		Collections.sort(ruleSets, new RuleSetComparator());
		return ruleSets;
	}

	public static String getRuleSetName(Context context, int rulesetId) {
		for (int i = 0; i < sRuleSets.length; i++) {
			// Matches on the id column, not on the row index, so rows may be reordered freely; id
			// 4 finds the row whose first slot is 4 and yields its swedish name resource.
			int realRulesetId = sRuleSets[i][RULESET_ENTRY_ID];
			int localizedRulesetName = sRuleSets[i][RULESET_ENTRY_NAME];
			if (realRulesetId == rulesetId) {
				return context.getString(localizedRulesetName);
			}
		}
		// Ids with no matching row get this literal, which is not localized.
		return "unknown";
	}

	public static String getGameName(Context context, int rulesetId) {
		for (int i = 0; i < sRuleSets.length; i++) {
			int realRulesetId = sRuleSets[i][RULESET_ENTRY_ID];
			int localizedRulesetName = sRuleSets[i][RULESET_ENTRY_GAME_NAME];
			if (realRulesetId == rulesetId) {
				return context.getString(localizedRulesetName);
			}
		}
		return "unknown";
	}
	
}
