package com.nordnetab.chcp.main.events;

/**
 * Posted before the bundled www folders are copied from assets to the files dir.
 */
public class BeforeAssetsInstalledEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_beforeAssetsInstalledOnExternalStorage";

    public BeforeAssetsInstalledEvent() {
        super(EVENT_NAME, null);
    }
}
