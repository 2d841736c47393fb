package com.utility.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigCenterTest {
    private static final String RAW = "{\"n\":\"bundled\",\"ad\":{\"portBanner\":{\"type\":\"google\"}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpsServer server;
    private SSLSocketFactory defaultFactory;
    private HostnameVerifier defaultVerifier;

    /** The stored form of a config: every byte shifted back by the 43 that ConfigCenter adds. */
    private static byte[] stored(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] - 43);
        }
        return bytes;
    }

    /** A local HTTPS stand-in of the config server, with a self-signed certificate for 127.0.0.1. */
    @Before
    public void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/cgi-bin/android/useslog", exchange -> {
            byte[] body = stored("{\"n\":\"fetched\"}");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
    }

    private ConfigCenter newConfigCenter() {
        return new ConfigCenter(context, RAW, "127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void cachedConfigIsMergedOverTheBundledOne() throws Exception {
        try (FileOutputStream out = context.openFileOutput("ccdata.db", 0)) {
            out.write(stored("{\"ad\":{\"portBanner\":{\"type\":\"facebook\"}}}"));
        }
        ConfigCenter configCenter = newConfigCenter();
        assertEquals("facebook", configCenter.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
        assertEquals("google", configCenter.getRawJsonObject("ad").getJSONObject("portBanner").getString("type"));
        assertEquals("bundled", configCenter.getString("n"));
    }

    @Test
    public void fetchedConfigIsMergedAndCachedForTheNextStart() throws Exception {
        ConfigCenter configCenter = newConfigCenter();
        assertEquals("bundled", configCenter.getString("n"));
        configCenter.fetchConfig(context);
        assertEquals("fetched", configCenter.getString("n"));
        assertEquals("google", configCenter.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
        assertEquals("fetched", newConfigCenter().getString("n"));
    }
}
