// Stand-in for the Facebook SDK's CallbackManager: hands results to the callbacks that
// LoginManager and ShareDialog registered on it. See CallbackManagerImpl.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
