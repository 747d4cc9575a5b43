// Stand-in for the Facebook SDK CallbackManagerImpl: the stand-in dialogs report without activity results.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, unlike the SDK, which passes results to registered callbacks.
        return false;
    }
}
