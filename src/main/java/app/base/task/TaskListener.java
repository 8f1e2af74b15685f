package app.base.task;

/**
 * How a task chain reports its outcome: done, failed (or cancelled on the way), or cancelled.
 */
public interface TaskListener {
    void onSuccess();

    /**
     * isCancel tells a cancellation met mid-chain apart from a real error.
     */
    void onFailure(boolean isCancel, Exception e);

    void onCancel();
}
