/*
 * Sends one form-encoded POST over HttpURLConnection and returns the whole response body as a
 * UTF-8 string. It throws IOException on connection failure or any status outside 200–299. Streams
 * and the connection are closed in finally blocks, so every exit path releases them.
 */
package com.belrevia.qmcrecruit.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类
 */
public class WebUtils {
    /**
     * Applied separately to connecting and to each read, so a slow response can take longer than
     * 10 s overall.
     */
    private static final int TIMEOUT = 10000; //连接和读取超时（毫秒）

    /**
     * 以POST方式提交表单（UTF-8编码），返回响应内容
     * @param context
     * @param url 请求地址
     * @param params 表单参数，为null时不发送请求体
     * @return 响应内容（UTF-8）
     * @throws IOException 连接失败或响应码不是2xx时抛出
     */
    public static String doPost(Context context, String url, HashMap<String, String> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            // With null params, no body is written, and the request still goes out as a POST.
            if (params != null) {
                //拼接表单参数
                StringBuilder body = new StringBuilder();
                // HashMap iteration order is unspecified, so the field order in the body can vary
                // between calls.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    // A null value produces "key=" with nothing after it. For example, a=null and
                    // b="x y" give "a=&b=x+y" in some order, because URLEncoder turns a space into
                    // "+".
                    if (entry.getValue() != null) {
                        body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                // After URL-encoding the body is pure ASCII, so the byte count equals the
                // character count; the byte array is still used for the exact length.
                byte[] data = body.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Declares the exact length up front, so the body is sent with a Content-Length
                // header instead of being buffered or chunked.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // This call sends the request if it has not gone out yet, then waits for the status
            // line.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // The error body is not read; the exception message carries only the status code
                // and the address, which callers such as LocationListActivity may show to the
                // user.
                throw new IOException("请求失败，响应码：" + code + "，地址：" + url);
            }
            //读取响应内容
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                // Always decoded as UTF-8, whatever charset the response declares.
                return new String(result.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including the IOException thrown above.
            conn.disconnect();
        }
    }
}
