/*
 * List row holding a rating history chart. The layout is inflated or reused, then its children are
 * replaced by a fresh chart view built from the history, with pan and zoom off, the optional
 * flip-to-landscape icon and the given long-click listener.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.RatingHistory;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItemChart extends SimpleListItem {

    private Context mContext;

    RatingHistory mRatingHistory;
    private boolean mDisplayFlipToLandscapeIcon;
    private View.OnLongClickListener mOnLongClickListener;

    public PersonalStatsListItemChart(Context context, RatingHistory ratingHistory,
            boolean displayFlipToLandscapeIcon, View.OnLongClickListener onLongClickListener) {
        super(LayoutInflater.from(context));
        mContext = context;
        mRatingHistory = ratingHistory;
        mDisplayFlipToLandscapeIcon = displayFlipToLandscapeIcon;
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != "chart") {
            convertView = (RelativeLayout) getLayoutInflater().inflate(R.layout.statistics_list_item_chart,
                    parent, false);
            convertView.setTag("chart");
        }
        // Rebuilt on every getView call, since a reused layout may hold a chart from an earlier
        // bind.
        replaceChartView((RelativeLayout) convertView);
        return convertView;
    }

    public void replaceChartView(RelativeLayout chartViewLayout) {
        // An empty history leaves the layout untouched, so it keeps whatever the inflated layout
        // or an earlier bind put there.
        if (!mRatingHistory.isEmpty()) {
            chartViewLayout.removeAllViews();
            chartViewLayout.addView(createChart());
        }
    }

    private View createChart() {
        boolean enablePanAndZoom = false;
        return PersonalStatsTimeChartView.create(mContext, mRatingHistory,
                mDisplayFlipToLandscapeIcon, enablePanAndZoom, mOnLongClickListener);
    }
}
