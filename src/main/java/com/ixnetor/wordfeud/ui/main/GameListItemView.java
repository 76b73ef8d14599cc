/*
 * A list row layout that keeps a checked flag and adds state_checked to its drawable state, so
 * state-based backgrounds reflect the list's item checking.
 */
package com.ixnetor.wordfeud.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class GameListItemView extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;

    public GameListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameListItemView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean aChecked) {
        // The drawable state is refreshed only on a real change, which calls onCreateDrawableState
        // again.
        if (checked != aChecked) {
            checked = aChecked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
