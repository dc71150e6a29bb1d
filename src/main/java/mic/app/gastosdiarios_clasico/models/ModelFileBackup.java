/*
 * Describes one backup file in an immutable object. Each of the two public constructors fills only
 * the fields its source supplies and passes null for the rest to the private one. Callers must
 * therefore know which form they hold before reading the source-specific getters.
 */
package mic.app.gastosdiarios_clasico.models;

/**
 * A backup file, from Drive (name, date, format, Drive file id) or from the backup server (backup
 * id, name, date).
 */
public class ModelFileBackup {

    private final String idBackup;
    private final String fileName;
    private final String fileDate;
    private final String fileFormat;
    private final String fileId;

    public ModelFileBackup(String fileName, String fileDate, String fileFormat, String fileId) {
        // Drive form: idBackup stays null.
        this(null, fileName, fileDate, fileFormat, fileId);
    }

    public ModelFileBackup(String idBackup, String fileName, String fileDate) {
        // Server form: getFileFormat and getFileId return null for it.
        this(idBackup, fileName, fileDate, null, null);
    }

    /**
     * The only place that assigns the fields, so every instance has all five set, some possibly
     * null.
     */
    private ModelFileBackup(String idBackup, String fileName, String fileDate, String fileFormat, String fileId) {
        this.idBackup = idBackup;
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.fileFormat = fileFormat;
        this.fileId = fileId;
    }

    public String getIdBackup() {
        return idBackup;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getFileId() {
        return fileId;
    }
}
