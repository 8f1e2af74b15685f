/*
 * Base for tasks that report to one optional TaskListener. A subclass implements start and later
 * calls notifySuccess, notifyFailure or notifyCancel. Each of these forwards to the listener, or
 * does nothing when no listener is set.
 */
package com.galbevo.commonbase.base.chain;

import androidx.lifecycle.LifecycleObserver;

import app.base.task.TaskListener;

/**
 * <p>Description: 任务 <p>
 */
public abstract class BaseTaskChain implements LifecycleObserver {

    public TaskListener listener;

    /**
     * Starts the task; its outcome comes back through the listener.
     */
    public abstract void start();

    /**
     * Replaces any earlier listener; passing null silences all later notifications.
     */
    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void notifySuccess() {
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    public void notifyFailure(boolean isCancel, Exception e) {
        if (this.listener != null) {
            this.listener.onFailure(isCancel, e);
        }
    }

    public void notifyCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
