/*
 * Robolectric tests of the pdf and map_trace channels of a freshly built activity, called through
 * the messenger. previewPdf starts the viewer only for a real PDF inside the cache directory.
 * savePdf and export start a CREATE_DOCUMENT request and reply only once its result arrives, with
 * saved, cancelled or failed. answer checks the pending request, registers an output stream for
 * the chosen document and delivers the result, so the test can compare the bytes written. The
 * export tests also check that the temporary file is written, that older files there are cleared,
 * and that the file is deleted again after each outcome.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import au.com.draretro.mobile.MainActivity;
import au.com.draretro.mobile.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfChannelTest {
    final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    Envelope call(String channel, String method, Object args) {
        // Every channel name shares the same prefix, so tests pass only the last segment.
        return a.engine.messenger.invoke("au.com.draretro.mobile/" + channel, method, args);
    }

    /** Answers the pending CREATE_DOCUMENT request; with OK, into a document whose bytes are returned. */
    ByteArrayOutputStream answer(String type, int code, boolean withUri) {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.intent.action.CREATE_DOCUMENT", request.intent.getAction());
        assertEquals(type, request.intent.getType());
        assertEquals(9021, request.requestCode);
        Uri uri = Uri.parse("content://docs/saved");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is registered before the result is delivered, so the handler's write lands in
        // out.
        shadowOf(a.getContentResolver()).registerOutputStream(uri, out);
        // With withUri false, no data intent is returned, as when the picker gives back no
        // document.
        shadowOf(a).receiveResult(request.intent, code, withUri ? new Intent().setData(uri) : null);
        return out;
    }

    @Test
    public void previewPdfOpensTheViewerOnlyForAPdfInTheCache() throws Exception {
        File pdf = PdfViewerTest.pdf("p.pdf");
        assertEquals(true, call("pdf", "previewPdf", Map.of("path", pdf.getPath())).value);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pdf.getPath(), started.getStringExtra("au.com.draretro.mobile.extra.PDF_PATH"));
        File junk = new File(a.getCacheDir(), "junk.pdf");
        Files.write(junk.toPath(), new byte[] {1, 2});
        File outside = new File(a.getFilesDir(), "p.pdf");
        Files.copy(pdf.toPath(), outside.toPath());
        // A missing file, a valid PDF outside the cache and a two-byte file named .pdf are all
        // refused.
        for (File f : new File[] {new File(a.getCacheDir(), "none.pdf"), outside, junk}) {
            assertEquals(false, call("pdf", "previewPdf", Map.of("path", f.getPath())).value);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void savePdfAnswersFromTheDocumentResult() throws Exception {
        File pdf = PdfViewerTest.pdf("s.pdf");
        Map<String, String> args = Map.of("path", pdf.getPath());
        Envelope saved = call("pdf", "savePdf", args);
        // A second call while the first is still pending fails at once; the first stays pending
        // with a null status.
        assertEquals("failed", call("pdf", "savePdf", args).value);
        assertNull(saved.status);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), answer("application/pdf", Activity.RESULT_OK, true).toByteArray());
        assertEquals("saved", saved.value);
        Envelope cancelled = call("pdf", "savePdf", args);
        answer("application/pdf", Activity.RESULT_CANCELED, true);
        assertEquals("cancelled", cancelled.value);
        Envelope failed = call("pdf", "savePdf", args);
        answer("application/pdf", Activity.RESULT_OK, false);
        assertEquals("failed", failed.value);
        // Saving copies the PDF; the source file is left in place.
        assertTrue(pdf.exists());
    }

    @Test
    public void mapTraceDirectoryAndExportThatCleansUp() throws Exception {
        File dir = new File(a.getNoBackupFilesDir(), "map_driving_traces");
        // The directory is reported by its canonical path and is created by the call.
        assertEquals(dir.getCanonicalPath(), call("map_trace", "directory", null).value);
        assertTrue(dir.isDirectory());
        File old = new File(a.getCacheDir(), "map_trace_export/old.jsonl");
        old.getParentFile().mkdirs();
        old.createNewFile();
        byte[] bytes = "{\"lat\":1}\n".getBytes();
        Envelope saved = call("map_trace", "export", Map.of("bytes", bytes));
        File temp = new File(old.getParentFile(), "acme-driving-trace.jsonl");
        assertArrayEquals(bytes, Files.readAllBytes(temp.toPath()));
        // Export deletes the old file already in the export folder and writes the bytes to a fresh
        // temporary file.
        assertFalse(old.exists());
        assertArrayEquals(bytes, answer("application/x-ndjson", Activity.RESULT_OK, true).toByteArray());
        assertEquals("saved", saved.value);
        // The temporary file is deleted once the document is saved, and also after a cancel.
        assertFalse(temp.exists());
        Envelope cancelled = call("map_trace", "export", Map.of("bytes", bytes));
        answer("application/x-ndjson", Activity.RESULT_CANCELED, false);
        assertEquals("cancelled", cancelled.value);
        assertFalse(temp.exists());
        // 4194305 bytes is one byte over 4 MiB (4 × 1048576) and fails, as do arguments without
        // bytes.
        for (Map<String, ?> args : new Map[] {Map.of("bytes", new byte[4194305]), Map.of()}) {
            assertEquals("failed", call("map_trace", "export", args).value);
        }
    }
}
