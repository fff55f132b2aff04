package com.garnolia.brainlib.net_android;

/**
 * One key/value pair of a request's parameters or headers, filled by native code.
 */
public class NetRequestParamEntry
{
	public String k;
	public String v;
}
