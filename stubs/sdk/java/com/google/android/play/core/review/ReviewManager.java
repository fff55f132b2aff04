// Stand-in for Play In-App Review (see README, stubs/): review requests succeed (unless a test makes them fail) and the flow shows no UI.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private static final String TAG = "PlayReview";

    /** Test hook: how many review flows were launched in this process; tests may reset it to 0. */
    public static int launches;

    /** Test hook: when set, review requests fail with it. */
    public static ReviewException requestFailure;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.d(TAG, "requestReviewFlow");
        return requestFailure != null ? Task.forException(requestFailure) : Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches++;
        Log.i(TAG, "launchReviewFlow #" + launches + " (no UI shown)");
        return Task.forResult(null);
    }
}
