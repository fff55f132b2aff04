/*
 * Checks, under Robolectric at xxhdpi density, that a drawable resource loads as a 48 by 48 pixel
 * bitmap and that recycling it through the same helper marks it recycled.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.garnolia.sudoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {
    @Test
    @Config(qualifiers = "xxhdpi")
    public void loadsAResourceAtItsOwnPixelSizeAndRecyclesIt() {
        // The free activity is set up before any load, so the helper runs inside a launched app.
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        Bitmap bitmap = (Bitmap) BitmapHelper.LoadFromResourceID(R.drawable.ic_stat_name);
        assertEquals(48, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        // Checked before recycling so that the last assertion shows Recycle itself changed the
        // state.
        assertFalse(bitmap.isRecycled());
        BitmapHelper.Recycle(bitmap);
        assertTrue(bitmap.isRecycled());
    }
}
