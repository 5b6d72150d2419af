package com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.TaskCtrlImpl;

import java.util.LinkedList;

/**
 * Runs the pushed tasks one after another, in push order, on one worker thread. Each task gets
 * its own TaskCtrlImpl, which carries stop, pause and resume to the running task. Once stopped,
 * the tasks that have not started are handed to notifySkipScan instead of being run.
 */
public class TaskQueue {
    private static final String TAG = "TaskQueue";

    private final Object mLock = new Object();
    private final LinkedList<IScanTask> mTasks = new LinkedList<IScanTask>();
    private ITaskBusCallback mCallback;
    private Thread mWorker;
    private TaskCtrlImpl mCurrentCtrl;
    private boolean mStopped = false;
    private boolean mPaused = false;

    /**
     * notifySkipScan comes on the worker thread.
     */
    public interface ITaskBusCallback {
        void notifySkipScan(IScanTask task);

        void changeTaskBusStatus(int evt, int val);
    }

    public void setCallback(ITaskBusCallback callback) {
        mCallback = callback;
    }

    public void pushTask(IScanTask task) {
        synchronized (mLock) {
            mTasks.add(task);
        }
    }

    /**
     * Starts the worker; later calls do nothing.
     */
    public void startScan() {
        synchronized (mLock) {
            if (mWorker != null) {
                return;
            }
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    runTasks();
                }
            }, TAG);
        }
        mWorker.start();
    }

    public void notifyStop() {
        TaskCtrlImpl ctrl;
        synchronized (mLock) {
            if (mStopped) {
                return;
            }
            mStopped = true;
            mLock.notifyAll();
            ctrl = mCurrentCtrl;
        }
        if (ctrl != null) {
            ctrl.notifyStop();
        }
    }

    /**
     * Pauses the running task at its next stop check; a task not yet started waits before it
     * starts.
     */
    public void notifyPause(long timeWillFreeze) {
        TaskCtrlImpl ctrl;
        synchronized (mLock) {
            if (mStopped || mPaused) {
                return;
            }
            mPaused = true;
            ctrl = mCurrentCtrl;
        }
        if (ctrl != null) {
            ctrl.notifyPause(timeWillFreeze);
        }
    }

    public void resumePause() {
        TaskCtrlImpl ctrl;
        synchronized (mLock) {
            if (!mPaused) {
                return;
            }
            mPaused = false;
            mLock.notifyAll();
            ctrl = mCurrentCtrl;
        }
        if (ctrl != null) {
            ctrl.resumePause();
        }
    }

    private void runTasks() {
        while (true) {
            IScanTask task;
            TaskCtrlImpl ctrl = null;
            synchronized (mLock) {
                while (mPaused && !mStopped) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        mStopped = true;
                    }
                }
                task = mTasks.poll();
                if (task == null) {
                    mCurrentCtrl = null;
                    break;
                }
                if (!mStopped) {
                    ctrl = new TaskCtrlImpl();
                    mCurrentCtrl = ctrl;
                }
            }
            if (ctrl == null) {
                if (mCallback != null) {
                    mCallback.notifySkipScan(task);
                }
                continue;
            }
            task.scan(ctrl);
            synchronized (mLock) {
                mCurrentCtrl = null;
            }
        }
    }
}
