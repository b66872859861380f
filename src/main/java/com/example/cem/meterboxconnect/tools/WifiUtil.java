/*
 * Queries Android Wi-Fi and connectivity services for the current connection. It returns the SSID
 * with its quotes removed and the BSSID only while the Wi-Fi network reports connected. It also
 * checks whether that BSSID's scan result lies in the 2.4 GHz band. The methods keep no state
 * besides the context passed in, and is24GHzWifi depends on getWifiConnectedBssid for its match.
 */
package com.example.cem.meterboxconnect.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.example.cem.meterboxconnect.MyApplication;

import java.util.List;

public class WifiUtil {

	private Context mContext;

	public WifiUtil(Context context) {
		this.mContext = context;

	}

	public String getWifiConnectedSsid() {
		String connectSsid = null;
		// This method reads through MyApplication's context, not mContext; the other methods use
		// mContext.
		WifiManager mWifiManager = (WifiManager) MyApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		String extraSSID = mWifiInfo.getSSID();
		int networkId = mWifiInfo.getNetworkId();
		connectSsid = extraSSID;
		// Prefers the configured SSID for the current network id; getConfiguredNetworks may return
		// null (Wi-Fi off), and then the connection's SSID stays.
		List<WifiConfiguration> configurations = mWifiManager
				.getConfiguredNetworks();
		if (configurations != null) {
			for (WifiConfiguration config : configurations) {
				if (config.networkId == networkId) {
					connectSsid = config.SSID;
					break;
				}
			}
		}

		// 去掉SSID两端的引号
		if (!TextUtils.isEmpty(connectSsid) && connectSsid.startsWith("\"")
				&& connectSsid.endsWith("\"")) {
			// Example: "\"Home\"" becomes "Home"; an SSID without surrounding quotes is returned
			// unchanged.
			connectSsid = connectSsid.substring(1, connectSsid.length() - 1);
		}

		return connectSsid;
	}

	public String getWifiConnectedBssid() {
		String bssid = null;
		WifiInfo currentWifi = getConnectionInfo();
		// Returns null unless the TYPE_WIFI NetworkInfo reports connected, even when WifiInfo
		// exists.
		if (currentWifi != null && isWifiConnected()) {
			bssid = currentWifi.getBSSID();
		}
		return bssid;
	}

	private WifiInfo getConnectionInfo() {
		WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		return info;
	}

	public boolean isWifiConnected() {
		boolean isConnected = false;
		NetworkInfo wifiNetworkInfo = getWifiNetworkInfo();
		if (wifiNetworkInfo != null) {
			isConnected = wifiNetworkInfo.isConnected();
		}
		return isConnected;
	}

	private NetworkInfo getWifiNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return netInfo;
	}

	/**
	 * Check if the connected wifi is 2.4G
	 */
	public boolean is24GHzWifi() {
		boolean is24G = false;
		WifiManager wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String wifiName = wifimanager.getConnectionInfo().getSSID();
		// The SSID normally comes back quoted, so a length above 2 means at least one character
		// between the quotes.
		if (null != wifiName && wifiName.length() > 2) {
			List<ScanResult> scanResults = wifimanager.getScanResults();
			for (ScanResult result : scanResults) {
				// getWifiConnectedBssid is called again for each scan result; when it is null,
				// equals is false, so no result matches and the method returns false.
				if (result.BSSID.equals(getWifiConnectedBssid())) {
					int frequency = result.frequency;
					// Frequency is in MHz: 2437 gives true and 5180 gives false.
					is24G = (frequency > 2400 && frequency < 2500);
					break;
				}
			}
		}
		return is24G;
	}
}
