package com.garnolia.brainlib.core_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    /**
     * Returns the Bitmap as Object so native code can hold it opaquely. The result is null if the
     * resource cannot be decoded.
     */
    public static Object LoadFromResourceID(int resourceID) {
        Context c = BrainlibActivity.instance.getApplicationContext();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;
        // Decode at the resource's own pixel size, with no density scaling.
        o.inScaled = false;

        return BitmapFactory.decodeResource(c.getResources(), resourceID, o);
    }

    /**
     * bitmap must be a Bitmap returned by LoadFromResourceID. The bitmap must not be used after this
     * call.
     */
    public static void Recycle(Object bitmap) {
        ((Bitmap) bitmap).recycle();
    }

}
