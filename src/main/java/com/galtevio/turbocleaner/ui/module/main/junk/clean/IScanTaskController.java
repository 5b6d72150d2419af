/*
 * Control surface a running scan polls (getStatus, checkStop) or subscribes to through observers
 * for stop, pause and timeout events.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

public interface IScanTaskController {

    /**
     * 0 means no control request. The stop and timeout codes that follow are separate bits, 1 and
     * 2.
     */
    int TASK_CTRL_NONE = 0x00;

    /**
     * TASK_CTRL_STOP:中止任务
     */
    int TASK_CTRL_STOP = 0x00001;

    /**
     * TASK_CTRL_TIME_OUT：超时
     */
    int TASK_CTRL_TIME_OUT = TASK_CTRL_STOP << 1;

    /**
     * TASK_CTRL_PAUSE: 暂停等待
     */
    int TASK_CTRL_PAUSE = 3;

    int getStatus();

    /**
     * The returned id is the handle removeObserver takes to unsubscribe that observer.
     */
    int addObserver(IScanTaskControllerObserver l);

    void removeObserver(int id);

    boolean checkStop();
}
