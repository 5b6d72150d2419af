package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller one scan task polls. Statuses are compared by equality, never as bits, since
 * TASK_CTRL_PAUSE has the value of STOP | TIME_OUT. Observers hear of each change after the
 * status is set, on the thread that made it.
 */
public class TaskCtrlImpl implements IScanTaskController {
    private int mStatus = TASK_CTRL_NONE;
    private final Map<Integer, IScanTaskControllerObserver> mObservers =
            new LinkedHashMap<Integer, IScanTaskControllerObserver>();
    private int mLastObserverId = 0;

    @Override
    public synchronized int getStatus() {
        return mStatus;
    }

    @Override
    public synchronized int addObserver(IScanTaskControllerObserver l) {
        mLastObserverId++;
        mObservers.put(mLastObserverId, l);
        return mLastObserverId;
    }

    @Override
    public synchronized void removeObserver(int id) {
        mObservers.remove(id);
    }

    /**
     * True once stopped. While paused, the calling task waits here until it is
     * resumed or stopped.
     */
    @Override
    public synchronized boolean checkStop() {
        while (mStatus == TASK_CTRL_PAUSE) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return mStatus == TASK_CTRL_STOP;
    }

    public void notifyStop() {
        synchronized (this) {
            mStatus = TASK_CTRL_STOP;
            notifyAll();
        }
        for (IScanTaskControllerObserver observer : getObservers()) {
            observer.stop();
        }
    }

    /**
     * Only a running task can be paused; a stopped one stays as it is.
     */
    public void notifyPause(long timeWillFreeze) {
        synchronized (this) {
            if (mStatus != TASK_CTRL_NONE) {
                return;
            }
            mStatus = TASK_CTRL_PAUSE;
        }
        for (IScanTaskControllerObserver observer : getObservers()) {
            observer.pause(timeWillFreeze);
        }
    }

    public void resumePause() {
        synchronized (this) {
            if (mStatus != TASK_CTRL_PAUSE) {
                return;
            }
            mStatus = TASK_CTRL_NONE;
            notifyAll();
        }
        for (IScanTaskControllerObserver observer : getObservers()) {
            observer.resume();
        }
    }

    private synchronized List<IScanTaskControllerObserver> getObservers() {
        return new ArrayList<IScanTaskControllerObserver>(mObservers.values());
    }
}
