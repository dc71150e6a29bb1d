/*
 * Runs DriveService against the local HTTP server from DriveStandIn instead of the real Drive API.
 * A Drive client with no request initializer is pointed at that server's root URL. The single test
 * walks one folder and one file through creating, renaming, listing, updating, downloading and
 * deleting, and ends with a download that fails with a 404. Each call returns a Task; waitFor
 * polls it, and await also turns a failure into a thrown exception.
 */
package mic.app.gastosdiarios_clasico.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.DriveStandIn;

@RunWith(RobolectricTestRunner.class)
public class DriveServiceTest {

    private HttpServer server;
    private DriveService driveService;

    @Before
    public void startDrive() throws Exception {
        // Port 0 lets the system pick a free port, and the real address is read back on the next
        // line.
        server = DriveStandIn.start(0);
        String root = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        // The null HttpRequestInitializer means requests go out with no authorization set on them.
        driveService = new DriveService(new Drive.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                .setRootUrl(root).setApplicationName("test").build());
    }

    @After
    public void stopDrive() {
        server.stop(0);
    }

    @Test
    public void folderAndBackupGoThroughDrive() throws Exception {
        String folderId = await(driveService.createFolder("Old folder"));
        // A rename returns the same id it was given.
        assertEquals(folderId, await(driveService.renameFolder(folderId, "Gastos")));
        FileList folders = await(driveService.listFolders());
        assertEquals("Gastos", folders.getFiles().get(0).getName());

        File local = File.createTempFile("database", ".sqlite");
        Files.write(local.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        await(driveService.createFile("database.sqlite", local.getPath(), folderId));
        FileList files = await(driveService.listFilesInFolder(folderId));
        assertEquals(1, files.getFiles().size());
        assertEquals("database.sqlite", files.getFiles().get(0).getName());
        // Once a file exists, listFolders still returns a single entry, so it returns only folders
        // and not files.
        assertEquals("only folders are searched", 1, await(driveService.listFolders()).getFiles().size());

        String fileId = files.getFiles().get(0).getId();
        Files.write(local.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        // The update reuses the file id, so the download below returns the new content "second",
        // not "first".
        await(driveService.updateFile("database.sqlite", local.getPath(), folderId, fileId));
        File downloaded = File.createTempFile("restore", ".sqlite");
        await(driveService.downloadFile(downloaded, fileId));
        assertEquals("second", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        await(driveService.deleteFile(fileId));
        assertTrue(await(driveService.listFilesInFolder(folderId)).getFiles().isEmpty());
        Task<File> missing = driveService.downloadFile(downloaded, fileId);
        // waitFor is used here instead of await, because await would throw on this expected
        // failure.
        waitFor(missing);
        assertFalse(missing.isSuccessful());
        // The failure surfaces as an HttpResponseException carrying the server's 404 status.
        assertEquals(404, ((HttpResponseException) missing.getException()).getStatusCode());
    }

    private static void waitFor(Task<?> task) throws InterruptedException {
        // Polls for up to 1000 × 10 ms, about 10 seconds, then returns even if the task is
        // unfinished, so callers must check the outcome themselves.
        for (int i = 0; i < 1000 && !task.isComplete(); i++) {
            Thread.sleep(10);
        }
    }

    private static <T> T await(Task<T> task) throws Exception {
        waitFor(task);
        if (!task.isSuccessful()) {
            // Rethrowing the task's own exception makes a failed call fail the test with its real
            // cause.
            throw task.getException();
        }
        return task.getResult();
    }
}
