/*
 * Sends one HTTP GET or POST request through HttpURLConnection and returns the status code and
 * text body in an HttpCallResult. The main callHttpRequestAndResponse sets headers and timeouts
 * and attaches the cookie jar held in the static currentCookie. It writes any form data through
 * the inner UTFwriter, then on status 200 saves new cookies and reads the body with
 * readZipResponse for gzip or readTextResponse otherwise; any other status takes its text from the
 * "Exception" header. Failures become state 408 or 444 and are toasted on the UI thread of
 * TwBaseInfo.gContext. currentCookie is shared by all instances, while synchronized only locks
 * each instance.
 */
package com.zenviria.mobilesdk.net.net;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.cookie.CookieClient;
import com.zenviria.mobilesdk.net.cookie.CookieJar;
import com.zenviria.mobilesdk.net.exception.NetworkException;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.utilss.RuntimeContext;
import com.zenviria.mobilesdk.net.utilss.StringHelper;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * HTTP 访问，读取内容
 */
public class HttpUtility {

    /**
     * HTTP 状态为调用成功
     */
    public static final int CALLRESULT_OK = 200;

    /**
     * HTTP 状态为超时，请求未到达服务器或者服务器处理超时
     */
    public static final int CALLRESULT_TIMEOUT = 408;

    /**
     * HTTP 状态为客户调用错误
     */
    public static final int CALLRESULT_USER_ERROR = 444;

    /**
     * HTTP 状态为服务器错误
     */
    public static final int CALLRESULT_SERVER_ERROR = 555;

    /**
     * 代理设置
     */
    String proxyHost;
    String proxyPort;

