/*
 * Builds one shared OkHttp client when the class is first loaded and hands out Retrofit instances
 * bound to it, one per base URL. Each call passes through the logging interceptor first and then
 * the authorization interceptor, which sets a bearer header before the request reaches the
 * network; the response comes back through both in reverse order. TLS goes through
 * SSLSocketFactoryImp plus a hostname check against a fixed set of hosts, and connect, read and
 * write each time out after 60 seconds. The Retrofit instances decode JSON with a Gson that uses a
 * fixed date pattern and wrap calls as RxJava 2 types.
 */
package com.solriza.sdey.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHelper {

    /**
     * Created once in the static block and shared by every Retrofit instance, so interceptors, TLS
     * settings and timeouts apply to all base URLs.
     */
    private static OkHttpClient client;
    /**
     * Cache keyed by the exact base URL string, so two spellings of the same address get separate
     * entries.
     */
    private static Map<String, Retrofit> retrofitMap;

    private static Map<String, Object> serviceMap;
    /**
     * Milliseconds, so each of the three timeouts is 60 seconds.
     */
    private static final long TIME_OUT = 60000;

    private static final String TAG = "RetrofitHelper";

    private RetrofitHelper() {
    }

    /**
     * Dates in bodies are read and written with this 24-hour pattern; a date string in another
     * shape fails to parse.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            // The time is taken across chain.proceed, so it covers the authorization interceptor
            // and the network exchange.
            long t1 = System.nanoTime();

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // peekBody copies at most 1 MiB (1,048,576 bytes) without consuming the real body, so
            // the caller can still read it; longer bodies appear cut short in the log.
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            RequestBody requestBody = request.body();
            String requestBodyString=null;
            if (requestBody != null) {
                // The body is written into a separate buffer only to be read back as text for the
                // log; it has already been sent by proceed above.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                // Falls back to UTF-8 when the body has no content type or its content type names
                // no charset.
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                     charset = contentType.charset(UTF8);
                }

                requestBodyString = buffer.readString(charset);

            }
            // Logs the request as this interceptor received it; the authorization interceptor runs
            // after this one, so the Authorization header it adds does not show here.
            Logger.i("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                    request.method(), request.url(), request.headers(),requestBodyString);

            // Nanoseconds divided by 1e6 give milliseconds: 12,345,678 ns prints as 12.3ms.
            Logger.i(String.format(Locale.CHINA, "接收响应: [%s] %n返回json:%n%s %n%.1fms%n%s",
                    response.request().url(), responseBody.string(),(t2 - t1) / 1e6d, response.headers()));
            // The returned response still has an unread body because only the peeked copy was
            // consumed.
            return response;
        }
    }
    
    static {
        Interceptor authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request  originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // The token source is chosen from the full URL text: a URL carrying from=oa gets
                // the OA token, while PREFIX URLs, which carry from=doc, get the logged-in user's
                // token.
                boolean isOA = originalRequest.url().url().toString().contains("from=oa");
                addHeaders(requestBuilder, isOA);
                Request request = requestBuilder.build();
                // The bearer token is kept out of the log
                CLogger.d("请求Header = " + request.headers().newBuilder().removeAll("Authorization").build());
                return chain.proceed(request);
            }

            private void addHeaders(Request.Builder builder, boolean isOA) {
                // header replaces any Authorization value set earlier instead of adding a second
                // one; when no oa_access_token is stored, the empty default leaves just the Bearer
                // prefix and a space.
                builder.header("Authorization", isOA ? "Bearer " + SPUtils.getSp("oa_access_token", "") :
                        "Bearer " + Utils.getUserInfoBean().getAccess_token());
            }
        };

        SSLSocketFactoryImp sslSocketFactoryImp = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            // Built on a KeyStore instance of the platform default type; the socket factory and
            // trust manager it exposes serve every TLS connection of the client.
            sslSocketFactoryImp = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));
            // Accepts the session if its certificate matches the requested host and any of the known hosts
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Both checks use the platform default verifier, so a certificate that is
                    // valid for the contacted host but covers none of the listed names is still
                    // refused.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) &&
                            (HttpsURLConnection.getDefaultHostnameVerifier().verify("host1.vendor.example", session)  ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("host2.vendor.example", session)    ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("vop.baidu.com", session)    ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("aip.baidubce.com", session) ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("host3.vendor.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("mobile.hospital-a.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("host4.vendor.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("web.hospital-b.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("test.hospital-c.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("uat.vendor.example", session)   ||
                            HttpsURLConnection.getDefaultHostnameVerifier().verify("gateway.partner.example", session));
                }
            };
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Interceptors run in the order added; putting the authorization interceptor first would
        // make the logged headers include the bearer token.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactoryImp.getSSLContext().getSocketFactory(), sslSocketFactoryImp.getTrustManager())
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(authInterceptor)
                .build();
        retrofitMap = new HashMap<>();
        serviceMap = new HashMap<>();
    }
    /**
     * Returns the cached Retrofit for this base URL, building and storing one on first use, so
     * later calls with the same string get the same instance; Retrofit requires a base URL with a
     * path to end in a slash.
     */
    public static Retrofit retrofit(String baseUrl) {

        // A missing key yields null, which leads to creation below.
        Retrofit retrofit = retrofitMap.containsKey(baseUrl) ? retrofitMap.get(baseUrl) : null;

        if (retrofit == null) {
            retrofit = newRetrofit(baseUrl);
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Retrofit tries converter factories in the order added, so Gson is offered every body type
     * before the scalars converter.
     */
    private static Retrofit newRetrofit(String baseUrl) {

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
