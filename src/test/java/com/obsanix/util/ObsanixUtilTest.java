/*
 * Checks two platform helpers under Robolectric: an APK download that fails the signature check,
 * or cannot reach its server, leaves no file behind and starts no install. The second test checks
 * that text given to PlatformUtil.copyToClipBoard becomes the first item of the primary clip. Each
 * test launches AppActivity first.
 */
package com.obsanix.util;

import static com.telmeto.boom.ryjj.TestSupport.waitFor;
import static org.cocos2dx.cpp.U8TestUtil.launch;
import static org.cocos2dx.cpp.U8TestUtil.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** APK update and copy to clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ObsanixUtilTest {

    @Test
    public void unsignedOrFailedDownloadIsNotInstalled() throws Exception {
        AppActivity activity = launch();
        // Five thousand zero bytes are served as the APK body, so the download finishes but the
        // result is not a signed package.
        final byte[] apk = new byte[5000];
        // Port 0 lets the system pick a free port, and the URL below reads that port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ryjj-2.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ryjj-2.apk";
        try {
            ApkUpdate.GoToDownloadNew(url);
            // Read right after the call, so this is the progress dialog of this download.
            Dialog progress = ShadowDialog.getLatestDialog();
            // Runs the main looper until ApkUpdate logs the mismatch; the progress dialog must be
            // closed by then.
            waitFor(() -> logged("ApkUpdate", "signature mismatch"));
            assertFalse(progress.isShowing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound; the second
            // download depends on the server being gone.
            server.stop(0);
        }
        // The rejected file must not stay in the download directory, and no installer intent may
        // have been started.
        assertFalse(new File(ApkUpdate.getInstance().destPath, "ryjj-2.apk").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ApkUpdate.GoToDownloadNew(url);// the server is gone: the download fails
        Dialog failed = ShadowDialog.getLatestDialog();
        // Only the closing of the dialog is awaited; the failure path must start no activity
        // either.
        waitFor(() -> !failed.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void copiesToTheClipboard() {
        AppActivity activity = launch();
        PlatformUtil.copyToClipBoard("invite-7725");
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        assertEquals("invite-7725", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
