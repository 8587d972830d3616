/*
 * Stand-in for the RePlugin host library: the host's plugin settings, kept as given.
 */
package com.qihoo360.replugin;

/**
 * Every setting is only kept here, and nothing reads it back; RePlugin's own host applies them
 * when it installs and loads plugins.
 */
public class RePluginConfig {

    private boolean verifySign;
    private boolean useHostClassIfNotFound;
    private boolean moveFileWhenInstalling;
    private boolean printDetailLog;
    private boolean optimizeArtLoadDex;
    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public RePluginConfig setMoveFileWhenInstalling(boolean moveFileWhenInstalling) {
        this.moveFileWhenInstalling = moveFileWhenInstalling;
        return this;
    }

    public RePluginConfig setPrintDetailLog(boolean printDetailLog) {
        this.printDetailLog = printDetailLog;
        return this;
    }

    public RePluginConfig setOptimizeArtLoadDex(boolean optimizeArtLoadDex) {
        this.optimizeArtLoadDex = optimizeArtLoadDex;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }
}
