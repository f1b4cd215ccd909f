// Stand-in for the video-editing SDK (com.meicam.sdk): the asset package manager. Installing
// registers the package id (the file name up to its first dot) once the package file is found;
// package contents are not read. A package that comes with its own licence file is refused:
// the stand-in cannot verify licences.
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_LICENSE = 3;

    private static final Set<String> s_installed = new HashSet<>();
    private final Context m_context;

    NvsAssetPackageManager(Context context) {
        m_context = context;
    }

    static synchronized boolean isInstalled(String packageId) {
        return s_installed.contains(packageId);
    }

    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null || !exists(assetPackageFilePath)) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String name = new File(assetPackageFilePath).getName();
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
            assetPackageId.append(id);
        }
        if (licenseFilePath != null && !licenseFilePath.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NO_LICENSE;
        }
        synchronized (NvsAssetPackageManager.class) {
            if (!s_installed.add(id)) {
                return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
            }
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    private boolean exists(String path) {
        if (path.startsWith("assets:/")) {
            if (m_context == null) {
                return false;
            }
            try {
                InputStream in = m_context.getAssets().open(path.substring("assets:/".length()));
                in.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
