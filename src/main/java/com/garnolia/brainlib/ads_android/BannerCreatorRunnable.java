/*
 * Runs the given creator with the native wrapper pointer on whatever thread executes it, stores
 * the result for getBannerAdaptor, and notifies the thread waiting on that same creator object.
 */
package com.garnolia.brainlib.ads_android;

class BannerCreatorRunnable implements Runnable
{
    public JavaBannerAdaptor.BannerAdaptorCreator creator;
    private JavaBannerAdaptor bannerAdaptor;
    private long wrapperPtr;

    public BannerCreatorRunnable( JavaBannerAdaptor.BannerAdaptorCreator creator, long wrapperPtr )
    {
        this.creator = creator;
        this.wrapperPtr = wrapperPtr;
    }

    @Override
    public void run()
    {
        synchronized( creator )
        {
            bannerAdaptor = creator.Create( wrapperPtr );

            // Notify the waiting thread
            creator.notify();
        }
    }

    public JavaBannerAdaptor getBannerAdaptor()
    {
        // Stays null until run has finished.
        return bannerAdaptor;
    }
}
