/*
 * Drives DownlocalSdk's WebClient under Robolectric. Files written under cdnRoot are what the
 * client downloads, serve returns what the client would hand the WebView, and res under the files
 * directory shows what was saved. start launches the app with a RecordingPlugin and turns
 * downloading on before taking the client. stop turns downloading and the code switch off again,
 * since those switches are static and would otherwise carry into the next test.
 */
package com.belrelor.downlocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import com.belrelor.jxhclocal.AppStartTest;
import com.belrelor.jxhclocal.BuildConfig;
import com.belrelor.jxhclocal.RecordingPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import standin.StandIn;

/** The local resource cache: assets, then the saved copy, then the stand-in CDN (saved for next time). */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private StandIn cdn;
    private File cdnRoot;
    private WebClient client;

    @Before
    public void start() throws Exception {
        cdnRoot = Files.createTempDirectory("cdn").toFile();
        cdn = AppStartTest.startStandIn(cdnRoot);
        AppStartTest.launch(new RecordingPlugin());
        DownlocalSdk.setDownload(true);
        client = DownlocalSdk.getWebClient();
    }

    @After
    public void stop() throws Exception {
        DownlocalSdk.setDownload(false);
        DownlocalSdk.setCode(false);
        cdn.stop();
    }

    private void put(String url, String text) throws Exception {
        File file = new File(cdnRoot, url.replaceFirst("https://", ""));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private String serve(String url) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(DownlocalSdk.getWebView(), url);
        // null means the client did not intercept the URL, so the WebView would load it itself.
        if (response == null) {
            return null;
        }
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Saving runs in the background, so this polls up to 100 times at 50 ms, about 5 s, then waits
     * 50 ms more for a write in progress. It returns the file even if the file never appeared,
     * which leaves the read that follows to fail.
     */
    private static File waitFor(File file) throws Exception {
        for (int i = 0; i < 100 && !file.isFile(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(50);
        return file;
    }

    @Test
    public void servesFromAssetsThenSavedCopyThenDownload() throws Exception {
        // No file was put for this URL, so the text must come from the app's packaged assets.
        assertTrue(serve(BuildConfig.CLIENT_HOST + "quicksdk.properties").contains("quicksdk_channel_name=cyou"));

        String url = BuildConfig.RES_HOST + "img/hero.png";
        put(url, "hero v1");
        assertEquals("hero v1", serve(url));
        // The saved copy sits under files/res at the path that follows RES_HOST.
        File saved = waitFor(new File(DownlocalSdk.getWebView().getContext().getFilesDir(), "res/img/hero.png"));
        assertEquals("hero v1", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        put(url, "hero v2");
        // The source now holds v2, yet v1 comes back, so the saved copy is read before any
        // download.
        assertEquals("hero v1", serve(url));
        // A file that exists nowhere gives no response rather than an empty one.
        assertNull(serve(BuildConfig.RES_HOST + "img/missing.png"));
    }

    @Test
    public void encryptedSaveIsServedDecrypted() throws Exception {
        DownlocalSdk.setCode(true);
        // The key is a static field on XXTEATOOL, set before the first serve so the saved copy is
        // encrypted with it.
        XXTEATOOL.INT_XXTEA_KEY = XXTEATOOL.ToIntArray("jxhc-secret-key!");
        String url = BuildConfig.CLIENT_HOST + "game/42/map/1.bin";
        put(url, "map data of some length");
        assertEquals("map data of some length", serve(url));
        File saved = waitFor(new File(DownlocalSdk.getWebView().getContext().getFilesDir(), "res/game/42/map/1.bin"));
        byte[] stored = Files.readAllBytes(saved.toPath());
        assertFalse(new String(stored, "UTF-8").contains("map data"));
        // The stored bytes hide the text but decrypt with the same key back to exactly the
        // original bytes.
        assertArrayEquals("map data of some length".getBytes("UTF-8"), XXTEATOOL.ByteDecrypt(stored, XXTEATOOL.INT_XXTEA_KEY));
        put(url, "changed");
        // The encrypted saved copy is decrypted on the way out and wins over the changed source.
        assertEquals("map data of some length", serve(url));
    }

    /**
     * In these cases getFileUri gives the path after the host for RES_HOST files and for
     * CLIENT_HOST game paths. It gives null for a query string, .js and .json files, the bare host
     * and another host.
     */
    @Test
    public void getFileUriChoosesWhatToIntercept() {
        assertEquals("a/b.png", client.getFileUri(BuildConfig.RES_HOST + "a/b.png"));
        assertEquals("game/42/c.jpg", client.getFileUri(BuildConfig.CLIENT_HOST + "game/42/c.jpg"));
        assertNull(client.getFileUri(BuildConfig.RES_HOST + "a.png?v=2"));
        assertNull(client.getFileUri(BuildConfig.RES_HOST + "main.js"));
        assertNull(client.getFileUri(BuildConfig.RES_HOST + "data.json"));
        assertNull(client.getFileUri(BuildConfig.RES_HOST));
        assertNull(client.getFileUri("https://other.example/a.png"));
    }
}
