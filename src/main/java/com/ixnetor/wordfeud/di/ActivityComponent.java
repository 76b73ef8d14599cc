/*
 * Per-activity injection entry point that fills in the dependencies of a BaseActivity.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.ui.BaseActivity;

@PerActivityScope
public interface ActivityComponent {

    void inject(BaseActivity activity);

}
