// Stand-in for Play In-App Review (see README, stubs/): review requests always succeed and the flow shows no UI.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private static final String TAG = "PlayReview";

    /** Test hook: how many review flows were launched in this process; tests may reset it to 0. */
    public static int launches;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.d(TAG, "requestReviewFlow");
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches++;
        Log.i(TAG, "launchReviewFlow #" + launches + " (no UI shown)");
        return Task.forResult(null);
    }
}
