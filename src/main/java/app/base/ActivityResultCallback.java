package app.base;

/**
 * A result listener that BaseActivity.addResultListener takes, under the name popups implement.
 */
public interface ActivityResultCallback extends ActivityResultListener {
}
