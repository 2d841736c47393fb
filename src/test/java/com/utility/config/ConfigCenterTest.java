package com.utility.config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.ad.TestAds;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.utility.ConfigSwitch;
import com.verosastudio.solitaire.R;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigCenterTest {
    /**
     * "n" is "bundled" and the portBanner type is "google", so every test can tell bundled values
     * from cached or fetched ones.
     */
    private static final String RAW = "{\"n\":\"bundled\",\"ad\":{\"portBanner\":{\"type\":\"google\"}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpsServer server;
    private SSLSocketFactory defaultFactory;
    /**
     * Read by the handler on each request, so a test can change the response between fetches.
     */
    private String served = "{\"n\":\"fetched\"}";
    /** 1: fewer bytes than Content-Length, 2: half a body in chunks; then the connection drops. */
    private int cutShort;
    private HostnameVerifier defaultVerifier;

    /** The stored form of a config: every byte shifted back by the 43 that ConfigCenter adds. */
    private static byte[] stored(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Byte subtraction wraps, so adding 43 back restores every byte, even near the ends of
            // the range.
            bytes[i] = (byte) (bytes[i] - 43);
        }
        return bytes;
    }

    /** A local HTTPS stand-in of the config server, with a self-signed certificate for 127.0.0.1. */
    @Before
    public void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // One keystore supplies both the server key and the trust anchors, so the client trusts
        // the self-signed certificate.
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 picks a free port, which newConfigCenter reads back through
        // getAddress().getPort().
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/cgi-bin/android/useslog", exchange -> {
            byte[] body = stored(served);
            // A length of 0 makes the JDK server send a chunked body; otherwise the full length is
            // declared, which the half-body write then falls short of.
            exchange.sendResponseHeaders(200, cutShort == 2 ? 0 : body.length);
            OutputStream out = exchange.getResponseBody();
            // When cut short, half the body is written and the exception ends the exchange before
            // close, so the client sees a dropped connection.
            out.write(body, 0, cutShort > 0 ? body.length / 2 : body.length);
            out.flush();
            if (cutShort > 0) {
                throw new IOException("dropped");
            }
            out.close();
        });
        server.start();
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // These are static JVM-wide defaults, so they are saved first and restored in stopServer
        // to keep other tests unaffected.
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
        // Mode 0 is Context.MODE_PRIVATE, and the file is written before construction because the
        // constructor reads the cache.
        try (FileOutputStream out = context.openFileOutput("ccdata.db", 0)) {
            out.write(stored("{\"ad\":{\"portBanner\":{\"type\":\"facebook\"}}}"));
        }
        ConfigCenter configCenter = newConfigCenter();
        // The cached type overrides the bundled one, the raw view still gives the bundled value,
        // and "n", absent from the cache, stays bundled.
        assertEquals("facebook", configCenter.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
        assertEquals("google", configCenter.getRawJsonObject("ad").getJSONObject("portBanner").getString("type"));
        assertEquals("bundled", configCenter.getString("n"));
    }

    @Test
    public void fetchedConfigIsMergedAndCachedForTheNextStart() throws Exception {
        ConfigCenter configCenter = newConfigCenter();
        assertEquals("bundled", configCenter.getString("n"));
        // The result is read on the next line, so the test relies on fetchConfig finishing the
        // download before it returns.
        configCenter.fetchConfig(context);
        assertEquals("fetched", configCenter.getString("n"));
        // The fetched "n" replaces the bundled one while "ad" stays from RAW, so merging works per
        // key.
        assertEquals("google", configCenter.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
        // A new instance reads "fetched", so the fetch also wrote the cache file.
        assertEquals("fetched", newConfigCenter().getString("n"));
    }

    @Test
    public void cutShortDownloadKeepsTheCacheAndNoConfigIsNoUpdate() {
        ConfigCenter configCenter = newConfigCenter();
        // This fetch makes "fetched" the baseline in memory and in the cache, which both cut-short
        // rounds must keep.
        configCenter.fetchConfig(context);
        boolean[] told = {false};
        configCenter.setListener(() -> told[0] = true);
        served = "{\"n\":\"cut short\"}";
        // Rounds 1 and 2 cover both body framings. In each round the listener stays silent, and
        // neither memory nor a fresh instance's cache changes.
        for (cutShort = 1; cutShort <= 2; cutShort++) {
            configCenter.fetchConfig(context);
            assertFalse(told[0]);
            assertEquals("fetched", configCenter.getString("n"));
            assertEquals("fetched", newConfigCenter().getString("n"));
        }
        // a whole page that is no config is no update either
        cutShort = 0;
        // A complete body that does not parse as JSON.
        served = "<html>";
        configCenter.fetchConfig(context);
        assertFalse(told[0]);
    }

    /** A served notice opens the game's update prompt at its next deal: optional at status 1, forced at 3. */
    @Test
    @Config(application = App.class)
    public void servedNoticeOpensTheUpdatePromptAtTheNextDeal() {
        served = "{\"n\":\"Please update\",\"us\":1}";
        // Gives the app-wide ConfigSwitch config center this server's address, so the fetch below
        // reaches it.
        TestAds.init(false, "127.0.0.1:" + server.getAddress().getPort());
        ConfigSwitch.getInstance().getConfigCenter().fetchConfig(context);
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        closeDialog(game, Activity.RESULT_OK);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) prompt.findViewById(R.id.tv_update_msg)).getText().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tv_update_cancel).getVisibility());

        served = "{\"n\":\"Update now\",\"us\":3}";
        ConfigSwitch.getInstance().getConfigCenter().fetchConfig(context);
        // A new deal starts another activity, which closeDialog answers with result code 2.
        game.findViewById(R.id.ll_new_game).performClick();
        closeDialog(game, 2);
        prompt = ShadowDialog.getLatestDialog();
        assertEquals("Update now", ((TextView) prompt.findViewById(R.id.tv_update_msg)).getText().toString());
        assertEquals(View.GONE, prompt.findViewById(R.id.tv_update_cancel).getVisibility());
    }

    /**
     * Idles briefly so the game's start of another activity is posted and run, then answers that
     * activity with the given result. It then idles ten seconds so the follow-up work, including
     * the update prompt, has run before the test reads ShadowDialog.
     */
    private static void closeDialog(Activity game, int result) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), result, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
