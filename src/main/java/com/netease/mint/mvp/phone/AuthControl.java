package com.netease.mint.mvp.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.List;

/**
 * 芝麻认证
 */
public class AuthControl {

    /**
     * The params string becomes doVerify's url argument and is the value wrapped into the launch
     * URI.
     */
    public void startCertification(FragmentActivity activity, String appId,String params) {
        doVerify(activity,appId,params);
    }
    private void doVerify(final FragmentActivity activity,String appId, String url) {
        Logger.d("doVerify() called with: activity = [" + activity + "], appId = [" + appId + "], url = [" + url + "]");
        if (hasApplication(activity)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String s = "alipays://platformapi/startapp?appId=" + appId + "&url=";
            intent.setData(Uri.parse(s+ URLEncoder.encode(url)));
            activity.startActivity(intent);
        } else {
            // The texts come from the application context; the positive button dismisses and opens
            // the download page with a plain VIEW intent, and the negative button only dismisses.
            final CustomAlertDialog customAlertDialog = new CustomAlertDialog.Builder(activity).setMessage(PlatformConfig.getAppContext().getString(R.string.tip_download_alipays)).setPositiveButton(PlatformConfig.getAppContext().getString(R.string.mint_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.alipay.com"));
                    activity.startActivity(intent);
                }
            }).setNegativeButton(PlatformConfig.getAppContext().getString(R.string.mint_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            // show takes the support fragment manager, which is why doVerify needs a
            // FragmentActivity rather than a plain Activity.
            customAlertDialog.show(activity.getSupportFragmentManager(), "download");
        }
    }

    /**
     * 判断手机中是否存在支付宝
     */
    private boolean hasApplication(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // Any activity matching a VIEW intent on the bare scheme counts as installed; a null or
        // empty list means not installed.
        List<ResolveInfo> list = manager.queryIntentActivities(action,
                PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
