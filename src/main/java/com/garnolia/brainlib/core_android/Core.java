/*
 * Gives native code static access to Android services: file paths, screen and locale facts, device
 * info, URL and store launches, dialogs, logging and preference clearing. Most methods read the
 * shared nativeActivityContext, so setNativeActivityContext must run before them. UI work goes
 * through the static BrainlibActivity.instance and is posted with runOnUiThread, so callers on
 * other threads can use it. Activity launches pass through two helpers that log the call and skip
 * a null intent. DebugLog and ForceCrash feed messages into Crashlytics so they appear with crash
 * reports.
 */
package com.garnolia.brainlib.core_android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jni_helper.NativeRunnable;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.regex.Pattern;

/*! \brief Static Java class wrapping native functions needed by the C++ code.
 */
public final class Core
{
    // storing the native Activity's context for later use
    public static Context nativeActivityContext;

    /**
     * Stores the context that every context-reading method here relies on; until this is called,
     * those methods throw a NullPointerException.
     */
    public static void setNativeActivityContext(Context context) {
        nativeActivityContext = context;
    }
    
	// path for storing documents, note: this is NOT the device's main Documents directory
    public static String getDocumentsPath() {
        // Context.getDir creates the private directory when it is missing, so callers always get
        // an existing path; Android stores it with an app_ prefix inside the app's data folder.
        return nativeActivityContext.getDir("Documents", Context.MODE_PRIVATE).getAbsolutePath();
    }
    
    // path for storing temporary cached files
    public static String getTempPath() {
        // The system may clear the cache directory when storage runs low, so only files that can
        // be recreated belong here.
        return nativeActivityContext.getCacheDir().getPath();
    }
    
    public static boolean getIsTablet()
    {
	    Configuration config = nativeActivityContext.getResources().getConfiguration();
	    // Masking keeps only the size bucket; LARGE and XLARGE both count as tablets because
	    // XLARGE has the higher constant.
	    int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    public static int getScreenSize()
    {
		Configuration config = nativeActivityContext.getResources().getConfiguration();
		// Returns the raw bucket constant, from SMALL (1) to XLARGE (4), or 0 when the size is
		// undefined.
		return config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
    
    public static int getDensity()
    {
	    DisplayMetrics metrics = nativeActivityContext.getResources().getDisplayMetrics();
	    // densityDpi is the bucketed density, with 160 as the baseline where one dp equals one
	    // pixel.
	    return metrics.densityDpi;
    }
    
    public static String getLanguageCode()
    {
	    return Locale.getDefault().getLanguage();
    }
    
    public static String getCountryCode()
    {
	    return Locale.getDefault().getCountry();
    }
	
	/*! Returns the full locale string, which specifies language and country together.
	 * The simple methods above are insufficient to distinguish between regular
	 * Chinese and Taiwanese because both use the "zh" code, so we need the full locale
	 * string to get all of the relevent info.
	 */
	public static String getLocaleCode()
    {
	    // The language_COUNTRY form, such as zh_TW versus zh_CN, is what tells the two Chinese
	    // variants apart.
	    return Locale.getDefault().toString();
    }

    public static String getSystemVersionString()
    {
	    return android.os.Build.VERSION.RELEASE;
    }
    
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Avoids doubling the maker's name: manufacturer Foo with model Foo Z gives Foo Z, and
        // model Z also gives Foo Z; the prefix check is case sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    
    public static int getCpuCount() {
        try {
            // Counts entries named cpu followed only by digits; Pattern.matches needs the whole
            // name to match, so entries like cpufreq or cpuidle are left out.
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname)
                {
                    if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    
                    return false;
                }
            }
            // listFiles returns null when the directory cannot be read, and the resulting
            // NullPointerException lands in the catch, which reports one CPU.
            return new File( "/sys/devices/system/cpu/" ).listFiles(new CpuFilter()).length ;
        } catch ( Exception e ) {
            return 1;
        }
    }
	
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Core() {}

    public static boolean CanOpenUrl(String url) {
        PackageManager pm = nativeActivityContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed activity can view this URI, so true means
        // a launch should find a handler.
        return pm.resolveActivity(intent, 0) != null;
    }

