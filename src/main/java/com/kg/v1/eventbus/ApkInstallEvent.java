package com.kg.v1.eventbus;

/**
 * An app was installed (or removed) on the device.
 */
public class ApkInstallEvent {

    public String packageName;
    public boolean isInstall;

    public ApkInstallEvent(String packageName, boolean isInstall) {
        this.packageName = packageName;
        this.isInstall = isInstall;
    }
}
