/*
 * Thin wrappers over java.io.File that create parent folders, list a folder and delete a file.
 */
package com.garnolia.bb;

import android.util.Log;

import java.io.File;

public class FileManager
{
    // Creates the parent directories of the given file path
    public static void ensureDirsExist(String filePath)
    {
        // The path must contain a "/". Without one lastIndexOf gives -1 and substring throws. For
        // example, "a/b/c.txt" creates "a/b".
        int lastSlash = filePath.lastIndexOf("/");
        String justPath = filePath.substring(0, lastSlash);
        File file = new File(justPath);
        file.mkdirs();
    }

    public static String[] listFiles(String relativeFolder)
    {
        // Returns null when the path is not a readable directory.
        return new File(relativeFolder).list();
    }

    public static void deleteFile( String file )
    {
        boolean deleted = new File( file ).delete();
        if( !deleted )
        {
            Log.i("","file was not deleted or there was no file to delete");
        }
    }


}
