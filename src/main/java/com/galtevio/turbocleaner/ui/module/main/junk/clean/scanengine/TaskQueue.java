package com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine;

import android.util.Log;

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

    /**
     * The event changeTaskBusStatus reports; its value is one of the TASK_BUS_STATUS_ codes.
     */
    public static final int TASK_BUS_EVENT_STATUS_CHANGED = 1;

    public static final int TASK_BUS_STATUS_RUNNING = 1;
    public static final int TASK_BUS_STATUS_PAUSED = 2;
    public static final int TASK_BUS_STATUS_RESUMED = 3;
    public static final int TASK_BUS_STATUS_STOPPED = 4;
    public static final int TASK_BUS_STATUS_FINISHED = 5;

    private final Object mLock = new Object();
    private final LinkedList<IScanTask> mTasks = new LinkedList<IScanTask>();
    private ITaskBusCallback mCallback;
    private Thread mWorker;
    private TaskCtrlImpl mCurrentCtrl;
    private boolean mStopped = false;
    private boolean mPaused = false;

    /**
     * Both calls come on the worker thread, except the status changes made by notifyStop,
     * notifyPause and resumePause, which come on the caller's thread.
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
        notifyStatus(TASK_BUS_STATUS_STOPPED);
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
        notifyStatus(TASK_BUS_STATUS_PAUSED);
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
        notifyStatus(TASK_BUS_STATUS_RESUMED);
    }

    private void runTasks() {
        notifyStatus(TASK_BUS_STATUS_RUNNING);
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
            // A task that throws is logged and the queue goes on with the next one.
            try {
                task.scan(ctrl);
            } catch (Exception e) {
                Log.e(TAG, "task failed: " + task.getTaskDesc(), e);
            }
            synchronized (mLock) {
                mCurrentCtrl = null;
            }
        }
        boolean stopped;
        synchronized (mLock) {
            stopped = mStopped;
        }
        if (!stopped) {
            notifyStatus(TASK_BUS_STATUS_FINISHED);
        }
    }

    private void notifyStatus(int status) {
        if (mCallback != null) {
            mCallback.changeTaskBusStatus(TASK_BUS_EVENT_STATUS_CHANGED, status);
        }
    }
}
