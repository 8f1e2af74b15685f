package app.patch

import android.app.Application
import app.util.DeviceInfoUtil
import app.util.PrefsUtil
import com.taobao.sophix.PatchStatus
import com.taobao.sophix.SophixManager

/**
 * Starts the hot-patch SDK with the account the static resources hold (SOPHIX_ACCOUNT, its id,
 * secret and RSA key separated by commas) and loads a newer patch when asked; a loaded patch's
 * version is kept as SOPHIX_PATCH_VERSION.
 */
class SophixInitializer {

    fun initialize(application: Application) {
        // A missing part reads as null, e.g. "id,secret" leaves the RSA key null.
        val account = PrefsUtil.getString("SOPHIX_ACCOUNT").split(",")
        SophixManager.getInstance()
            .setContext(application)
            .setAppVersion(DeviceInfoUtil.getVersionName())
            .setSecretMetaData(account.getOrNull(0), account.getOrNull(1), account.getOrNull(2))
            .setEnableDebug(false)
            .setPatchLoadStatusStub { _, code, _, handlePatchVersion ->
                if (code == PatchStatus.CODE_LOAD_SUCCESS || code == PatchStatus.CODE_LOAD_RELAUNCH) {
                    // Only a load that succeeded, either now or after a relaunch, records its
                    // version.
                    PrefsUtil.putString("SOPHIX_PATCH_VERSION", handlePatchVersion.toString())
                }
            }
            .initialize()
    }

    fun loadNewPatch() {
        SophixManager.getInstance().queryAndLoadNewPatch()
    }

    companion object {
        @JvmField
        val instance = SophixInitializer()
    }
}
