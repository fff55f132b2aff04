// Stand-in for the Helpshift SDK (see README, stubs/): why user authentication failed.
package com.helpshift;

/** The stand-in has no users to authenticate, so it never reports a failure and defines no reasons. */
public enum HelpshiftAuthenticationFailureReason {
}
