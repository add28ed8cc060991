/*
 * Activity lifecycle and result callbacks that a social backend receives from its host activity.
 */
package com.evsavex.ys2x.social;

import android.content.Intent;

public interface SocialActivityInterface {
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