    public String getProxyHost()
    {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost)
    {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort()
    {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort)
    {
        this.proxyPort = proxyPort;
    }

    /**
     * 请求的超时时间
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 10 * 1000;

    /** 异常映射表 */
    private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

    /**
     * HTTP访问方法
     */
    public enum HttpMethod {
        /**
         * HTTP的GET方式
         */
        GET,

        /**
         * HTTP的POST方式
         */
        POST,
    }

    /**
     * 最新的访问Cookie
     */
    protected static CookieJar currentCookie = null;

    /**
     * 构造器
     */
    public HttpUtility() {
        // A null map is ignored by registerException, so the exception map stays the empty TreeMap
        // created with the field.
        registerException(null);
    }

    /**
     * 向指定地址发起的HTTP访问,带用户设置超时时间
     *
     * @param strService
     *            服务地址（GET参数）
     * @param strCharset
     *            编码
     * @param userData
     *            用户指定的数据
     * @param method
     *            HTTP的方法
     * @param timeOut
     *            HTTP超时时间
     *
     */

    public synchronized HttpCallResult callHttpRequestAndResponse(String strService, String strCharset, String userData,
                                                                  HttpMethod method, int timeOut) {
        HttpCallResult ret = new HttpCallResult();
        HttpURLConnection conn = null;
        // A fresh CookieClient is made per call; the cookies that carry over between calls live
        // only in the static currentCookie.
        CookieClient cookieClient = new CookieClient();
        try {

            URL u = new URL(strService);
            conn = (HttpURLConnection) u.openConnection();

            conn.setDoInput(true);
            // The enum name, "GET" or "POST", is exactly the string setRequestMethod expects.
            conn.setRequestMethod(method.toString());
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", strCharset);
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            // The same timeOut in milliseconds bounds both connecting and each read; the
            // four-argument overload passes 10 000.
            conn.setReadTimeout(timeOut);
            conn.setConnectTimeout(timeOut);
            conn.setInstanceFollowRedirects(true);

            // Copying the static field to a local means the null check and setCookies use the same
            // jar even if another instance replaces currentCookie meanwhile.
            CookieJar ca_cookie = currentCookie;
            if (ca_cookie != null) {
                cookieClient.setCookies(conn, ca_cookie);
            }

            // 如果发送用户数据，开启OutPut属性
            if (StringHelper.isNotBlank(userData)) {
                // Output is enabled only for non-blank data; the no-parameter variant passes "",
                // so no request body is sent.
                conn.setDoOutput(true);
                // 指定输出数据写入到DataOutputStream中，按UTF-8格式编码
                DataOutputStream output = new DataOutputStream(conn.getOutputStream());

                // UTFwriter writes only the encoded bytes, without the two-byte length prefix that
                // DataOutputStream.writeUTF adds. Data over 65535 encoded bytes throws
                // UTFDataFormatException and ends in the 444 branch.
                new UTFwriter(output).writeUTF(userData);
                // The body stream is closed before getResponseCode, which then sends the request
                // and waits for the reply.
                output.close();
            }

            // 非200时从Exception头中读取错误信息
            ret.state = conn.getResponseCode();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, goes
            // to the Exception-header branch.
            if (ret.state == CALLRESULT_OK) {
                Map<String, List<String>> headers = conn.getHeaderFields();

                CookieJar ca_newCookie = cookieClient.getCookies(conn);
                // A missing or empty cookie set keeps the previous jar, so a response without
                // cookies does not drop the session.
                if (ca_newCookie != null && ca_newCookie.size() > 0) {
                    currentCookie = ca_newCookie;
                }

                // 对于压缩过的文件需要进行单独处理，使用GZIP进行解码获取信息，如果没有进行压缩则进行常规的解码
                if (headers.containsKey("Content-Encoding") || headers.containsKey("content-encoding")) {
                    // Both header spellings are tried. Only the exact value "gzip" is read here;
                    // other encoding values leave ret.result as it was.
                    List<String> encoding = headers.get("Content-Encoding");
                    if (encoding == null) encoding = headers.get("content-encoding");
                    if (encoding.get(0).equals("gzip")) {
                        // 读取获得的数据
                        ret.result = readZipResponse(conn);
                    }
                } else ret.result = readTextResponse(conn);
            } else {

                // The server's error text is expected URL-encoded in an "Exception" header; a
                // missing header gives "", otherwise it is decoded as UTF-8.
                ret.result = conn.getHeaderField("Exception");

                if (ret.result == null) ret.result = "";
                else ret.result = URLDecoder.decode(ret.result, "utf8");
            }

            conn.disconnect();

        } catch (Exception e) {

            // Logged before the state is overwritten, so it shows the state reached when the
            // failure occurred.
            Log.e("happyhour", "result : " + ret);

            // Timeouts are recognised either by exception type or by "timed out" in the message,
            // since some timeouts surface as other IOException types.
            if ((e instanceof SocketTimeoutException)
                    || (e.getMessage() != null && e.getMessage().indexOf("timed out") >= 0)) {
                Log.i("happyhour", "result.statu : " + ret.state);
                ret.state = CALLRESULT_TIMEOUT; // 408
                // 客户端请求超时
                ret.result = getErrMsgInner(ret);
                // The message is copied into a final local so the anonymous Runnable can capture
                // it.
                final String msg = ret.result;
                ((Activity) TwBaseInfo.gContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run()
                    {
                        // The toast is posted through runOnUiThread because the request may run
                        // off the UI thread; the cast needs gContext to be an Activity.
                        ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                    }
                });
                if (ret.result == null) ret.result = e.getMessage();
            } else {
                Log.i("happyhour", "result.statu : " + ret.state);

                // Every other failure becomes 444, for example a malformed URL, a refused
                // connection, a gzip decoding error or a read-length NetworkException.
                ret.state = CALLRESULT_USER_ERROR; // 444
                ret.result = e.getMessage();
                final Exception ex = e;
                ((Activity) TwBaseInfo.gContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run()
                    {
                        ToastUtils.toastShow(TwBaseInfo.gContext, ex.getMessage());
                    }
                });
            } // 客户端调用服务的方法出错
            // conn is still null when new URL or openConnection failed, so it is only disconnected
            // if it was opened.
            if (conn != null) { // 发生异常后断开连接
                conn.disconnect();
            }
            // The caller receives `ret` with the error state (408 or 444) and its message, which
            // are also shown as a toast.
            return ret;
        }

        Log.i("httpUtil", "result" + ret.result + "...\n");

