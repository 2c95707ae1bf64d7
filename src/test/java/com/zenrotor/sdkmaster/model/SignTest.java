/*
 * Checks request signing against the test server. The sign from SignInterceptor.getSignParamMap is
 * rebuilt here by hand as an MD5. A form changed after signing is refused with code 403. A client
 * carrying the interceptor gets code 200, with the token and device-type headers added.
 */
package com.zenrotor.sdkmaster.model;

import static org.junit.Assert.*;

import com.cyrevia.mi.SdkTestBase;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.so.SdkNative;

import app.sdk.session.SdkConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.TreeMap;

import okhttp3.*;

public class SignTest extends SdkTestBase {
    private Request sent;

    private String post(OkHttpClient client, FormBody.Builder form) throws IOException {
        String url = "http://127.0.0.1:" + server.getPort() + "/v8/app/event";
        return client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    @Test
    public void signedFormAcceptedTamperedRefused() throws Exception {
        SdkNative.initConfig(RuntimeEnvironment.getApplication(), SdkNative.MODE_LOCAL);
        TreeMap<String, String> p = new TreeMap<>();
        p.put("b", "x y*");
        p.put("a", null);
        // The plain text is the method, then the path, then the sorted "a=&b=x y*", each
        // percent-encoded with space as %20 and * as %2A and the null value as empty. The client
        // key and RSA public key follow, all joined by &.
        String plain = "POST&v8%2Fapp%2Fevent&a%3D%26b%3Dx%20y%2A&test_client_key&" + SdkNativeConstant.rsaPublicKey;
        // %032x keeps leading zeros, so the hex digest is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
        assertEquals(md5, SignInterceptor.getSignParamMap("POST", "/v8/app/event", p).get("sign"));
        // Only b changed, from "x y*" to "x y!", yet the old sign no longer matches.
        FormBody.Builder tampered = new FormBody.Builder().add("a", "").add("b", "x y!").add("sign", md5);
        assertTrue(post(new OkHttpClient(), tampered).contains("\"code\":403"));

        SdkConfig.token = "tk";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A network interceptor sees the request after SignInterceptor has added
                        // its headers.
                        sent = chain.request();
                        return chain.proceed(sent);
                    }
                }).build();
        FormBody.Builder form = new FormBody.Builder().add("client_id", "101").add("app_id", "6001").add("n", "a b&=*");
        assertTrue(post(client, form).contains("\"code\":200"));
        assertEquals("tk", sent.header("HS-Token"));
        assertEquals("andsdk", sent.header("HS-Device-Type"));
    }
}
