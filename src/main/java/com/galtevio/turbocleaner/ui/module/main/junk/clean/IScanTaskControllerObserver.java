/*
 * Callbacks a scan registers with IScanTaskController.addObserver to hear about control changes.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

public interface IScanTaskControllerObserver {

    public void stop();

    public void pause(long timeWillFreeze);

    public void resume();

    public void reset();

    public void timeout();
}
