package com.ixnetor.wordfeud.ui.personalstats;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.RatingHistory;
import com.ixnetor.wordfeud.ui.BaseActivity;

public class PersonalStatsRatingChartActivity extends BaseActivity {
    /**
     * Must be set before this activity starts. It is read in onCreate and cleared in onDestroy once
     * the screen finishes, so the history is not held after the screen closes.
     */
    public static RatingHistory sRatingHistory;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_stats_rating_chart);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ChartViewHolder);
        // Pan and zoom on, flip-to-landscape icon off, no long-click listener.
        PersonalStatsTimeChartView v = PersonalStatsTimeChartView.create(this,
                sRatingHistory, false, true, null);
        ll.addView(v);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            sRatingHistory = null;
        }
        super.onDestroy();
    }

}
