package com.ixnetor.wordfeud.model;

/**
 * Class representing a combination of a ruleset and a board type found in Wordfeud. The class can
 * contain a unique combination (with a ruleset and a board type) or signify that <b>all</b>
 * combinations are addressed.
 * <p>
 * Board type here implies whether the board is a standard (0) or a random (1) type.
 * 
 * @see #all()
 * 
 */
public class RulesetBoardTypeCombination {

	int mRuleset;

	int mBoardType;

	boolean mAll;

    /**
     * Creates a new combination instance.
     * @param rulesetId Ruleset identifier.
     * @param boardTypeId Board identifier. A value of 0 maps to a standard board, any other value
     *                    maps to a random board.
     */
	public RulesetBoardTypeCombination(int rulesetId, int boardTypeId) {
		mRuleset = rulesetId;
		// Any nonzero value becomes 1, so 2 and -1 both mean random. equals and hashCode therefore
		// treat them alike.
		mBoardType = boardTypeId == 0 ? 0 : 1;
	}

	/**
	 * Fields keep their defaults: ruleset 0, board type 0 and mAll false until all() sets it.
	 */
	private RulesetBoardTypeCombination() {
	}

    /**
     * Gets the ruleset identifier of this combination.
     * @return ruleset ID from the combination. Will return 0 if this instance was created through
     * {@link #all()}.
     */
	public int getRuleset() {
		return mRuleset;
	}

	/**
     * Gets board type. Whenever this instance was created through {@link #all()}, this method
     * returns the standard board type (0).
     * @return board type. Either 0 (standard) or 1 (random).
     */
	public int getBoardType() {
		return mBoardType;
	}

	/**
	 * Gets whether or not this combination represents all combinations.
	 * 
	 * @return {@code true} if all combinations are represented.
	 */
	public boolean allCombinations() {
		return mAll;
	}

	/**
	 * Convenience method to create a RulesetBoardTypeCombination instance which represents all
	 * possible rulesets and board types.
	 * 
	 * @return RulesetBoardTypeCombination instance representing all combinations.
	 */
	public static RulesetBoardTypeCombination all() {
		RulesetBoardTypeCombination allCombinations = new RulesetBoardTypeCombination();
		allCombinations.mAll = true;
		return allCombinations;
	}

	/**
	 * Tests whether or not this combination represents a standard board.
	 * 
	 * @return {@code true} only if the board type referenced is a standard type.
	 */
	public boolean isStandardBoard() {
		return getBoardType() == 0;
	}

	/**
	 * Tests whether or not this combination represents a random board.
	 * 
	 * @return {@code true} only if the board type referenced is a random type.
	 */
	public boolean isRandomBoard() {
		return getBoardType() == 1;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RulesetBoardTypeCombination) {
			RulesetBoardTypeCombination other = (RulesetBoardTypeCombination)o;
			// Two "all" instances are always equal. An "all" instance never equals a specific one,
			// not even ruleset 0 on a standard board.
			if (mAll && other.mAll) {
				return true;
			}
			if (!mAll && !other.mAll) {
				return mRuleset == other.mRuleset && mBoardType == other.mBoardType;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// For example, ruleset 2 on a random board gives 33 ^ 34 = 3. An all() instance gives 0 ^
		// 0 ^ 1 = 1, while ruleset 0 standard gives 0.
		int code = mBoardType * 33;
		code ^= (17 * mRuleset);
		code ^= mAll ? 1 : 0;
		return code;
	}
	@Override
	public String toString() {
		// mAll is not shown, so an all() instance prints as "Ruleset 0 (standard)".
		String boardType = mBoardType == 0 ? "standard" : "random";
		return "Ruleset " + mRuleset + " (" + boardType + ")";
	}

}
