// Stand-in for the Helpshift SDK (see README, stubs/): thrown by install on an unsupported OS (the stand-in never throws it).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
}
