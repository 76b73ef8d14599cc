/*
 * A list of ruleset and board-type pairs the user has played. Each filter method builds a fresh
 * list of the matching entries on every call, and the has-methods only test whether that list is
 * non-empty.
 */
package com.ixnetor.wordfeud.model;

import java.util.ArrayList;

public class PlayedCombinations extends ArrayList<RulesetBoardTypeCombination> {

	private static final long serialVersionUID = 1L;
	
	public boolean hasPlayedStandardBoards()
	{
		return standardBoard().size() > 0;
	}
	
	public ArrayList<RulesetBoardTypeCombination> standardBoard()
	{
		ArrayList<RulesetBoardTypeCombination> result = new ArrayList<RulesetBoardTypeCombination>();
		for (RulesetBoardTypeCombination combo : this)
		{
			// An entry is kept only if its own isStandardBoard check is true; randomBoard filters
			// the same way with isRandomBoard.
			if (combo.isStandardBoard()) result.add(combo);
		}
		
		return result;
	}
	
	public boolean hasPlayedRandomBoard()
	{
		return randomBoard().size() > 0;
	}
	
	public ArrayList<RulesetBoardTypeCombination> randomBoard()
	{
		ArrayList<RulesetBoardTypeCombination> result = new ArrayList<RulesetBoardTypeCombination>();
		for (RulesetBoardTypeCombination combo : this)
		{
			if (combo.isRandomBoard()) result.add(combo);
		}
		
		return result;
	}
}