    // Starts an activity for a result, logging the call through SafeDK.
    private static void startActivityForResultLogged(BrainlibActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is logged and then ignored rather than passed on to the activity.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Starts an activity, logging the call through SafeDK.
    private static void startActivityLogged(BrainlibActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void openUrl(final String url) {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                // Opens the URL in the app's own WebViewActivity instead of an external browser.
                Intent intent = new Intent(nativeActivityContext, WebViewActivity.class);
                intent.setData(Uri.parse(url));
                // DismissWebView passes this same request code to finishActivity.
                startActivityForResultLogged(BrainlibActivity.instance, intent, BrainlibActivity.WebViewActivityRequestCode);
            }
        });
    }

    public static void DismissWebView()
    {
        // finishActivity closes the activity that openUrl started with this same request code.
        BrainlibActivity.instance.finishActivity(BrainlibActivity.WebViewActivityRequestCode);
    }

    public static void openUrlExternally(final String url) {
		BrainlibActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
		        // ACTION_VIEW lets the system choose a handler for the URL; startActivity throws
		        // ActivityNotFoundException when nothing matches.
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(url));
		        
		        try {
		            startActivityLogged(BrainlibActivity.instance, intent);
		        } catch (ActivityNotFoundException e) {
		        	// No browser installed.  Load the support page in our internal webview
		        	// as a last resort to try to display to the user.
		        	openUrl("http://www.studio.example/support.html");
		        }
			}
		});
    }
    
    public static void moreGarnoliaGames() {
		BrainlibActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				// The answer comes from native code and decides which store is opened.
				if( IsAmazon() ){					
					try{
						// Any failure in this branch is swallowed, so nothing opens when no
						// handler exists.
						Intent FallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.garnolia.solitaire&showAll=1"));
						startActivityLogged(BrainlibActivity.instance, FallbackIntent);
					} catch (Exception e) {
						//Do Nothing
					}					
				} else {
					try{
						// The market scheme opens the store app; when none is installed, the
						// ActivityNotFoundException sends the same publisher search to the web
						// store page.
						startActivityLogged(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Publisher")));
					}catch(ActivityNotFoundException anfe){		
						startActivityLogged(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/search?q=pub:Example Publisher")));
					}
				}
			}	
		});
    }
	
	public native static boolean IsAmazon();
    
    public static void keepScreenAwake(boolean val)
    {
        // Going through DebugLog puts the change into the Crashlytics log as well as logcat.
        DebugLog("Core", "keepScreenAwake()" + val);
        BrainlibActivity.instance.keepScreenAwake(val);
    }

	public static void openAppStorePage(final String appPackageName)
	{
		BrainlibActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				if( IsAmazon() ){
					try {
						// The package name is appended to the URI as is, without encoding.
						startActivityLogged(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
					} catch (Exception e) {

					}
				} else {
					try {
						// Same order as moreGarnoliaGames: store app first, web page as the
						// fallback.
						startActivityLogged(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivityLogged(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
			}
		});
	}
    
	public static boolean IsAppInstalled(String packagename) 
	{
	    PackageManager pm = nativeActivityContext.getPackageManager();
	    boolean appInstalled = false;
	    
	    try {
	        // getPackageInfo throws NameNotFoundException for an unknown package, which is the
	        // only way this method reports false.
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        appInstalled = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        appInstalled = false;
	    }
	    
	    return appInstalled; 
	}

    public static boolean IsFacebookAppInstalled() {
        // do not enable the native app unless the client is above 4.4
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Runs only above API 19; each of the two package names counts only when present and
            // enabled, so a missing or disabled first package falls through to the second.
            try {
                PackageManager packageManager = nativeActivityContext.getPackageManager();
                try {
                    if (packageManager.getApplicationInfo("com.facebook.android", 0).enabled) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    //pass to next try
                }

                try {
                    if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }

            } catch (Exception e) {
                // Any other failure is printed, and the method then reports false.
                e.printStackTrace();
            }
        }

        return false;
    }

	public static void alert(
			final String title, 
			final String message,
			final String button0Text,
			final NativeRunnable button0Handler,
			final String button1Text,
			final NativeRunnable button1Handler,
			final String button2Text,
			final NativeRunnable button2Handler,
			final NativeRunnable cancelHandler) 
	{
		DebugLog("Core", "alert() " + title);
		BrainlibActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				// The dialog is built on the UI thread, so its listeners, and each handler's run,
				// are called on that thread.
				AlertDialog.Builder builder = new AlertDialog.Builder(BrainlibActivity.instance);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setCancelable(true);
				// Cancelling, such as with the back button, calls cancelHandler instead of any
				// button handler; setCancelable(true) is what allows it.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
					public void onCancel(DialogInterface dialog) {
						cancelHandler.run();
					}
				});

				// The first button needs non-empty text, while the other two appear whenever their
				// text is non-null; positive, neutral and negative slots set their placement.
				if (button0Text.length() > 0)
					builder.setPositiveButton(button0Text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								button0Handler.run();
							}
						});

				if (button1Text != null)
					builder.setNeutralButton(button1Text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								button1Handler.run();
							}
						});

				if (button2Text != null)
					builder.setNegativeButton(button2Text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								button2Handler.run();
							}
						});
				
             
                builder.show();
			}
		});
	}

	/*! Logs the message and throws an exception to force a crash.  Will be caught by
	 * Crashlytics.
	 */
	public static void ForceCrash(String message)
	{
		// Logging before the throw puts the message into the Crashlytics log that travels with the
		// crash report.
		CrashlyticsLog(message);
		throw new RuntimeException("Core::ForceCrash - " + message);
	}

	public static void CrashlyticsLog(String message)
	{
		// Crashlytics keeps these messages and sends them along with a crash report rather than on
		// their own.
		FirebaseCrashlytics.getInstance().log(message);
	}

	public static void DebugLog(String tag, String message)
	{
		Log.d(tag, message);
		CrashlyticsLog(message);
	}

	public static void DeleteAllFilesInDirectory(String path)
	{
		File dir = new File(path);
		// list returns null when the path is not a readable directory, and the method then does
		// nothing.
		String[] files = dir.list();
		if (files == null)
		{
		    return;
		}
		for (String file : files)
		{
		    // Only direct entries are removed; File.delete fails on a non-empty subdirectory, and
		    // its false result is ignored.
		    new File(dir, file).delete();
		}
	}

	public static void ClearSharedPreferences()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(nativeActivityContext);
		// commit writes synchronously, so the cleared state is already stored when this returns.
		prefs.edit().clear().commit();
	}

	public native static void fireMemoryWarning();

	public native static void OpenFullAppPage();

}
