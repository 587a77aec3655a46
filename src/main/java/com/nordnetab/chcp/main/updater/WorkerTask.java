package com.nordnetab.chcp.main.updater;

import com.nordnetab.chcp.main.events.WorkerEvent;

/** A step of the hot update run on the background queue; its result is posted when it ends. */
interface WorkerTask extends Runnable {

    @Override
    void run();

    /** The event describing the outcome, or null before run() finished. */
    WorkerEvent result();
}
