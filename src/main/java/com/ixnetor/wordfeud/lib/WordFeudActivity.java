package com.ixnetor.wordfeud.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * "Main" activity. Will be the first invoked activity in our app.
 * Just used as a bootstrapper to launch the real launch activity.
 */
public class WordFeudActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRealWordFeudActivity();
    }


    private void launchRealWordFeudActivity() {
        // Launch the "real" activity
        Intent intent = new Intent(this, com.ixnetor.wordfeud.ui.WordFeudActivity.class);
        startActivity(intent);
        // finish() removes this activity from the back stack, so pressing back from the launched
        // activity does not return here.
        finish();
    }
}
