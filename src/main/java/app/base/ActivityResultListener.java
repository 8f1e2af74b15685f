/*
 * Callback run by BaseActivity when a result arrives for its registered request code.
 */
package app.base;

import android.content.Intent;

public interface ActivityResultListener {
	public void onResult(int requestCode, int resultCode, Intent data);
}
