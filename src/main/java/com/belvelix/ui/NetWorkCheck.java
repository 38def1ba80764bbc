package com.belvelix.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Checks whether a VPN carries the device's traffic. Each new NetWorkCheck checks again and stores
 * the result in noVpn.
 */
public class NetWorkCheck {

    /**
     * True when no VPN carries the traffic. It starts true, so a device without a VPN passes
     * before any check has run.
     */
    public static boolean noVpn = true;

    public NetWorkCheck(Context context) {
        noVpn = !isVpnActive(context);
    }

    private static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        NetworkInfo vpn = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpn != null && vpn.isConnectedOrConnecting();
    }
}
