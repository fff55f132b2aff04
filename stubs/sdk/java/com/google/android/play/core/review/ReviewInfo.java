// Stand-in for Play In-App Review (see README, stubs/): the token handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
