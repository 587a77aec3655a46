package com.nordnetab.chcp.main.events;

/**
 * Posted before downloaded releases are installed.
 */
public class BeforeInstallEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_beforeInstall";

    public BeforeInstallEvent() {
        super(EVENT_NAME, null);
    }
}
