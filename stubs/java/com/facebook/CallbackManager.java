// Stand-in for the Facebook SDK CallbackManager: the activity hands its results to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
