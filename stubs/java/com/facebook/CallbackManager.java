// Stand-in for the Facebook SDK: sign-in results are delivered by LoginManager itself, so no activity result is handled here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false here; the SDK's manager passes results to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
