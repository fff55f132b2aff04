/*
 * Base class for banner ad adaptors driven from native code. Create builds an adaptor through one
 * of the creator objects returned by GetCreators, and moves construction onto the Android main
 * thread when called from elsewhere. The OnMainThread methods post fetch, show, hide and resize
 * requests to the main thread as rectangles built from x, y, width and height. Subclasses
 * implement the abstract ad operations and report outcomes through the native callbacks.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivity;

abstract class JavaBannerAdaptor
{
	// List all known adaptors
	private static BannerAdaptorCreator[] creators =
		{
			MAXBannerAdaptor.getCreator()
		};

	public interface BannerAdaptorCreator
	{
		JavaBannerAdaptor Create( long wrapperPtr );
	}

	public static JavaBannerAdaptor Create( long wrapperPtr, Object creator )
	{
		// From a background thread, the caller takes the creator's lock before posting, so the
		// runnable's synchronized block cannot run and notify until wait has released that lock.
		// If the post fails, or creation has not finished within 250 milliseconds, the caller gets
		// null.
		if( Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId() )
		{
			// If we are running on a different thread to main, push this to the main thread
			BannerCreatorRunnable mcr = new BannerCreatorRunnable( (BannerAdaptorCreator) creator, wrapperPtr );
			synchronized( creator )
			{
				if( !(new Handler( Looper.getMainLooper() ).post( mcr ) ))
				{
					return null;
				}

				// Blocks the calling thread until the adaptor is created or the wait times out
				try
				{
					creator.wait( 250 );
				}
				catch (InterruptedException ex )
				{
					ex.printStackTrace();
				}

				// Return the adaptor
				return mcr.getBannerAdaptor();
			}
		}

		if( Looper.getMainLooper() == null )
			return null;

		// Already on the main thread, so the creator runs directly.
		return ((BannerAdaptorCreator)creator).Create( wrapperPtr );
	}

	public static Object[] GetCreators()
	{
		return creators;
	}

	public long wrapperPtr;

	public JavaBannerAdaptor( long wrapperPtr )
	{
		this.wrapperPtr = wrapperPtr;
	}

	public abstract String GetName();
	public abstract String GetPlacementId();
	public abstract boolean IsShowing();
	public abstract String GetMediatedNetworkName();
	public abstract String GetAdditionalInfo();

	public abstract void FetchAd( String placement, Rect size );
	public void FetchAd( Rect size )
	{
		FetchAd( "", size );
	}

	private boolean postToMain( Runnable runnable )
	{
		return new Handler( Looper.getMainLooper() ).post( runnable );
	}

	public void FetchAdOnMainThread( int x, int y, int width, int height )
	{
		// Width and height become the Rect's right and bottom edges: x 10, y 20, width 300, height
		// 50 gives Rect(10, 20, 310, 70). A failed post reports AdLoadFailed to native code at
		// once.
		boolean success = postToMain( () -> FetchAd( new Rect( x, y, x + width, y + height ) ) );
		if( !success )
			AdLoadFailed();
	}

	public void FetchAdOnMainThreadWithPlacement( String placementId, int x, int y, int width, int height )
	{
		boolean success = postToMain( () -> FetchAd( placementId, new Rect( x, y, x + width, y + height ) ) );
		if( !success )
			AdLoadFailed();
	}

	public void ShowAdOnMainThread( int x, int y, int width, int height )
	{
		// The post result is ignored here, so no callback fires if the request cannot be queued.
		postToMain( () -> ShowAd( new Rect( x, y, x + width, y + height ) ) );
	}

	public abstract void ShowAd( Rect size );

	public void HideAdOnMainThread()
	{
		postToMain( () -> HideAd() );
	}

	public abstract void HideAd();

	public void SetRectOnMainThread( int x, int y, int width, int height )
	{
		postToMain( () -> SetRect( new Rect( x, y, x + width, y + height ) ) );
	}

	public abstract void SetRect( Rect size );

	////////////////////////////////////////////////////////////
	/// Native callbacks

	protected native void AdLoaded();
	protected native void AdLoadFailed();

	protected native void AdDisplayed();
	protected native void AdCollapsed();
	protected native void AdExpanded();
	protected native void AdHidden();

	protected native void AdClicked();

	protected static Activity GetActivity()
	{
		return BrainlibActivity.instance;
	}
}
