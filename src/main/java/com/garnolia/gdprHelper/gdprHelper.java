/*
 * Reports a paid version unconditionally: HasPaidVersion always returns true.
 */
package com.garnolia.gdprHelper;

public class gdprHelper
{
    static public boolean HasPaidVersion( )
    {
        return true;
    }
}
