/*
 * Checks the file and preference helpers against the app's real files directory: making folders,
 * listing, deleting files and folder contents, and saving strings and raw bytes into two
 * preference stores that ClearSharedPreferences treats differently.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnolia.bb.FileManager;
import com.garnolia.bb.Prefs;
import com.garnolia.brainlib.persistence_android.PersistenceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void filesAndPreferencesKeepAndDropWhatTheEngineAsks() throws Exception {
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saves");
        // ensureDirsExist takes a file path and makes its parent folders, here saves and
        // saves/daily, but not the file, which is created below.
        FileManager.ensureDirsExist(dir.getPath() + "/daily/today.sav");
        assertTrue(new File(dir, "daily").isDirectory());
        assertTrue(new File(dir, "a.sav").createNewFile());
        assertTrue(new File(dir, "b.sav").createNewFile());
        assertTrue(new File(dir, "daily/today.sav").createNewFile());
        // Listing gives bare names in no set order, so they are sorted before comparing; the
        // subfolder is listed too.
        String[] listed = FileManager.listFiles(dir.getPath());
        Arrays.sort(listed);
        assertEquals(Arrays.asList("a.sav", "b.sav", "daily"), Arrays.asList(listed));
        FileManager.deleteFile(dir.getPath() + "/a.sav");
        // Deleting a file that does not exist does not throw.
        FileManager.deleteFile(dir.getPath() + "/missing.sav");
        assertFalse(new File(dir, "a.sav").exists());

        // Only direct children go, and a non-empty folder stays.
        Core.DeleteAllFilesInDirectory(dir.getPath());
        // A missing directory is accepted without error.
        Core.DeleteAllFilesInDirectory(dir.getPath() + "/missing");
        assertEquals(Arrays.asList("daily"), Arrays.asList(dir.list()));

        assertFalse(Prefs.getValueIsSet("theme"));
        assertEquals("", Prefs.loadString("theme"));
        Prefs.saveString("theme", "night");
        assertEquals("night", Prefs.loadString("theme"));
        assertTrue(Prefs.getValueIsSet("theme"));

        // The bytes include zero and 0xff, so the raw round trip must keep each byte exactly.
        byte[] board = {0, 1, 9, (byte) 0xff, 10};
        assertFalse(PersistenceProvider.getValueIsSet("board"));
        PersistenceProvider.saveRaw("board", board);
        assertArrayEquals(board, PersistenceProvider.loadRaw("board"));
        assertTrue(PersistenceProvider.getValueIsSet("board"));

        // The default preferences are cleared; Prefs keeps its own file.
        Core.ClearSharedPreferences();
        assertFalse(PersistenceProvider.getValueIsSet("board"));
        assertTrue(Prefs.getValueIsSet("theme"));
    }
}
