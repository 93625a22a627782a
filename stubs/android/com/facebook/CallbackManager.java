package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (not the real library): passes an activity result to the
 * callback registered for its request code.
 */
public interface CallbackManager {

    /** Returns true when a callback was registered for the request code. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackRegistry();
        }
    }
}
