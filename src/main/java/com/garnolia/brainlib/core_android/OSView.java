/*
 * Supplies native code with display metrics and dp/pixel conversions, and passes safe-area, status
 * bar and orientation requests on to BrainlibActivity. Metrics come from the default display of
 * the window service reached through Core.nativeActivityContext, so Core must have its context set
 * first. Only TriggerOrientationEvent posts its work to the UI thread; the rest call straight
 * through.
 */
package com.garnolia.brainlib.core_android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/*! \brief Static Java class wrapping native functions needed by the C++ code.
 */
public final class OSView
{
	
	public static int getPixelsPerInch() {
		Display display = ((WindowManager)Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		DisplayMetrics outMetrics = new DisplayMetrics ();
	    display.getMetrics(outMetrics);
	    
	    // Takes the geometric mean of the two axes; xdpi 400 and ydpi 441 give sqrt(176400) = 420.
	    return (int)Math.sqrt(outMetrics.xdpi * outMetrics.ydpi);
	}
	
    public static Point getFullscreenResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager window = (WindowManager) Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE);
		// From API 19 the real metrics include the system bars, giving the full panel size; older
		// devices report the area without them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    window.getDefaultDisplay().getRealMetrics(dm);
		} else {
		    window.getDefaultDisplay().getMetrics(dm);
		}
		
		return new Point(dm.widthPixels, dm.heightPixels);
	}
	
    static native void ClearSafeAreaRect();
    static native void SafeAreaResize(int left, int top, int right, int bottom);
    static native boolean shouldRotateToOrientation(boolean suggestRotation);

    public static void StaticRefreshSafeArea()
    {
        BrainlibActivity.StaticRefreshSafeArea();
    }

    public static boolean IsStatusBarShowing() {
        return BrainlibActivity.IsStatusBarShowing();
    }

    public static void statusBarHiddenChangeRequested(boolean hidden) {
        // The flag is inverted because the activity takes a showing value while the caller passes
        // hidden.
        BrainlibActivity.SetStatusBarShowing(!hidden);
    }
	
    public static void TriggerOrientationEvent() {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
                BrainlibActivity.TriggerOrientationEvent();
			}
		});
	}

    public static int DptoPx(int dpValue) {
        Display display = ((WindowManager)Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // The cast truncates: at density 2.75, 10 dp gives 27.5 and so 27 px.
        return (int)(dpValue * metrics.density);
    }

    public static int PxToDp(int pxValue) {
        Display display = ((WindowManager)Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Also truncates, so a round trip can lose a unit: 27 px at density 2.75 gives 9.8 and so
        // 9 dp.
        return (int)(pxValue / metrics.density);
    }
	
}
