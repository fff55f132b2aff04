package com.garnolia.bb;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Static state; Init must run before RatingReminderMessage, which reads appName.
 */
public class Core {
    public static final String TAG = "Core";
    private static Activity parentActivity;
    private static String appName;
    private static String appStoreUrl;

    public static void Init(Activity thisActivity, String url, String name)
    {
        parentActivity = thisActivity;
        appStoreUrl = url;
        appName = name;
    }

    /**
     * The asset manager reaches native code before the activity, URL and name are stored.
     */
    public static void BrainstormInit(Activity thisActivity, String url, String name) {
        AssetManager assetMgr = thisActivity.getResources().getAssets();
        SetAssetMgr(assetMgr);
        Init(thisActivity, url, name);
    }

    private static String RatingReminderMessage()
    {
        return "And we love our players!\nPlease share the love by rating " + appName + " on the Google Play Store.";
    }

    public static void RatingReminder()
    {
        // Uses BrainlibActivity.instance, not parentActivity, so that instance must be set before
        // this is called.
        ReviewManager manager = ReviewManagerFactory.create(BrainlibActivity.instance.getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Both listeners fire later, asynchronously. The review flow is only launched after the
        // info request succeeds; a failed request ends the attempt.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(BrainlibActivity.instance, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.i(TAG, "The user successfully completed ");
                });
        } else {
            // There was some problem; the error code is read but not used.
            int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
            }
        });
    }

    /**
     * Native entry points. The synchronized ones share the Core.class lock, so they never run at
     * the same time.
     */
    public native static synchronized void SetFileDir(String fileDir);
    public native static synchronized void CallCppStringFunction(long func, String str);
    public native static void GenerateUserId();
    public native static String GetUserId();
    public native static synchronized void SetAssetMgr(AssetManager am);
}
