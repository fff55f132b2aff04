/*
 * Reads package metadata through the package manager of Core.nativeActivityContext, so that
 * context must be set before any of these methods runs. The version name and build version let
 * NameNotFoundException reach the caller. The product name swallows that exception and falls back
 * to "Unknown".
 */
package com.garnolia.brainlib.core_android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Application {

    public static String getPackageVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = Core.nativeActivityContext.getPackageManager();
        return packageManager.getPackageInfo(Core.nativeActivityContext.getPackageName(), 0).versionName;
    }

    public static String getProductName() {
        PackageManager packageManager = Core.nativeActivityContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(Core.nativeActivityContext.getApplicationInfo().packageName, 0);
        }
        catch (final PackageManager.NameNotFoundException ignored) {
        }

        // applicationInfo stays null only when the lookup above threw, and that case yields the
        // literal "Unknown" instead of a label.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    public static String getBuildVersion() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = Core.nativeActivityContext.getPackageManager();
        // versionCode is an int turned into text, so a build code of 42 returns "42".
        return String.valueOf(packageManager.getPackageInfo(Core.nativeActivityContext.getPackageName(), 0).versionCode);
    }

}
