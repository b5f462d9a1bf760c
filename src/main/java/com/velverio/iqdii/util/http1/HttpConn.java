/*
 * Blocking HTTP helpers. httpConnect sends a byte payload over a URLConnection and reads back a
 * reply whose first four bytes give its total length. getInput fetches a response body as text
 * through readURLConnection. For one configuration host it retries on an alternate host and, if
 * that works, stores the alternate prefix in the static TraderHelpUtil.ServerAddress.
 * getInputBytes fetches a raw body. The class has no fields, so each call opens its own connection
 * or client, and failures come back as null or an empty string instead of being thrown.
 */
package com.velverio.iqdii.util.http1;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.TradeNumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConn {

    /**
     * Returns the reply body without its 4-byte length prefix. It returns null when the declared
     * length is 4 or less, or when any exception is logged as a warning. The length counts the
     * prefix itself: a header saying 20 means 16 body bytes follow.
     */
    public byte[] httpConnect(String url, byte[] datas) {
        byte[] buf = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            // Output must be enabled before getOutputStream; on an HTTP URL this also turns the
            // request into a POST.
            conn.setDoOutput(true);


            OutputStream os = conn.getOutputStream();
            //写入发送数据
            os.write(datas);

            //获取返回的数据
            InputStream is = conn.getInputStream();
            //先读包大小
            byte[] lenBytes = new byte[4];
            // readFully blocks until all four bytes arrive; a shorter stream throws EOFException,
            // which is caught below and gives null.
            new DataInputStream(is).readFully(lenBytes, 0, 4);
            int len = TradeNumberUtil.byteArrayToInt(lenBytes, 0, lenBytes.length);

            // A declared length of 4 or less, including a negative one, means no body, so buf
            // stays null.
            if (len > 4) {
                int total = len - 4;
                // The initial capacity is capped at 8192 so a large declared length does not
                // allocate up front; the buffer grows as bytes arrive.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(total, 8192));
                byte[] chunk = new byte[8192];
                // 循环读取，直到读满包体或流结束
                int off = 0;
                while (off < total) {
                    // Asks for no more than the bytes still owed, so nothing past the declared
                    // packet is consumed.
                    int n = is.read(chunk, 0, Math.min(chunk.length, total - off));
                    // If the stream ends early the loop stops, and the shorter body read so far is
                    // returned.
                    if (n < 0) {
                        break;
                    }
                    bos.write(chunk, 0, n);
                    off += n;
                }
                buf = bos.toByteArray();
            }

            is.close();
            os.close();
        } catch (Exception e) {
            IQDIILog.w("HttpConn", e + "");
        }

        return buf;
    }

    /**
     * Returns null for a null or blank url. Otherwise it returns the text from readURLConnection.
     * An empty result for a URL containing the primary configuration prefix triggers one retry on
     * the alternate prefix.
     */
    public String getInput(String url) {
        String result = "";
        if (url != null && (!"".equals(url.trim()))) {
            result = readURLConnection(url);
            if (result == null || "".equals(result.trim())) {
                //判断配置信息的地址
                if (url.indexOf("http://config.alpha.example/") != -1) {
                    // replace swaps every occurrence of the prefix, not just the leading one.
                    result = readURLConnection(url.replace("http://config.alpha.example/", "http://config.beta.example/"));
                    if (result != null && !"".equals(result.trim())) {
                        TraderHelpUtil.ServerAddress = "http://config.beta.example/";
                    }
                }
            }
            if (result != null && !"".equals(result.trim())) {

            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns the trimmed body of a 200 response. Any other status or any exception gives an empty
     * string, never null. A body declared UTF-8 comes back as its GBK bytes in a Latin-1 string,
     * the form that getInput's callers decode as GBK.
     */
    public String readURLConnection(String url) {
        String result = "";
        try {
            // Each call builds a new client. Both the constant keys and the HttpConnectionParams
            // helpers write the same two parameters, so connect and read timeouts end up at 5000
            // ms each.
            HttpClient hc = new DefaultHttpClient();
            hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            HttpConnectionParams.setConnectionTimeout(hc.getParams(), 5 * 1000);
            HttpConnectionParams.setSoTimeout(hc.getParams(), 5 * 1000);
            HttpGet get = new HttpGet(url);
            HttpResponse rp = hc.execute(get);
            if (rp.getStatusLine().getStatusCode() == 200) {

                Header[] ha = rp.getAllHeaders();
                for (Header hh : ha) {
                    // Every header of a 200 response is printed to standard output.
                    System.out.println("Key : " + hh.getName() + " ,Value : " + hh.getValue());
                }
                result = EntityUtils.toString(rp.getEntity()).trim();
                Header enc = rp.getFirstHeader("Content-Type");
                if (enc != null) {
                    // Matches a Content-Type ending in utf-8 in any case, e.g. "text/html;
                    // charset=UTF-8"; a value with anything after the charset does not match.
                    if (enc.getValue().trim().toLowerCase().endsWith("utf-8")) {
                        // Each GBK-encoded byte becomes one char in the ISO-8859-1 string, so the
                        // string holds one byte per char.
                        result = new String(result.getBytes("GBK"), HTTP.ISO_8859_1);
                    }
                }
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Issues a GET with a default client and no timeouts set here. Returns the whole body for a
     * 200 status, and null for any other status or after a printed exception.
     */
    public byte[] getInputBytes(String url) {
        byte[] bit = null;

        try {
            HttpClient hc = new DefaultHttpClient();

            HttpGet get = new HttpGet(url);


            HttpResponse rp = hc.execute(get);

            if (rp.getStatusLine().getStatusCode() == 200) {

                bit = EntityUtils.toByteArray(rp.getEntity());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bit;
    }
}
