/*
 * Renders a selectable ruleset row with a radio button, a name and an optional description. The
 * setters only change fields, and getView reads those fields on each bind, so a new selection or
 * description appears only when the list next rebinds this item.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class RulesetListItem extends SimpleListItem {
    private final static String TAG = "ruleset";
    private String mRulesetName;
    /**
     * Starts empty, which hides the description line until a text is set.
     */
    private String mDescription = "";
    private boolean mIsSelected;

    public RulesetListItem(LayoutInflater layoutInflater,
            String rulesetName) {
        super(layoutInflater);
        mRulesetName = rulesetName;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != TAG) {
            convertView = getLayoutInflater().inflate(
                    R.layout.ruleset_item, parent, false);
            convertView.setTag(TAG);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.RulesetName);
        nameView.setText(mRulesetName);
        RadioButton radioButton = (RadioButton) convertView
                .findViewById(R.id.RadioButton);
        radioButton.setChecked(mIsSelected);
        TextView descriptionView = (TextView) convertView
                .findViewById(R.id.RulesetDescription);
        descriptionView.setText(mDescription);
        // An empty description sets the line to GONE, so it takes no space in the row.
        descriptionView.setVisibility(mDescription.length() > 0 ? View.VISIBLE
                : View.GONE);

        return convertView;
    }

    public void setRulesetDescription(String text) {
        mDescription = text;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

}
