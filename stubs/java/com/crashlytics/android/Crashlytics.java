package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit (not served): a kit that Fabric starts; it
 * reports nothing.
 */
public class Crashlytics {
}
