/*
 * Appends URL-encoded query parameters to a URL, in the HashMap's iteration order.
 */
package com.vivo.mobilead.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static String appendParams(String url, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
            separator = '&';
        }
        return builder.toString();
    }
}
