package com.garnolia.brainlib.eventLogger_android;

/**
 * One named event parameter, filled by native code.
 */
public class EventLoggerServiceParameterItem {
	public String name;
	public String value;
}
