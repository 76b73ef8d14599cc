package com.ixnetor.wordfeud.lib;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class to figure out the default ruleset ID (ie dictionary) to start
 * games for a user.
 */
public class FindRulesetForUser {

    private static final int INTERNATIONAL_ENGLISH_RULESET = 5;
    private static final int AMERICAN_ENGLISH_RULESET = 0;

    WordFeudSettings mSettings;

    Map<String, Integer> mRulesetMappings;

    /**
     * Constructor.
     *
     * @param settings  An instance of WordFeudSettings to fetch the user's settings
     */
    public FindRulesetForUser(WordFeudSettings settings) {
        mSettings = settings;
        mRulesetMappings = new HashMap<String, Integer>();
        setupLanguageToRulesetMappings();
    }

    /**
     * Keys are language codes as returned by Locale.getLanguage(). Any language not listed falls
     * back to the international English ruleset.
     */
    private void setupLanguageToRulesetMappings() {
        mRulesetMappings.put("en", INTERNATIONAL_ENGLISH_RULESET);
        mRulesetMappings.put("nb", 1);
        mRulesetMappings.put("nl", 2);
        mRulesetMappings.put("da", 3);
        mRulesetMappings.put("sv", 4);
        mRulesetMappings.put("es", 6);
        mRulesetMappings.put("fr", 7);
        mRulesetMappings.put("de", 9);
        mRulesetMappings.put("fi", 11);
        mRulesetMappings.put("pt", 12);
    }
    /**
     * Returns the ruleset ID (ie dictionary) to start games for a user.
     *
     * @return the ruleset ID
     */
    public int ruleset() {
        int defaultDictionary;
        // A dictionary the user has chosen always wins over detection from the locale.
        if (mSettings.isDefaultDictionarySet()) {
            defaultDictionary = mSettings.getDefaultDictionary();
        } else {
            defaultDictionary = INTERNATIONAL_ENGLISH_RULESET; // Default
            String currentLanguage = currentLocalization().getLanguage();
            // The exact Locale.US check runs before the map lookup, because "en" alone maps to the
            // international ruleset. For example, en_US gets 0 while en_GB gets 5.
            if (currentLocalization().equals(Locale.US)) {
                defaultDictionary = AMERICAN_ENGLISH_RULESET;
            } else if (mRulesetMappings.containsKey(currentLanguage)) {
                defaultDictionary = mRulesetMappings.get(currentLanguage);
            }
        }
        return defaultDictionary;
    }

    /**
     * The default locale is read on every call, so a locale change affects the next ruleset()
     * result.
     */
    public Locale currentLocalization() {
        return Locale.getDefault();
    }
}
