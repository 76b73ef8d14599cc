package com.ixnetor.wordfeud.model;

import android.content.Context;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a single rule set in Wordfeud. Each rule set has an identifier, a name, a game name
 * and an optional description, all obtained from string resources.
 * 
 */
public class Ruleset {

	/**
	 * These are column indices into each row of sRulesets.
	 */
	private static int RULESET_ENTRY_ID = 0;
	private static int RULESET_ENTRY_NAME = 1;
	private static int RULESET_ENTRY_GAME_NAME = 2;
	private static int RULESET_ENTRY_DESCRIPTION = 3;
	/**
	 * This sentinel is checked before any getString call, so it is never used as a resource ID.
	 */
	private static int NO_RULESET_DESCRIPTION = -1;
	/**
	 * Each row holds the id, name resource, game name resource and description resource. Lookups
	 * match the id value rather than the row index, so rows may be reordered. Ids must stay
	 * unique, because every lookup returns the first match.
	 */
	private static int sRulesets[][] = {
	/* @formatter:off */
		    { 0,  R.string.english_us,        R.string.english_us_game,        R.string.english_us_description },
		    { 1,  R.string.norwegian,         R.string.norwegian_game,         NO_RULESET_DESCRIPTION },
		    { 2,  R.string.dutch,             R.string.dutch_game,             NO_RULESET_DESCRIPTION },
		    { 3,  R.string.danish,            R.string.danish_game,            NO_RULESET_DESCRIPTION },
		    { 4,  R.string.swedish,           R.string.swedish_game,           R.string.swedish_full_description },
		    { 5,  R.string.english_intl,      R.string.english_intl_game,      R.string.english_intl_description },
		    { 6,  R.string.spanish,           R.string.spanish_game,           NO_RULESET_DESCRIPTION },
		    { 7,  R.string.french,            R.string.french_game,            NO_RULESET_DESCRIPTION },
		    { 8,  R.string.swedish_strict,    R.string.swedish_strict_game,    R.string.swedish_strict_description },
		    { 9,  R.string.german,            R.string.german_game,            NO_RULESET_DESCRIPTION},
		    { 10, R.string.norwegian_nynorsk, R.string.norwegian_nynorsk_game, NO_RULESET_DESCRIPTION},
		    { 11, R.string.finnish,           R.string.finnish_game,           NO_RULESET_DESCRIPTION},
		    { 12, R.string.portuguese,        R.string.portuguese_game,        NO_RULESET_DESCRIPTION}
	/* @formatter:on */
	};

	private int mId;
	private String mName;
	private String mGameName;
	private String mDescription;

	private Ruleset(int id, String name, String gameName, String description) {
		mId = id;
		mName = name;
		mGameName = gameName;
		mDescription = description;
	}

    /**
     * Gets ruleset identifier.
     * @return Ruleset identifier.
     */
	public int getId() {
		return mId;
	}

    /**
     * Gets rule set name.
     * @return The name of this rule set.
     */
	public String getName() {
		return mName;
	}

    /**
     * Gets game name.
     * @return The game name for this rule set.
     */
	public String getGameName() {
		return mGameName;
	}

    /**
     * Gets description for this rule set. Description is empty as there is no description for some
     * rule sets.
     * @return Description for this rule set. May be empty.
     */
	public String getDescription() {
		return mDescription;
	}

    /**
     * Return all supported rule set entries.
     * Entries are sorted alphabetically for convenience, and use translated strings for rule set name and
     * description, as well as the game name.
     * @param context Context used to obtain translated strings through a string ID.
     * @return List of supported rule set entries. Sorted alphabetically.
     */
	public static List<Ruleset> getSortedRulesets(Context context) {

		// Collect list of all rule sets and sort the result before returning.
		List<Ruleset> sortedRulesets = new ArrayList<Ruleset>();
		for (int i = 0; i < sRulesets.length; i++) {
			int id = sRulesets[i][RULESET_ENTRY_ID];
			// Strings are resolved on each call, so they follow the given context's current
			// locale.
			String name = context.getString(sRulesets[i][RULESET_ENTRY_NAME]);
            String gameName = context.getString(sRulesets[i][RULESET_ENTRY_GAME_NAME]);
			String description = "";
			if (sRulesets[i][RULESET_ENTRY_DESCRIPTION] != NO_RULESET_DESCRIPTION) {
				description = context.getString(sRulesets[i][RULESET_ENTRY_DESCRIPTION]);
			}
			Ruleset ruleset = new Ruleset(id, name, gameName, description);
			sortedRulesets.add(ruleset);
		}
		// The sort uses translated names, so the order can differ between languages. Each id stays
		// with its own row.
		Collections.sort(sortedRulesets, new RulesetComparator());
		return sortedRulesets;

	}

    /**
     * Gets the name of the rule set with the specified identifier.
     * @param context Context used to obtain translated strings through string resource IDs.
     * @param identifier Rule set identifier.
     * @return Name of the ruleset. String returned is "unknown" if no valid ruleset
     * identifier was specified.
     */
	public static String getRulesetName(Context context, int identifier) {
		int id;
        int resource;
        String name;
		// This is a linear scan, and the first row with a matching id wins.
		for (int i = 0; i < sRulesets.length; i++) {
			id = sRulesets[i][RULESET_ENTRY_ID];
			resource = sRulesets[i][RULESET_ENTRY_NAME];
			if (id == identifier) {
				name = context.getString(resource);
				return name;
			}
		}
		// This literal is not translated.
		return "unknown";
	}

    /**
     * Gets the description for rule set with the specified identifier.
     * @param context Context used to obtain translated strings through string resource IDs.
     * @param identifier Rule set identifier.
     * @return Description for the rule set. String is empty if there is no description for the
     * specified rule set. String returned is "unknown" if the ruleset identifier does not exist.
     */
	public static String getRulesetDescription(Context context, int identifier) {
		int id;
        int resource;
        String description;
		for (int i = 0; i < sRulesets.length; i++) {
			id = sRulesets[i][RULESET_ENTRY_ID];
			resource = sRulesets[i][RULESET_ENTRY_DESCRIPTION];
			if (id == identifier) {
				if (resource == NO_RULESET_DESCRIPTION) {
					// An empty string means a known rule set without a description, while
					// "unknown" means the id is not in the table.
					return "";
				}
				description = context.getString(resource);
				return description;
			}
		}
		return "unknown";
	}

    /**
     * Gets the game name for the specified rule set.
     * @param context Context used to obtain translated strings through a string ID.
     * @param identifier Rule set identifier.
     * @return Game name associated with rule set identifier. String returned is "unknown" if
     * an unknown identifier is specified.
     */
	public static String getGameName(Context context, int identifier) {
		int id;
        int resource;
        String description;
		for (int i = 0; i < sRulesets.length; i++) {
			id = sRulesets[i][RULESET_ENTRY_ID];
			resource = sRulesets[i][RULESET_ENTRY_GAME_NAME];
			if (id == identifier) {
				description = context.getString(resource);
				return description;
			}
		}
		return "unknown";
	}

	private static class RulesetComparator implements Comparator<Ruleset> {

		@Override
		public int compare(Ruleset object1, Ruleset object2) {
			// Only the display name is compared. Collections.sort is stable, so names that compare
			// equal keep their table order.
			return StringUtils.compareToIgnoreCase(object1.getName(), object2.getName());
		}

	}

}
