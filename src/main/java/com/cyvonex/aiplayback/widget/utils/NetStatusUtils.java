/*
 * Asks the connectivity service about the active network's transports on every call and keeps
 * nothing, so each answer reflects that moment.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The network the classroom page is told about: 1 Wi-Fi (or wired), 2 mobile data, 0 none.
 */
public final class NetStatusUtils {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    private NetStatusUtils() {
    }

    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NET_NONE;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Null capabilities, as when there is no active network, give NET_NONE rather than an
        // exception.
        if (capabilities == null) {
            return NET_NONE;
        }
        // Checked before cellular, so a network that has both Wi-Fi and cellular transports
        // reports 1; a transport neither branch matches, such as Bluetooth alone, falls through to
        // 0.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NET_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NET_MOBILE;
        }
        return NET_NONE;
    }
}
