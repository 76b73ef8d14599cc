/*
 * List row holding a single button that opens the full version link through the application, using
 * the context given at construction.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItemBuyFullVersion extends SimpleListItem {
    private static final String TAG = "stat_buy_full_version";
    private Context mContext;

    public PersonalStatsListItemBuyFullVersion(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater);
        mContext = context;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The click listener is attached only when inflating, because it depends on nothing but
        // the stored context; a recycled view with this tag already has one.
        if (convertView == null || convertView.getTag() != TAG) {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item_buy_full_version, parent, false);
            convertView.setTag(TAG);

            // Buy full version button
            Button buyFullVersionButton = (Button) convertView.findViewById(R.id.BuyFullVersionButton);
            buyFullVersionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordFeudApplication.launchFullVersionUrl(mContext);
                }
            });
        }
        return convertView;
    }
}
