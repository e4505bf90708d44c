// Stand-in for the VelvaTro SDK's device info (ai.velvatro.sdk is not served): a() fills in the
// device's model, maker and OS version.
package ai.velvatro.sdk.device

import android.os.Build

class DeviceInfo {
    var model: String? = null
    var manufacturer: String? = null
    var osVersion: String? = null

    companion object {
        @JvmStatic
        fun a(info: DeviceInfo) {
            info.model = Build.MODEL
            info.manufacturer = Build.MANUFACTURER
            info.osVersion = Build.VERSION.RELEASE
        }
    }
}