        return ret;
    }

    /**
     * Adds a fallback for states getErrMsgInner has no text for, so 200 or 404 give "未知错误" instead
     * of null.
     */
    public String getErrMsg(HttpCallResult ret) {
        String msg = getErrMsgInner(ret);
        if (msg == null) msg = "未知错误";
        return msg;
    }

    /*
     * 内部方法，根据状态输出错误信息
     */
    public String getErrMsgInner(HttpCallResult ret) {

        // Only 555, 408 and 444 map to text. For example, state 444 with result "Connection
        // refused" gives "客户端调用服务的方法出错，Connection refused".
        switch (ret.state) {

            case CALLRESULT_SERVER_ERROR:
                return "服务器出错," + ret.result;

            case CALLRESULT_TIMEOUT:
                return "访问网络超时";

            case CALLRESULT_USER_ERROR:
                return "客户端调用服务的方法出错，" + ret.result;
        }
        return null;
    }

    /**
     * 向指定地址发起不带用户数据的HTTP访问
     *
     * @param strService
     *            服务地址（GET参数）
     * @param strCharset
     *            编码
     * @param timeOut
     *            HTTP超时时间
     * @param method
     *            HTTP的方法
     *
     */
    public HttpCallResult callHttpRequestAndResponseWithoutParameter(String strService, String strCharset,
                                                                     int timeOut, HttpMethod method) {
        // Passing "" as the data makes the main method skip the request body entirely.
        return callHttpRequestAndResponse(strService, strCharset, "", method, timeOut);
    }

    /**
     * 向指定地址发起HTTP访问，默认超时时间为10秒
     */
    public synchronized HttpCallResult callHttpRequestAndResponse(String strService, String strCharset,
                                                                  String userData, HttpMethod method) {
        // Delegates with the 10-second default; the nested synchronized call takes the same
        // reentrant lock again on this instance.
        return callHttpRequestAndResponse(strService, strCharset, userData, method, REQUEST_HTTP_TIMEOUT);
    }

    /*
     * 读取文本返回值
     */
    public static String readTextResponse(HttpURLConnection conn) throws IOException, UnsupportedEncodingException,
            NetworkException {
        // getContentLength returns -1 when the header is missing or unknown; that case and 0 take
        // the read-to-end path.
        int i_length = conn.getContentLength();

        RuntimeContext.writeDebugMsg("HttpUtility", String.format("readResponse http length %s", i_length));

        InputStream is = conn.getInputStream();
        String ret = "";
        if (i_length > 0) {
            byte[] data = new byte[i_length];
            byte[] data_target = null;
            int i_len = 0;
            int i_pos = 0;
            do {
                // Each read goes into a scratch buffer and may return fewer bytes than asked, so
                // bytes are gathered over several passes.
                i_len = is.read(data, 0, i_length);

                RuntimeContext.writeDebugMsg("HttpUtility", String.format("InputStream read length %s", i_len));

                if (i_len > 0) {
                    // A read that would overflow the bytes still expected throws, so the copy
                    // below never writes past the end of data_target.
                    if (i_len > i_length - i_pos) throw new NetworkException("读取网络数据时出现数据逻辑错误");

                    byte[] data_tmp;
                    // On the first read the filled buffer itself becomes data_target and a new
                    // scratch buffer is made. Example: length 10 read as 6 then 4 fills
                    // target[0..6), then copies the 4 scratch bytes to target[6..10) and zeroes
                    // them.
                    if (data_target == null) {
                        data_tmp = new byte[i_length];
                    } else {
                        for (int i = 0; i < i_len; i++) {
                            data_target[i_pos + i] = data[i];
                            data[i] = 0;
                        }
                        data_tmp = data;
                        data = data_target;
                    }

                    i_pos += i_len;
                    data_target = data;
                    data = data_tmp;
                }
            } while (i_pos < i_length && i_len != -1);
            is.close();

            if (data_target != null) data = data_target;

            // If the stream ends before Content-Length bytes arrive, the body is treated as
            // inconsistent and a NetworkException is thrown.
            if (i_pos != i_length) throw new NetworkException("读取网络数据时出现数据不一致的缺陷");

            // The body is always decoded as UTF-8, whatever strCharset asked for.
            ret = new String(data, "utf-8");
        } else {
            // With no usable Content-Length (`getContentLength()` gives -1), the body is read to
            // its end. An empty body gives null.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = rd.read(buffer)) != -1) body.append(buffer, 0, count);

            is.close();

            ret = body.length() > 0 ? body.toString() : null;
        }
        return ret;
    }

    /**
     * Reads the whole compressed body in chunks of at most 128 bytes, reallocating total and
     * copying on each pass; reads of 128, 128 and 44 grow total to 128, 256 and 300 bytes.
     */
    public static String readZipResponse(HttpURLConnection conn) throws IOException {
        byte[] result = new byte[128];
        byte[] total = new byte[0];
        byte[] swap = null;
        InputStream read = conn.getInputStream();
        int len = 0;
        while ((len = read.read(result, 0, result.length)) != -1) {
            swap = total;
            total = new byte[swap.length + len]; // 申明新的增量的内存空间
            System.arraycopy(swap, 0, total, 0, swap.length);// 拷贝原有内容
            System.arraycopy(result, 0, total, swap.length, len);
        }
        read.close();
        return decompressGZIPContent(total);
    }

    /*
     * 重新声明异常映射，用于更改异常字典配置
     *
     * @param dicException 字典为空的情况下不进行重新声明，所以如果要注销就该传递空字典
     */
    public void registerException(TreeMap<Integer, Class<? extends Exception>> dicException) {
        // A non-null map replaces the current one; the old map is cleared first, so any holder of
        // that old map also sees it emptied.
        if (dicException != null) {
            m_dicExceptionClass.clear();
            m_dicExceptionClass = dicException;
        }
    }

    protected void registerExceptionEntry(int state, Class<? extends Exception> clz) {
        // TreeMap.put replaces an existing class registered for the same state.
        m_dicExceptionClass.put(state, clz);
    }

    // 解压Gzip格式数据
    private static String decompressGZIPContent(byte[] bytes) throws IOException {
        // Decompresses in 128-byte steps with the same grow-and-copy scheme; the stream is closed
        // in finally even when decoding fails.
        GZIPInputStream gzipStream = null;
        byte[] result = new byte[0];// 解压后的数据，先申明了一个长度为0，因为此时不知道数据具体有多大。

        byte[] buffer = new byte[128];
        try {
            gzipStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
            int readcount = 0;
            while ((readcount = gzipStream.read(buffer)) != -1) {
                byte[] temp = result;
                result = new byte[temp.length + readcount]; // 申明新的增量的内存空间
                System.arraycopy(temp, 0, result, 0, temp.length);// 拷贝原有内容
                System.arraycopy(buffer, 0, result, temp.length, readcount);
            }

        } catch (IOException e) {
            // The IOException reaches the caller unchanged, where callHttpRequestAndResponse turns
            // it into state 444.
            throw e;
        } finally {
            if (gzipStream != null) {
                gzipStream.close();
            }
        }
        // 解压后的内容按UTF-8解码
        return new String(result, "utf8");
    }

    /**
     * Encodes a String into UTF-8 bytes and writes them raw to the request stream, with the same
     * 65535-byte limit as DataOutputStream.writeUTF.
     */
    private class UTFwriter {
        public DataOutputStream dataOutputStream;

        public UTFwriter(DataOutputStream outputStream) {
            this.dataOutputStream = outputStream;
        }

        // 计算字符串按UTF-8编码后的字节数
        private long countUTFBytes(String str) {
            // Counts bytes with the same rules as writeUTFBytes so the array fits exactly; "aé中"
            // gives 1+2+3=6. U+0000 counts 2 bytes, and each surrogate char counts 3, so a
            // supplementary character takes 6.
            int countByte = 0;
            for (int i = 0, n = str.length(); i < n; i++) {
                int chr = str.charAt(i);

                if ((chr > 0) & (chr <= 127)) {// 1字节字符 U+0001 ~ U+007F 0xxxxxxx
                    countByte++;
                } else if (chr <= 2047) {// 2字节 U+0000, U+0080 ~ U+07FF 110xxxxx 10xxxxxx
                    countByte += 2;
                } else {// 3字节 U+0800 ~ U+FFFF 1110xxxx 10xxxxxx 10xxxxxx
                    countByte += 3;
                }
            }
            return countByte;
        }

        // 按UTF-8编码写出字符串
        public final void writeUTF(String str) throws UTFDataFormatException {
            long utflen = countUTFBytes(str);

            // Checked before any byte is written, so an oversized string sends nothing.
            if (utflen > 65535) throw new UTFDataFormatException("UTFwrite");

            writeUTFBytes(str, utflen);
        }

        void writeUTFBytes(String str, long utflen) {
            int strlen = str.length();
            byte[] bytearr = new byte[(int) utflen];
            int byteCount = 0;
            int chr;
            for (int i = 0; i < strlen; i++) {
                chr = str.charAt(i);
                if ((chr > 0) & (chr <= 127)) {// 1字节字符 U+0001 ~ U+007F 0xxxxxxx
                    bytearr[byteCount++] = (byte) chr;
                } else if (chr <= 2047) {// 2字节 U+0000, U+0080 ~ U+07FF 110xxxxx 10xxxxxx
                    // Two-byte form: 'é' (233) gives 0xC0|3 = 0xC3 and 0x80|0x29 = 0xA9.
                    bytearr[byteCount++] = (byte) (0xC0 | (chr >> 6 & 0x1F));
                    bytearr[byteCount++] = (byte) (0x80 | (chr & 0x3F));
                } else {// 3字节 U+0800 ~ U+FFFF 1110xxxx 10xxxxxx 10xxxxxx
                    // Three-byte form: '中' (U+4E2D) gives 0xE4, 0xB8, 0xAD.
                    bytearr[byteCount++] = (byte) (0xE0 | (chr >> 12 & 0x0F));
                    bytearr[byteCount++] = (byte) (0x80 | (chr >> 6 & 0x3F));
                    bytearr[byteCount++] = (byte) (0x80 | (chr & 0x3F));
                }
            }

            try {
                // An IOException here is only printed, so the caller continues to getResponseCode
                // and learns of a broken connection there.
                this.dataOutputStream.write(bytearr, 0, byteCount);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
