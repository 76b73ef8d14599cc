/*
 * Builds a navigation row that names the stats filter currently chosen. The first line is the
 * ruleset name and the second line is the board type; if the combination covers everything,
 * generic overall texts are shown instead. Both texts are read from the held combination on every
 * call, so the row follows whatever that object reports when the list redraws.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Ruleset;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;

public class PersonalStatsListItemFilterSelector
        extends PersonalStatsListItemWithDisclosureIndicator {
    private Context mContext;
    private RulesetBoardTypeCombination mRulesetBoardTypeCombo;

    public PersonalStatsListItemFilterSelector(Context context,
            RulesetBoardTypeCombination rulesetBoardTypeCombo) {
        super((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mContext = context;
        mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
    }

    @Override
    protected String getText() {
        String rulesetName = mContext.getString(R.string.overall_statistics);
        if (!mRulesetBoardTypeCombo.allCombinations()) {
            rulesetName = Ruleset.getRulesetName(mContext, mRulesetBoardTypeCombo.getRuleset());
        }
        return rulesetName;
    }

    @Override
    protected String getText2() {
        String boardType = mContext.getString(R.string.any_board_any_dictionary);
        if (!mRulesetBoardTypeCombo.allCombinations()) {
            // Only two board labels exist here, so anything that is not the standard board is
            // shown as the random board.
            if (mRulesetBoardTypeCombo.isStandardBoard()) {
                boardType = mContext.getString(R.string.standard_board);
            } else {
                boardType = mContext.getString(R.string.random_board);
            }
        }
        return boardType;
    }
}
