/*
 * Formats the share of games won as a whole-number percentage in the default locale, or returns an
 * em dash followed by two spaces when no games were played.
 */
package com.ixnetor.wordfeud.util;

import java.util.Locale;

public class GamesWonPercentageCalculator {

    private final static String MDASH = "\u2014";

    public static String calculatePercentage(int gamesWon, int gamesTied, int gamesLost) {

        String percentage;

        int totalNumberOfGames = gamesWon + gamesTied + gamesLost;

        if (totalNumberOfGames == 0) {
            percentage = MDASH + "  ";
        } else {
            // Ties count toward the total. Example: 2 won, 1 tied and 1 lost gives 200/4 = 50 and
            // "50 %"; 1 won out of 3 gives 33.33, which rounds to 33.
            int percent = Math.round(100.0f * gamesWon / totalNumberOfGames);
            percentage = String.format(Locale.getDefault(), "%d %%", percent);
        }

        return percentage;
    }

}
