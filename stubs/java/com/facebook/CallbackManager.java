package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: LoginManager reports directly, so results passed here are not Facebook's. */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
