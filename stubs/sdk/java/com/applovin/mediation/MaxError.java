// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.mediation;

/** Callers only log it; implementations describe themselves in toString(). */
public interface MaxError {
}
