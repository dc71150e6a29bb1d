package mic.app.gastosdiarios_clasico.google;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Drive v3 calls used by DriveV3. Each one runs off the main thread and returns a Task.
 */
public class DriveService {

    private static final String FOLDER = "application/vnd.google-apps.folder";

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveService(Drive drive) {
        this.drive = drive;
    }

    /**
     * Create a new file in the folder with the content of the local file.
     */
    public Task<File> createFile(String fileName, String localFilePath, String folderId) {
        return Tasks.call(executor, () -> {
            File metadata = new File().setName(fileName).setParents(Collections.singletonList(folderId));
            Drive.Files.Create create = drive.files().create(metadata, content(localFilePath));
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return create.setFields("id").execute();
        });
    }

    /**
     * Create the app folder.
     *
     * @return The id of the new folder.
     */
    public Task<String> createFolder(String folderName) {
        return Tasks.call(executor, () -> drive.files()
                .create(new File().setName(folderName).setMimeType(FOLDER))
                .setFields("id").execute().getId());
    }

    /**
     * Delete a file.
     */
    public Task<Void> deleteFile(String fileId) {
        return Tasks.call(executor, () -> drive.files().delete(fileId).execute());
    }

    /**
     * Download a file into the local target.
     */
    public Task<java.io.File> downloadFile(java.io.File localTarget, String fileId) {
        return Tasks.call(executor, () -> {
            try (OutputStream output = new FileOutputStream(localTarget)) {
                drive.files().get(fileId).executeMediaAndDownloadTo(output);
            }
            return localTarget;
        });
    }

    /**
     * Overwrite an existing file with the content of the local file; the file stays in its folder.
     */
    public Task<File> updateFile(String fileName, String localFilePath, String folderId, String fileId) {
        return Tasks.call(executor, () -> {
            Drive.Files.Update update = drive.files().update(fileId, new File().setName(fileName), content(localFilePath));
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            return update.setFields("id").execute();
        });
    }

    /**
     * List the files in a folder.
     */
    public Task<FileList> listFilesInFolder(String folderId) {
        return list("'" + folderId + "' in parents and trashed = false");
    }

    /**
     * List the folders, where the app folder is searched.
     */
    public Task<FileList> listFolders() {
        return list("mimeType = '" + FOLDER + "' and trashed = false");
    }

    /**
     * Rename a folder.
     *
     * @return The id of the folder.
     */
    public Task<String> renameFolder(String folderId, String newName) {
        return Tasks.call(executor, () -> drive.files().update(folderId, new File().setName(newName))
                .setFields("id").execute().getId());
    }

    private Task<FileList> list(String query) {
        return Tasks.call(executor, () -> drive.files().list().setQ(query).setSpaces("drive")
                .setFields("files(id, name)").execute());
    }

    private static FileContent content(String localFilePath) {
        return new FileContent("application/octet-stream", new java.io.File(localFilePath));
    }
}
