/*
 * Finds whether the given package owns the top activity of the front task or of another running
 * task. It uses that answer to decide whether to relaunch a screen from a notification intent.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public class ActivityStackUtil {
    /**
     * Checks up to 20 running tasks. Returns 1 when the first task's top activity is in the
     * package, 2 when a later task's is, and 0 otherwise or when the list is empty. The loop
     * restarts at the first task, which has already failed, so only later tasks can give 2.
     */
    public static int getForegroundState(Context packageContext, String packageName) {
        ActivityManager am = (ActivityManager) packageContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfoList = am.getRunningTasks(20);
        if (taskInfoList.isEmpty()) {
            return 0;
        }
        if (taskInfoList.get(0).topActivity != null && taskInfoList.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            Iterator i = taskInfoList.iterator();

            RunningTaskInfo info;
            do {
                if (!i.hasNext()) {
                    return 0;
                }

                info = (RunningTaskInfo) i.next();
            } while (info.topActivity == null || info.topActivity.getPackageName().equals(packageName) == false);

            return 2;
        }
    }

    public static void startActivityFromNotice(Context context, Intent intent, boolean isNoticeStartingFlag) {
        int foregroundState = getForegroundState(context, context.getPackageName());
        // Does nothing when the state is 0. Otherwise the intent must carry extras holding a Class
        // under stratActivity. NEW_TASK is required because context need not be an Activity.
        if (foregroundState != 0) {
            Intent newItent = new Intent(context, (Class) intent.getExtras().getSerializable("stratActivity"));
            newItent.putExtras(intent.getExtras());
            newItent.putExtra("notice", isNoticeStartingFlag);
            newItent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newItent);
        }
    }
}
