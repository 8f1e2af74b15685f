package app.push

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import app.util.ActivityStackUtil
import app.util.PrefsUtil
import com.galbevo.peltedor.ui.main.MainActivity
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * Umeng push: pre-initialised at start, started for real only after the privacy consent, in the
 * main process; the device token it registers is kept as PUSH_TOKEN for the request headers, and a
 * tapped notification reopens the running app on its messages. The
 * app key and message secret come from the manifest's UMENG_APPKEY and UMENG_MESSAGE_SECRET.
 */
object PushInitializer {

    /**
     * A missing meta-data block or key gives an empty string rather than null.
     */
    private fun meta(context: Context, key: String): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key) ?: ""

    @JvmStatic
    fun initAccs(application: Application) {
        // This only pre-initialises. The full init with the message secret happens in initPush.
        UMConfigure.preInit(application, meta(application, "UMENG_APPKEY"), "App")
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses can be null or lack this pid, and then the process counts as main.
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == context.packageName
    }

    @JvmStatic
    fun initPush(context: Context) {
        // The message secret is passed here and not at preInit.
        UMConfigure.init(context, meta(context, "UMENG_APPKEY"), "App", UMConfigure.DEVICE_TYPE_PHONE,
            meta(context, "UMENG_MESSAGE_SECRET"))
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // Each successful registration overwrites the stored token.
                PrefsUtil.putString("PUSH_TOKEN", deviceToken)
            }

            // A failed registration leaves the stored token as it was.
            override fun onFailure(code: String, message: String) {
            }
        })
        // A notification tapped while the app has a task reopens the main screen on its Messages tab
        // (MainActivity's notice); otherwise the app starts as usual.
        PushAgent.getInstance(context).setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun launchApp(context: Context, msg: UMessage?) {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // getRunningTasks only reports the caller's own tasks on newer Android versions,
                // which is all this check needs. A foreground state of 0 takes the normal launch
                // path.
                if (manager.getRunningTasks(1).isEmpty()
                    || ActivityStackUtil.getForegroundState(context, context.packageName) == 0) {
                    super.launchApp(context, msg)
                } else {
                    ActivityStackUtil.startActivityFromNotice(context,
                        Intent().putExtra("stratActivity", MainActivity::class.java), true)
                }
            }
        })
    }
}
