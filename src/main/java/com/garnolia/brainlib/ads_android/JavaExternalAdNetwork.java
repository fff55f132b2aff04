/*
 * Base class for ad networks driven from native code, built the same way as the banner adaptors.
 * JavaCreateExternalAdNetwork builds a network from one of the creators returned by
 * GetAdNetworkCreators, moving construction onto the Android main thread when needed. The
 * OnMainThread methods post fetch and show requests there, and subclasses report results through
 * the native callbacks.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivity;

public abstract class JavaExternalAdNetwork
{
	// List all known ad networks
	private static AdNetworkCreator[] adNetworkCreators =
			{
					MAXAdNetwork.getCreator()
			};

	public static JavaExternalAdNetwork JavaCreateExternalAdNetwork( long wrapperPtr, Object creator )
	{
		// If we are running on a different thread to main, push this to the main thread
		if( Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId() )
		{
			CreatorRunnable mcr = new CreatorRunnable( (AdNetworkCreator)creator, wrapperPtr );
			// The lock is held while posting, then released by wait for up to 250 milliseconds.
			// The caller gets whatever mcr holds when wait returns, or null if the post fails.
			synchronized( creator )
			{
				if( !(new Handler( Looper.getMainLooper() ).post( mcr ) ) )
				{
					return null;
				}

				// Blocks the calling thread until the network is created or the wait times out
				try
				{
					creator.wait( 250 );
				}
				catch( InterruptedException ex )
				{
					ex.printStackTrace();
				}

				// Return the network
				return mcr.getAdNetwork();
			}
		}

		if( Looper.getMainLooper() == null )
			return null;

		return ((AdNetworkCreator)creator).Create( wrapperPtr );
	}

	public interface AdNetworkCreator
	{
		JavaExternalAdNetwork Create( long wrapperPtr );
	}

	public static Object[] GetAdNetworkCreators()
	{
		return adNetworkCreators;
	}

	public long wrapperPtr;

	public JavaExternalAdNetwork( long wrapperPtr )
	{
		this.wrapperPtr = wrapperPtr;
	}

	public abstract String GetName();
	public abstract String GetPlacementId();
	public abstract String GetMediatedNetworkName();
	public abstract String GetAdditionalInfo();

	public abstract void FetchAd( String placement );
	public void FetchAd()
	{
		FetchAd( "" );
	}

	private boolean postToMain( Runnable runnable )
	{
		return new Handler( Looper.getMainLooper() ).post( runnable );
	}

	public void FetchAdOnMainThread()
	{
		boolean success = postToMain( new Runnable()
		{
			@Override
			public void run()
			{
				FetchAd();
			}
		} );

		// If the request cannot be queued, native code hears of it as a fetch failure right away.
		if( !success )
			AdFetchFailed();
	}

	public void FetchAdOnMainThreadWithPlacement( String placementId )
	{
		boolean success = postToMain( new Runnable()
		{
			@Override
			public void run()
			{
				FetchAd( placementId );
			}
		} );

		if( !success )
			AdFetchFailed();
	}

	public abstract boolean IsReady();

	public void ShowAdOnMainThread()
	{
		boolean success = postToMain( new Runnable()
		{
			@Override
			public void run()
			{
				ShowAd();
			}
		} );

		// A show that cannot be queued is reported to native code as a dismissal.
		if( !success )
			AdDismissed();
	}

	public abstract void ShowAd();

	/**
	 * Synchronized on this network, so only one readiness query runs at a time. The main thread
	 * evaluates the subclass's IsReady through the anonymous runnable, while the caller waits on a
	 * fresh lock object for up to one second and then reads isReadyResult. A failed post returns
	 * false. Called from the main thread itself, the posted runnable cannot run until this method
	 * returns, so the full second elapses.
	 */
	public synchronized boolean IsReadyBlockingOnMainThread()
	{
		Object returnObject = new Object();
		IsReadyRunnable mcr = new IsReadyRunnable(returnObject)
		{
			@Override
			public boolean IsReady()
			{
				return JavaExternalAdNetwork.this.IsReady();
			}
		};

		synchronized( returnObject )
		{
			// Run on main thread
			if( !(new Handler( Looper.getMainLooper() ).post( mcr ) ))
			{
				return false;
			}

			// Wait max of 1 second
			try
			{
				returnObject.wait( 1000 );
			}
			catch (InterruptedException ex )
			{
				ex.printStackTrace();
			}
		}

		return mcr.isReadyResult;
	}

	////////////////////////////////////////////////////////////
	/// Native callbacks

	protected native void AdFetchSucceeded();
	protected native void AdFetchFailed();

	protected native void AdExpired();

	protected native void AdWillShow();
	protected native void AdDismissed();
	protected native void AdClicked();

	protected static Activity GetActivity()
	{
		return BrainlibActivity.instance;
	}
}
