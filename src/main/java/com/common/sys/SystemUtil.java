/*
 * Stateless helpers that either query the system or act on it. The queries cover process name,
 * version name, location and network state, and an IPv4 address. The actions open the dialer,
 * render a view to a bitmap, or insert a JPEG into the media store. The queries return a fallback
 * such as false, "" or the default process name instead of throwing when a service or value is
 * unavailable.
 */
package com.common.sys;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * <p>Description: 系统相关工具</p>
 */
public class SystemUtil {

    /**
     * 当前进程名，查不到时为应用的默认进程名
     */
    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running processes. The result can differ from the
        // application's default name when a component runs in its own process.
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null process list falls through to the default name below.
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * 版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 is enough because only versionName is read.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 定位服务(GPS或网络定位)是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either provider counts. Example: GPS off with network location on returns true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connected means the active network has a link up, not that any server is reachable.
        return info != null && info.isConnected();
    }

    /**
     * 本机IPv4地址，没有时为""
     */
    public static String getIPAddress(Context context) {
        // Returns the first address that passes the filter below. The order of interfaces is
        // whatever the system reports, so with several interfaces up any of them may come first.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 打开拨号界面，号码已填好，由用户确认拨打
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer, so the user must still press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 把view当前的样子画成图片，未布局(宽或高为0)时返回null
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        // createBitmap throws on a zero width or height, so the size is checked first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state into a new full-size ARGB_8888 bitmap that belongs to the
        // caller.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到系统相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row is inserted first to get a URI to write into. A failed write deletes it below,
        // so a failed save leaves no empty entry.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        OutputStream out = null;
        boolean saved = false;
        try {
            out = resolver.openOutputStream(uri);
            // Quality 100 is JPEG's highest setting. A false result from compress counts as
            // failure, just like a missing stream.
            saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any failure, including an IOException while opening the stream or
        // compressing.
        if (!saved) {
            resolver.delete(uri, null, null);
        }
        return saved;
    }
}
