/*
 * Builds, encrypts and posts one statistics record. sendStatistics flattens a StatisticsInfo with
 * buildPayload, passes it through encryptPayload and POSTs the result to a fixed URL. An HTTP 200
 * clears the matching unsent flag in ThemePrefs, while any failure leaves it unchanged. The static
 * helpers read device and app values and use "error" when a value is null.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class StatisticsUploader {
    private static String url = "http://stats.example/store/webcontent/function/GetjarPrice.jsp";
    /**
     * Used for both the connect and the socket timeout, in milliseconds, so one request can hold
     * its thread for about 10 seconds at each stage.
     */
    private static int timeoutMillis = 10000;

    public static String getCountryCode(Context context) {
        String cc = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                cc = tm.getSimCountryIso();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A null or empty SIM country falls back to the default locale's country, lowercased; that
        // can itself be empty, so the result may be "".
        if (cc == null || cc.equals("")) {
            cc = Locale.getDefault().getCountry().toLowerCase();
        }
        return cc == null ? "error" : cc;
    }

    /**
     * Joins 15 fields with "||": app key, channel, version, the constant 1000, four "-1" values,
     * country, language, model, the constant 0, OS version, sub id and extra. Positions are fixed,
     * so adding or reordering a field shifts every later position.
     */
    private static String buildPayload(StatisticsInfo info) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(info.getAppKey()).append("||")
                .append(info.getChannelId()).append("||")
                .append(info.getProductVersion()).append("||").append("1000")
                .append("||").append("-1").append("||").append("-1")
                .append("||").append("-1").append("||").append("-1")
                .append("||").append(info.getCountryCode()).append("||")
                .append(info.getLanguage()).append("||")
                .append(info.getModel()).append("||").append("0").append("||")
                .append(info.getOsVersion()).append("||")
                .append(info.getSubId()).append("||").append(info.getExtra());

        return buffer.toString();
    }

    /**
     * Encrypts with CryptUtil.encrypt under a fixed key, then converts the result to UTF-8 bytes
     * and back into a String.
     */
    private static String encryptPayload(String payload) {
        byte[] cleanData = null;
        if (payload != null) {
            String encryptData = CryptUtil.encrypt(payload,
                    "STATISTICS_KEY_PLACEHOLDER");
            try {
                cleanData = encryptData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        String newString = null;
        try {
            newString = new String(cleanData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return newString;
    }

    /**
     * Blocking call that performs the POST on the caller's thread; the shown callers start it from
     * Thread subclasses. unsendKey picks which ThemePrefs flag a 200 response clears. Any other
     * key still sends the data but clears nothing.
     */
    public static void sendStatistics(Context context, String unsendKey,
            StatisticsInfo info) {
        String payload = buildPayload(info);
        payload = encryptPayload(payload);

        HttpClient client = new DefaultHttpClient();
        try {
            StringEntity stringEntity = new StringEntity(payload, "UTF-8");

            HttpPost post = new HttpPost(url);
            post.setEntity(stringEntity);
            post.getParams().setParameter("http.connection.timeout", timeoutMillis);
            post.getParams().setParameter("http.socket.timeout", timeoutMillis);

            HttpResponse response = client.execute(post);
            // Only status 200 counts as delivered; other statuses leave the flag untouched, so the
            // record still reads as unsent.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (unsendKey.equals("is_statistics_activate_unsend")) {
                    ThemePrefs.setActivateUnsent(context, false);
                } else if (unsendKey
                        .equals("is_statistics_apply_unsend")) {
                    ThemePrefs.setApplyUnsent(context, false);
                } else if (unsendKey
                        .equals("is_statistics_drive_install_unsend")) {
                    ThemePrefs.setDriveInstallUnsent(context, false);
                }
                response.getEntity();
            }
        } catch (Exception e) {
            // Network, encoding and protocol errors are all caught and printed, and the caller is
            // never told the upload failed.
            e.printStackTrace();
        } finally {
            // Runs whether the request succeeded or threw, releasing the connections of the client
            // built for this call.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns the telephony device id, or "error" when there is no TelephonyManager, the lookup
     * throws or the id is null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (deviceId == null) {
            deviceId = "error";
        }
        return deviceId;
    }

    /**
     * Falls back to "error" only when the application context reports a null package name.
     */
    public static String getPackageName(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        if (packageName == null) {
            packageName = "error";
        }
        return packageName;
    }

}
