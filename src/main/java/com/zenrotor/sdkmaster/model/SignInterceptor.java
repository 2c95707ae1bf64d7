/*
 * Rewrites every outgoing request by appending fixed client headers. For form-encoded POST bodies
 * it also adds a sign field computed over the method, the path, the sorted parameters and two
 * keys. intercept drives the flow: it copies the headers, reads the form fields into a TreeMap,
 * passes them to getSignParamMap, and rebuilds the body from the returned map before proceeding.
 * Other methods and other body types, multipart included, pass through with only the headers
 * added.
 */
package com.zenrotor.sdkmaster.model;

import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.utils.MD5;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import app.sdk.session.SdkConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    private static final String TAG = "SignInterceptor";


    private Map<String, String> getCommonHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("HS-Lang", "zh-cn");
        // The token is read on each request, so a token set or reset through SdkConfig applies to
        // the next call; intercept sends a null token as an empty header value.
        headerMap.put("HS-Token", SdkConfig.token);
        headerMap.put("HS-Device-Type", "andsdk");
        return headerMap;
    }

    /**
     * Parameter order in the signed string comes from the TreeMap's key sorting; the same map
     * receives the sign entry and is returned.
     */
    public static Map<String, String> getSignParamMap(String method,String path, TreeMap<String, String> paramMap) {


        String fixUrl = path;
        if (fixUrl.startsWith("/")) {
            fixUrl = fixUrl.substring(1);
        }

        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(method)
                .append("&")
                .append(urlencode(fixUrl))
                .append("&");
        // 拼接参数
        StringBuilder paramBuilder = new StringBuilder();
        for (Map.Entry<String, String> paramEntry : paramMap.entrySet()) {
            // A null value is signed as an empty one, so a=null contributes "a=".
            paramBuilder.append(paramEntry.getKey()).append("=").append(paramEntry.getValue() == null ? "" : paramEntry.getValue()).append("&");
        }
        String afterApi = paramBuilder.toString();
        if (afterApi.endsWith("&")) {
            afterApi = afterApi.substring(0, afterApi.length() - 1);
        }

        // Example: POST to /v8/user/login with b=2 and a=1 signs
        // "POST&v8%2Fuser%2Flogin&a%3D1%26b%3D2&", then the client key, "&" and the public key
        // constant; the MD5.md5 result of that string becomes sign.
        signBuilder.append(urlencode(afterApi)).append("&")
                .append(PhoneInfoMap.getInstance().getClientKey())
                .append("&")
                .append(SdkNativeConstant.rsaPublicKey);

        String realSign = MD5.md5(signBuilder.toString());

        // A sign field already in the form is included in the signed string and is then
        // overwritten here.
        paramMap.put("sign", realSign);
        return paramMap;
    }

    public static String urlencode(String url) {
        try {
            // URLEncoder writes a space as + and leaves * bare, so both are replaced with percent
            // forms; "a b*" becomes "a%20b%2A". Any exception yields an empty string, which is
            // then signed in its place.
            return URLEncoder.encode(url, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headerBuilder = request.headers().newBuilder();

        // 添加公共 header
        Map<String, String> headerMap = getCommonHeaderMap();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> headerEntry : headerMap.entrySet()) {
                // Headers.Builder.add appends, so a header of the same name already on the request
                // stays alongside the new one.
                headerBuilder.add(headerEntry.getKey(), headerEntry.getValue() == null ? "" : headerEntry.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }

        // 添加签名参数
        String method = request.method();
        if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                TreeMap<String, String> paramMap = new TreeMap<>();
                // A field name sent twice keeps only its last value in the TreeMap, and the
                // rebuilt body carries just that value.
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);
                    // value() gives decoded text, so the signature covers decoded values, and the
                    // new FormBody encodes them again.
                    String value = formBody.value(i);
                    paramMap.put(name, value);

                }

                Map<String, String> signMap = getSignParamMap(method,request.url().uri().getPath(), paramMap);
                if(signMap != null) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> signEntry : signMap.entrySet()) {
                        bodyBuilder.add(signEntry.getKey(), signEntry.getValue() == null ? "" : signEntry.getValue());
                    }
                    requestBuilder.method(method, bodyBuilder.build());
                }
            }else if(requestBody != null && requestBody instanceof MultipartBody){
                //文件上传 multipart请求 不支持
            }
        }
        return chain.proceed(requestBuilder.build());
    }
}
