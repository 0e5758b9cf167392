/*
 * Logs each request and its response around the chain call: the URL, the business type from the
 * request tag, the headers, the body and finally the response body. Session headers are masked,
 * and multipart bodies are not printed. Long response bodies are split by printLog so that each
 * log line stays within a fixed size.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.Interceptor;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class LoggerInterceptor implements Interceptor {

    private static MyLogger sMyLogger = MyLogger.getLogger(LoggerInterceptor.class.getSimpleName());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //打印请求日志
        sMyLogger.d("request --> url --> " + request.url());

        // Only a BaseRequestTag with a non-null type is logged; other tags are skipped.
        if (request.tag() != null) {
            if (request.tag() instanceof BaseRequestTag) {
                BaseRequestTag tag = (BaseRequestTag) request.tag();
                if (tag.getType() != null) {
                    sMyLogger.i("request --> business type --> name : "+tag.getType().name()+" , ordinal : "+tag.getType().ordinal());
                }
            }
        }

        Map<String, Object> headers = request.headers();
        Iterator<String> iterator = headers.keySet().iterator();
        StringBuilder sb = new StringBuilder();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = headers.get(key);
            sb.append(key);
            sb.append(":");
            // 会话信息不写入日志
            if ("Cookie".equalsIgnoreCase(key) || "JSESSIONID".equalsIgnoreCase(key)) {
                sb.append("***");
            } else {
                sb.append(obj);
            }
            sb.append(" | ");
        }
        sMyLogger.d("request --> header --> " + sb.toString());

        if (request.requestBody() != null) {
            // For a multipart body, only a note is logged, never its content.
            if (request.requestBody().getContentType().startsWith("multipart/form-data")) {
                sMyLogger.d("request --> body --> is the multipart body ,and don't print it.");
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Serializes the body into memory so it can be logged as UTF-8 text.
                request.requestBody().writeTo(os);
                os.flush();
                String body = new String(os.toByteArray(), "UTF-8");
                os.close();
                sMyLogger.d("request --> body --> " + body);
            }
        }

        Response response = chain.process(request);

        sMyLogger.d("response --> body --> ");
        // Reads the whole response body as a string before the response is returned.
        printLog(response.responseBody().string());

        return response;
    }

    /**
     * 分段打印过长的日志
     */
    private synchronized void printLog(String log) {
        if (log == null) {
            return;
        }
        int logSize = log.length();
        int MAX_LENGTH = 5000;
        // Steps by 5000 characters; for a 12000-character log it prints 0–5000 and 5000–10000,
        // then the else branch prints 10000–12000. An empty string prints nothing.
        for (int i = 0; i < logSize; i += MAX_LENGTH) {
            if (i + MAX_LENGTH < logSize) {
                sMyLogger.d("         body --> " + log.substring(i, i + MAX_LENGTH));
            } else {
                sMyLogger.d("         body --> " + log.substring(i, logSize));
            }
        }
    }

}
