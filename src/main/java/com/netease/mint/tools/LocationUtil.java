/*
 * Delivers one device location to a callback, preferring a cached fix and otherwise waiting for a
 * live one. getLocation first asks the enabled GPS, network and passive providers, in that order,
 * for their last known location and passes the first non-null one on at once. With no cached fix,
 * it registers for network updates if that provider is enabled and unregisters after the first
 * non-null location; if network is disabled, the callback is never called.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 定位类
 */
public class LocationUtil {
    /**
     * 回调接口
     */
    public interface LocationResultCallback {
        void getLocationInfo(Location location);
    }

    public static void getLocation(Context context, final LocationResultCallback callback) {
        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 搜索定位提供者
        ArrayList<String> providers = (ArrayList<String>) locationManager
                .getProviders(true);
        Location location = null;
        String locationProvider = null;
        String[] locationProviders = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for(String provider : locationProviders) {
            // providers holds only enabled providers, since getProviders was called with true, so
            // a disabled provider is skipped even if it has a cached fix.
            if(providers.contains(provider)) {
                location = locationManager.getLastKnownLocation(provider);
                if(location != null) {
                    callback.getLocationInfo(location);
                    // Returning here means no update listener is registered when a cached fix
                    // exists.
                    return;
                }
            }
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 使用网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // A null callback skips registration. The update request below uses the calling thread's
        // Looper, so getLocation must run on a thread that has one, and it needs location
        // permission.
        if (locationProvider != null && callback != null) {
            if (location != null) {
                callback.getLocationInfo(location);
            } else {
                // 设置监听器，自动更新的最小时间为间隔3秒或最小位移变化超过1米
                locationManager.requestLocationUpdates(locationProvider, 3000, 1,new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            if (callback != null) {
                                callback.getLocationInfo(location);
                            }
                            if (locationManager != null) {
                                // Unregistering after the first fix makes this a one-shot request;
                                // until a fix arrives, the listener stays registered.
                                locationManager.removeUpdates(this);
                            }
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider,
                                                int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                });

            }
        }
    }
}
