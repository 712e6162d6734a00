// Stand-in for the old Fabric Crashlytics kit (not served): a kit object that Fabric.with accepts; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
