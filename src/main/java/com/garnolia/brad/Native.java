/*
 * Forwards ad network events from Java to native code. Each public method captures its arguments
 * in a Runnable and passes it to ThreadHelper.runJavaOnGLThreadIfNotBrainlib. Inside that
 * Runnable, it calls the matching private native Impl method while holding
 * ThreadHelper.syncObject. Because every method takes the same lock, no two of these native calls
 * overlap, and the long handle, plus any info string or AdRevenueData, reaches native code
 * unchanged.
 */
package com.garnolia.brad;

import com.garnolia.bb.ThreadHelper;

public class Native {
  /**
   * The ad_info reference is captured, not copied, so the caller must not change it after this
   * call; MAXAdNetwork builds a new one for each event.
   */
  public static void AdRevenue (final long externalAdNetworkWrapper, final JavaExternalAdNetwork.AdRevenueData ad_info) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdRevenue(externalAdNetworkWrapper, ad_info);
        }
      }
    });
  }
  private static native void ImplAdRevenue (long externalAdNetworkWrapper, JavaExternalAdNetwork.AdRevenueData ad_info);

  public static void AdWillShow (final long externalAdNetworkWrapper, final JavaExternalAdNetwork.AdRevenueData ad_info) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdWillShow(externalAdNetworkWrapper, ad_info);
        }
      }
    });
  }
  private static native void ImplAdWillShow (long externalAdNetworkWrapper, JavaExternalAdNetwork.AdRevenueData ad_info);

  public static void AdDismissed (final long externalAdNetworkWrapper) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdDismissed(externalAdNetworkWrapper);
        }
      }
    });
  }
  private static native void ImplAdDismissed (long externalAdNetworkWrapper);

  public static void AdExpired (final long externalAdNetworkWrapper) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdExpired(externalAdNetworkWrapper);
        }
      }
    });
  }
  private static native void ImplAdExpired (long externalAdNetworkWrapper);

  public static void AdFetchFailed (final long externalAdNetworkWrapper) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdFetchFailed(externalAdNetworkWrapper);
        }
      }
    });
  }
  private static native void ImplAdFetchFailed (long externalAdNetworkWrapper);

  public static void AdFetchSucceeded (final long externalAdNetworkWrapper) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplAdFetchSucceeded(externalAdNetworkWrapper);
        }
      }
    });
  }
  private static native void ImplAdFetchSucceeded (long externalAdNetworkWrapper);

  /**
   * Unlike the other methods, it takes a fetch handle instead of the ad network wrapper handle.
   */
  public static void CheckForAdFetchTimeout (final long fetchPtr) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplCheckForAdFetchTimeout(fetchPtr);
        }
      }
    });
  }
  private static native void ImplCheckForAdFetchTimeout (long fetchPtr);

  /**
   * MAXAdNetwork passes text such as " - MAX mediation: " followed by the network name.
   */
  public static void MediatedInfoAvailable (final long externalAdNetworkWrapper,final String info) {
    ThreadHelper.runJavaOnGLThreadIfNotBrainlib(new Runnable() {
      @Override
      public void run() {
        synchronized (ThreadHelper.syncObject) {
          ImplMediatedInfoAvailable(externalAdNetworkWrapper, info);
        }
      }
    });
  }
  private static native void ImplMediatedInfoAvailable (long externalAdNetworkWrapper, String info);
}
