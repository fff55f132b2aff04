/*
 * Exposes per-network application, placement, zone and unit identifier strings whose values come
 * from native code. Each getter is a static native method, so the native library must be loaded
 * before any of them is called. Some networks need two values, such as an app ID paired with a
 * placement or zone ID.
 */
package com.garnolia.brainlib.ads_android;

public class LibraryIds {
	public static native String getAdColonyAppID();

	public static native String getAdColonyZoneID();

	public static native String getAdMob();

	public static native String getAmazon();

	public static native String getAppLovin();

	public static native String getFacebook();

	public static native String getIronSource();

	public static native String getLiverailDisplay();

	public static native String getLiverailVideo();

	public static native String getOneMobilePlacementID();

	public static native String getOneMobileSiteID();

	public static native String getSmaatoAdspaceID();

	public static native String getSmaatoPublisherID();

	public static native String getUnityGameID();

	public static native String getUnityPlacementID();

	public static native String getVungleAppID();

	public static native String getVunglePlacementID();

	public static native String getMaxInterstitialID();

	public static native String getMaxBannerID();
}
