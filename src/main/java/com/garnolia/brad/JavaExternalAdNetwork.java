/*
 * Bridges ad network SDKs to native code: subclasses implement fetch, show, dismiss, readiness and
 * pricing, and report each result through protected callbacks that forward the event to Native,
 * tagged with the handle given at construction. Init stores the Activity that subclasses read
 * through GetActivity. The *OnMainThread methods let any thread run these operations on Android's
 * main looper. IsReadyBlockingOnMainThread also waits a short time for the answer.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garnolia.brainlib.java_events.JavaEvent3;

public abstract class JavaExternalAdNetwork {

  /**
   * Ad details sent to native code when an ad shows and when it earns revenue; the subclass fills
   * the fields, and any field it skips stays null.
   */
  public static class AdRevenueData {
    public double revenue;
    public String currency;
    public String adFormat;
    public String adUnitId;
    public String placement;
    public String networkPlacement;
    public String countryCode;
    public String networkName;
  }

  public interface AdNetworkCreator {
    JavaExternalAdNetwork Create(long externalAdNetworkWrapper);
  }

  /**
   * Set only by Init; GetActivity, GetStringFromId and subclasses that need a Context see null
   * until Init has run.
   */
  private static Activity activity;
  /**
   * Built once when the class loads; GetAdNetworkCreators returns this same array, not a copy.
   */
  private static AdNetworkCreator[] adNetworkCreators = gen_ad_creators.makeAdNetworkCreators();

  public static void Init(final Activity theActivity) {
     activity = theActivity;
  }

  public static AdNetworkCreator[] GetAdNetworkCreators() {
    return adNetworkCreators;
  }

  public JavaExternalAdNetwork(long externalAdNetworkWrapper) {
    externalAdNetworkWrapper_ = externalAdNetworkWrapper;
  }

  ////////////////////////
  // abstract interface

  abstract public boolean IsInitialized();
  abstract public String GetName();
  abstract public void NotifyPostbidLoss(String lossType, double showPrice);
  abstract public void NotifyPostbidWin();

  abstract public double GetPrice();
  public void FetchAd() {
    FetchAd("");
  }
  abstract public void FetchAd(String placement);
  abstract public void FetchAdWithPriceFloor(double priceFloor);

  abstract public void ShowAd();
  abstract public void DismissAd();

  abstract public boolean IsReady();

  /**
   * Static, so one event is shared by every network instance; MAXAdNetwork invokes them with the
   * network name, "Interstitial" and its unit ID.
   */
  public static JavaEvent3<String,String,String> AppsFlyerAdViewEvent = new JavaEvent3<>();
  public static JavaEvent3<String,String,String> AppsFlyerAdClickEvent = new JavaEvent3<>();

  ////////////////////////
  // callback interface

  protected static Activity GetActivity() { return activity; }

  protected void AdWillShow(AdRevenueData ad_info) { Native.AdWillShow(externalAdNetworkWrapper_, ad_info); }
  protected void AdDismissed() { Native.AdDismissed(externalAdNetworkWrapper_); }
  protected void AdExpired() { Native.AdExpired(externalAdNetworkWrapper_); }
  protected void AdFetchSucceeded() { Native.AdFetchSucceeded(externalAdNetworkWrapper_); }
  protected void AdFetchFailed() { Native.AdFetchFailed(externalAdNetworkWrapper_); }
  protected void MediatedInfoAvailable(String info) { Native.MediatedInfoAvailable(externalAdNetworkWrapper_, info); }
  protected void AdRevenue(AdRevenueData ad_info) { Native.AdRevenue(externalAdNetworkWrapper_, ad_info); }

  protected static String GetStringFromId (int id) {
    return  activity.getResources().getString(id);
  }

  /**
   * Returns the result of Handler.post, which is false when the main looper is quitting.
   */
  private boolean PostToMainThread(Runnable r) {
    Handler handler = new Handler(Looper.getMainLooper());
    return handler.post(r);
  }

  public void FetchAdOnMainThread()
  {
    // If posting fails, FetchAd never runs, so AdFetchFailed is reported at once and the native
    // side still gets a fetch result.
    if (!PostToMainThread(new Runnable() {
      @Override
      public void run() {
        FetchAd();
      }
    })) {
      // failed to post to main thread
      AdFetchFailed();
    }
  }

  public void FetchAdOnMainThreadWithPlacement(final String placement)
  {
    if (!PostToMainThread(new Runnable() {
      @Override
      public void run() {
        FetchAd(placement);
      }
    })) {
      // failed to post to main thread
      AdFetchFailed();
    }
  }

  public void GetPriceOnMainThread() {
    PostToMainThread(new Runnable() {
      @Override
      public void run() {
        GetPrice();
      }
    });
  }

  public void FetchAdWithPriceFloorOnMainThread(final double floor) {
    PostToMainThread(new Runnable() {
      @Override
      public void run() {
        FetchAdWithPriceFloor(floor);
      }
    });
  }

  public void ShowAdOnMainThread() {
    // A failed post is reported as AdDismissed, so the show still ends with a result for the
    // native side.
    if (!PostToMainThread(new Runnable() {
      @Override
      public void run() {
        ShowAd();
      }
    })) {
      // failed to post to main thread
      AdDismissed();
    }
  }

  public void DismissAdOnMainThread() {
    PostToMainThread(new Runnable() {
      @Override
      public void run() {
        DismissAd();
      }
    });
  }

  /**
   * Being synchronized, this wait path is used by only one thread at a time per instance.
   */
  public synchronized boolean IsReadyBlockingOnMainThread() {
    // On the main thread, posting and then waiting would block the looper that has to run the
    // runnable, so IsReady is called directly.
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      return IsReady();
    }
    else
    {
      Object notifyObject = new Object();

      IsReadyRunnable r = new IsReadyRunnable(notifyObject) {
        @Override
        public boolean IsReady() {
          return JavaExternalAdNetwork.this.IsReady();
        }
      };

      // The lock on notifyObject is held while posting, so any notify the runnable makes under
      // that lock can only run after wait has released it, and cannot be missed.
      synchronized (notifyObject)
      {
        if (!PostToMainThread(r)) {
          // failed to post to main thread
          return false;
        }

        try {
          // Waits at most 1000 ms; on a timeout or an interrupt, the method still returns whatever
          // isReadyResult holds at that point.
          notifyObject.wait(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      return r.isReadyResult;
    }
  }

  /**
   * Handle passed unchanged to every Native callback; it is set once, in the constructor.
   */
  private long externalAdNetworkWrapper_;
}
