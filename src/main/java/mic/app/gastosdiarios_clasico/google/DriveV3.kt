package mic.app.gastosdiarios_clasico.google

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnFailureListener
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import java.io.File
import mic.app.gastosdiarios_clasico.R
import mic.app.gastosdiarios_clasico.adapters.AdapterFileBackup
import mic.app.gastosdiarios_clasico.files.BackupManager
import mic.app.gastosdiarios_clasico.models.ModelFileBackup
import mic.app.gastosdiarios_clasico.utils.BackNavigation
import mic.app.gastosdiarios_clasico.utils.CustomDialog
import mic.app.gastosdiarios_clasico.utils.Functions

/**
 * Signs in to Google, finds, renames or creates the app folder in Drive, then runs the action
 * passed in the "drive_action" extra. The steps are chained through task listeners, so each one
 * starts only after the previous one succeeds.
 */
class DriveV3 : ComponentActivity() {
    companion object {
        const val TAG = "DRIVE_V3"
        const val REQUEST_CODE_SIGN_IN = 1001
        /**
         * GET_FILE_LIST and BACKUP_DRIVE share the value 2, so an intent carrying either one runs
         * the file-list branch of executeAction.
         */
        const val GET_FILE_LIST = 2
        const val UPLOAD_FILE = 0
        const val BACKUP_DRIVE = 2
        const val UPLOAD_AUTOMATIC_BACKUP = 3
        @JvmStatic fun onSessionEnd(activity: DriveV3) = activity.finish()
    }

    private lateinit var context: Context
    private lateinit var driveService: DriveService
    private lateinit var customDialog: CustomDialog
    private lateinit var backupManager: BackupManager
    private lateinit var preferences: SharedPreferences

    // Variables Activity components
    private lateinit var appName: String
    private lateinit var buttonClose: Button
    private lateinit var progressAction: ProgressBar
    private lateinit var textEmail: TextView
    private lateinit var textMessage: TextView
    private lateinit var textFileName: TextView

    // Variable to handle Google Drive folder
    private var fileName: String? = null
    private var fileSource: String? = null
    private var email: String? = null
    private var folderId: String? = null
    private var driveAction = 0
    private var isFirstOpen = true

    private val listFiles: ArrayList<ModelFileBackup> = ArrayList<ModelFileBackup>()

    /**
     * Deletes the automatic backups beyond the eight most recent files
     * */
    private fun cleanBackupFolder() {
        logMessage("cleanBackupFolder()")
        // Sorting must come first because position in the list decides what is kept. After
        // sorting, index 0 is the newest file.
        sortListFiles()
        // From the last index down, so removing a file leaves the lower indexes in place.
        for (i in listFiles.indices.reversed()) {
            val backup = listFiles[i]
            // Indexes 0 to 7 are kept, so deletion starts at the ninth file. Only files typed as
            // automatic are deleted, so user backups past the eighth stay.
            if (i > 7) {
                val type = backup.fileFormat
                val automatic = context.getString(R.string.automatic)
                Log.i(TAG, "name: ${backup.fileName}, format: ${backup.fileFormat}")
                if (type == automatic) {
                    // Each delete runs on its own. A failure goes to the shared listener and does
                    // not stop the loop. The file leaves the list, so it can't be picked to download.
                    delete(backup.fileName!!, backup.fileId!!)
                    listFiles.removeAt(i)
                }
            }
        }
    }

    /**
     * Create a new Folder using DriveService
     * */
    private fun createAppFolder() {
        logMessage("createAppFolder()")
        driveService.createFolder(appName)
            .addOnSuccessListener {
                // The task result becomes the folder id used by every later list and upload.
                folderId = it
                logMessage("Folder was created successfully!")
                // This passes false because a new folder has no backups, so GET_FILE_LIST shows
                // the no-folder message instead of listing.
                executeAction(false)
            }
            .addOnFailureListener(failureListener("createAppFolder"))
    }

    /**
     * Loop to the DriveFileList to extract data and create a new List
     * */
    private fun createListFromAppFolder() {
        logMessage("createListFromAppFolder()")
        driveService.listFilesInFolder(folderId)
            .addOnSuccessListener {
                setListFiles(it)
                showDialogBackups()
                logMessage("Backup list has items: ${listFiles.size}")
            }
            .addOnFailureListener(failureListener("createListFromAppFolder"))
    }

    /**
     * Delete file by name in the Drive app folder
     * @param fileName The file name
     * @param fileId The file id in the Drive Folder
     * */
    private fun delete(fileName: String, fileId: String) {
        driveService.deleteFile(fileId)
            .addOnSuccessListener {
                logMessage("$fileName file was deleted!")
            }
            .addOnFailureListener(failureListener("deleteFile"))
    }

    /**
     * Execute the action chosen by the user
     * @param existFolder Use to know if you must create the app folder
     * */
    private fun executeAction(existFolder: Boolean) {
        // Any value other than 0, 2 or 3 ends the activity. This includes the default 9 set in
        // onCreate.
        when (driveAction) {
            UPLOAD_FILE -> {
                logMessage("UPLOAD_FILE")
                // Only the manual upload shows progress text here. The automatic backup updates
                // the screen only when the upload finishes.
                updateMessage(R.string.message_dropbox_01, false)
                searchFileOnFolder()
            }

            GET_FILE_LIST -> {
                logMessage("GET_FILE_LIST")
                if (existFolder) {
                    createListFromAppFolder()
                } else {
                    updateMessage(R.string.message_drive_10, true)
                }
            }

            UPLOAD_AUTOMATIC_BACKUP -> {
                logMessage("UPLOAD_AUTOMATIC_BACKUP")
                searchFileOnFolder()
            }

            else -> {
                logMessage("Unrecognized action: $driveAction")
                logMessage("Session is over...")
                finish()
            }
        }
    }

    /**
     * Shared failure listener that logs the error and shows it to the user
     * @param methodName The calling method name
     * */
    private fun failureListener(methodName: String): OnFailureListener {
        // Hiding the progress bar and showing the close button lets the user leave after any
        // failed step. The views changed are whichever ones were bound last, which can be the
        // download dialog's.
        return OnFailureListener {
            val message = "$methodName(): ${it.message}"
            logMessage(message)
            textMessage.text = message
            buttonClose.visibility = View.VISIBLE
            progressAction.visibility = View.GONE
        }
    }

    /**
     * Use to get the date present in the fileName when the format is .db or .sqlite
     * @param fileName File name
     * @return The date part of the file name, or an empty string
     * */
    private fun getDate(fileName: String?): String {
        var date = ""
        // The lengths add up as 9 + 10 + 3 = 22 for ".db" and 9 + 10 + 7 = 26 for ".sqlite".
        // substring(9, 19) takes the ten characters at indexes 9 to 18. Any other name gives "".
        if (fileName?.length == 22 && getExtension(fileName) == "db") {
            date = fileName.substring(9, 19)
        } else if (fileName?.length == 26 && getExtension(fileName) == "sqlite") {
            date = fileName.substring(9, 19)
        }
        return date
    }

    /**
     * Get file extension
     * @param fileName Backup file name
     * @return Returns the extension of a file
     * */
    private fun getExtension(fileName: String): String {
        // If there is no dot, lastIndexOf returns -1, so index becomes 0 and the whole name is
        // returned. For example, "notes" returns "notes" and "a.b.sqlite" returns "sqlite".
        val index = fileName.lastIndexOf(".") + 1
        return fileName.substring(index, fileName.length)
    }

    /**
     * Get the file type
     * @param fileName Backup file name
     * @return database.sqlite is for user backup,
     * a 26-character .sqlite name is for automatic backup
     * */
    private fun getType(fileName: String): String {
        // A name that matches neither rule is used as its own type, so cleanBackupFolder never
        // deletes it.
        var type = fileName
        if (fileName == "database.sqlite") {
            type = "${context.getString(R.string.user)} sqlite"
        } else if (fileName.length == 26 && getExtension(fileName) == "sqlite") {
            type = context.getString(R.string.automatic)
        }
        return type
    }

    /**
     * Handles the result of the Google login process and retrieves the signed-in Google account.
     * This method updates the UI with the signed-in account's email, saves the email to SharedPreferences,
     * and creates a DriveService instance using the authenticated account.
     *
     * @param data The Intent containing the result of the login attempt.
     */
    private fun handleSignInResult(data: Intent?) {
        // Collect data of SignedInAccount
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener { googleAccount ->
            email = googleAccount.email
            textEmail.text = email
            logMessage("Signed in as: $email")
            // Save to SharedPreferences
            val sharedPreferences: SharedPreferences = Functions(context).getSharedPreferences()
            val editor = sharedPreferences.edit()
            // The signed-in address is stored under "backup_email" in the app's shared
            // preferences.
            editor.putString("backup_email", googleAccount.email)
            editor.apply()
            // Use the authenticated account to sign in to the Drive service.
            val credential = GoogleAccountCredential.usingOAuth2(
                this, setOf(DriveScopes.DRIVE_FILE)
            )
            credential.selectedAccount = googleAccount.account
            val googleDriveService = Drive.Builder(
                NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential
            )
                .setApplicationName(appName)
                .build()

            // driveService is assigned only here. Every Drive call after this depends on it, so
            // nothing may use it before sign-in succeeds.
            driveService = DriveService(googleDriveService)

            // Search app's folder in the Google Drive account
            searchAppFolder()
        }.addOnFailureListener(failureListener("handleSignInResult"))
    }

    /**
     * Sends a log message to the Android logcat.
     * This function centralizes the logging process using a predefined tag (TAG),
     * making it easier to identify and filter log messages specific to this activity.
     *
     * @param message The content of the log message to be displayed.
     */
    private fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Create a new file in the Drive folder
     * */
    private fun newFileInFolder() {
        logMessage("newFileOnFolder()")
        driveService.createFile(fileName, fileSource, folderId)
            .addOnSuccessListener {
                logMessage("$fileName was created!")
                updateMessage(R.string.message_file_uploaded, fileName)
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    // Only the automatic backup records the backup date and closes itself. A
                    // manual upload leaves the screen open with the close button.
                    backupManager.saveBackupDate(BackupManager.TYPE_DRIVE)
                    logMessage("Session is over...")
                    finish()
                }
            }
            .addOnFailureListener(failureListener("newFileOnFolder"))
    }

    /**
     * Overwrite the file in the Drive app folder
     * @param documentId The file id in the Drive folder
     * */
    private fun overwriteFileInFolder(documentId: String) {
        logMessage("overwriteFileInFolder()")
        driveService.updateFile(fileName, fileSource, folderId, documentId)
            .addOnSuccessListener {
                logMessage("$fileName was updated!")
                updateMessage(R.string.message_file_uploaded, fileName)
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    backupManager.saveBackupDate(BackupManager.TYPE_DRIVE)
                    logMessage("Session is over...")
                    finish()
                }
            }
            .addOnFailureListener(failureListener("overwriteFileInFolder"))
    }

    /**
     * Rename the Drive folder
     * */
    private fun renameAppFolder() {
        logMessage("renameAppFolder()")
        // The id returned by the rename replaces folderId.
        driveService.renameFolder(folderId!!, appName)
            .addOnSuccessListener {
                folderId = it
                logMessage("Folder was renamed successfully!")
                // The renamed folder keeps its backups, so GET_FILE_LIST lists them.
                executeAction(true)
            }
            .addOnFailureListener(failureListener("renameAppFolder"))
    }

    /**
     * Restore the selected backup file
     * */
    private fun restore(fileContainer: File) {
        // The chosen backup is copied over the app database file named "database".
        val outFile = context.getDatabasePath("database")
        if (backupManager.copyFile(fileContainer, outFile)) {
            // Account selection is updated only after a successful copy. A failed copy shows the
            // attention dialog and changes nothing else.
            backupManager.updateAccountSelectionAfterRestore()
            val message = fileContainer.name
            customDialog.showDialog(R.string.message_information_02, message, R.layout.dialog_information)
        } else {
            customDialog.showDialog(R.string.message_attention_04, "", R.layout.dialog_attention)
        }
    }

    private fun searchAppFolder() {
        logMessage("searchAppFolder()")
        driveService.listFolders()
            .addOnSuccessListener { fileList ->
                val oldNameFolder = context.getString(R.string.app_folder_old)
                // The first matching name wins. If the old folder name comes first it is renamed,
                // even when a folder with the current name also exists.
                for (googleDriveFile in fileList.files) {
                    logMessage("Folder: ${googleDriveFile.name} -> ${googleDriveFile.id}")
                    if (oldNameFolder == googleDriveFile.name) {
                        folderId = googleDriveFile.id
                        renameAppFolder()
                        return@addOnSuccessListener
                    }
                    if (appName == googleDriveFile.name) {
                        folderId = googleDriveFile.id
                        executeAction(true)
                        return@addOnSuccessListener
                    }
                }
                // This point is reached only when no folder name matched. folderId starts as null
                // and is set only by a match that returns early.
                if (folderId == null) {
                    createAppFolder()
                }
            }
            .addOnFailureListener(failureListener("searchAppFolder"))
    }

    /**
     * Search the file in the Drive folder
     * */
    private fun searchFileOnFolder() {
        logMessage("searchFileOnFolder() -> $fileName")
        driveService.listFilesInFolder(folderId)
            .addOnSuccessListener { fileList ->
                var documentID: String? = null
                for (googleDriveFile in fileList.files) {
                    logMessage("file: ${googleDriveFile.name}")
                    if (fileName == googleDriveFile.name) {
                        documentID = googleDriveFile.id
                        break
                    }
                }
                // Uploading a name that already exists overwrites the file, so the folder keeps
                // one copy per file name.
                if (documentID != null) {
                    overwriteFileInFolder(documentID)
                } else {
                    newFileInFolder()
                }
                // Cleanup uses the listing taken before the upload finishes, so the file just
                // uploaded is not counted among the eight kept.
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    setListFiles(fileList)
                }
            }
            .addOnFailureListener(failureListener("searchFileOnFolder"))
    }

    /**
     * Filter the valid entries to generate the new list.
     * */
    private fun setListFiles(fileList: FileList) {
        // Entries are appended and the list is not cleared here. Other extensions are skipped.
        for (googleDriveFile in fileList.files) {
            val name = googleDriveFile.name
            val date = getDate(name)
            val type = getType(name)
            val extension = getExtension(name)
            when (extension) {
                "sqlite", "string", "db" ->
                    listFiles.add(
                        ModelFileBackup(name, date, type, googleDriveFile.id)
                    )
            }
        }
        // Cleanup runs after every listing, so opening the backup list also deletes old automatic
        // backups.
        cleanBackupFolder()
    }

    /**
     * Use to show the list of backup files
     * */
    private fun showDialogBackups() {
        val dialog = customDialog.buildDialog(R.layout.dialog_backups, true)
        val titleDialog = customDialog.setTitleDialog(R.id.titleDialog)
        val textEmail = customDialog.setTextDialog(R.id.textEmail)
        textEmail.text = email
        val listBackups = customDialog.setListViewDialog(R.id.listBackups)
        val buttonDeleteAll = customDialog.setButtonDialog(R.id.buttonDeleteAll)
        val buttonClose = customDialog.setButtonDialog(R.id.buttonClose)
        // With no backups, delete-all is disabled.
        if (listFiles.isEmpty()) {
            buttonDeleteAll.isEnabled = false
        }
        titleDialog.setText(R.string.drive)
        buttonDeleteAll.visibility = View.INVISIBLE
        listBackups.adapter = AdapterFileBackup(context, listFiles, GET_FILE_LIST)
        listBackups.setOnItemClickListener { _, _, position, _ ->
            val backup = listFiles[position]
            val fileName = backup.fileName
            val fileId = backup.fileId
            // Clicking an item does not close the list, so the user can download while it stays
            // open.
            startDownload(fileName!!, fileId!!)
        }

        buttonClose.setOnClickListener {
            logMessage("Session is over...")
            dialog.dismiss()
            finish()
        }

        // Closing the list in any way ends the activity.
        dialog.setOnDismissListener {
            logMessage("Session is over...")
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Create a dialog
     * */
    private fun showDialogDownloading(): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_connection)
        dialog.setCancelable(true)
        dialog.show()
        val imageLogo = dialog.findViewById<ImageView>(R.id.imageLogo)
        val textTitle = dialog.findViewById<TextView>(R.id.textTitle)
        imageLogo.setImageResource(R.drawable.drive)
        textTitle.setText(R.string.drive)
        // These fields are rebound to the dialog's views, so later message updates and failures
        // are shown in the download dialog rather than in the activity layout.
        progressAction = dialog.findViewById(R.id.progressAction)
        textMessage = dialog.findViewById(R.id.textMessage)
        textFileName = dialog.findViewById(R.id.textFileName)
        textMessage.setText(R.string.message_dropbox_02)
        buttonClose = dialog.findViewById(R.id.buttonClose)
        buttonClose.visibility = View.GONE
        buttonClose.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * User can restore the file
     * */
    private fun showDialogRestoreBackup(fileContainer: File) {
        val dialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        val textBody = customDialog.setTextDialog(R.id.textBody)
        textBody.setText(R.string.message_question_04)
        val buttonOk = customDialog.setButtonDialog(R.id.buttonOk)
        val buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel)
        buttonOk.setOnClickListener {
            dialog.dismiss()
            restore(fileContainer)
        }
        buttonCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * User can sign in to Google Drive
     * */
    private fun signInGoogle() {
        logMessage("signInGoogleDrive()")
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(this, signInOptions)

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.signInIntent, REQUEST_CODE_SIGN_IN)
    }

    /**
     * Sorts the backup files by date, newest first
     * */
    private fun sortListFiles() {
        listFiles.sortWith { fileA: ModelFileBackup, fileB: ModelFileBackup ->
            fileA.fileDate!!.compareTo(fileB.fileDate!!)
        }
        listFiles.reverse()
    }

    /**
     * Download the selected file
     * @param fileName The file name
     * @param fileId The file id in the Drive folder
     * */
    private fun startDownload(fileName: String, fileId: String) {
        logMessage("startDownload() -> $fileName")
        val dialog = showDialogDownloading()
        // Get the temporary container on the app
        val fileContainer = backupManager.getFileContainer(fileName)
        driveService.downloadFile(fileContainer, fileId)
            .addOnSuccessListener {
                logMessage("Download finished!")
                dialog.dismiss()
                updateMessage(
                    R.string.message_file_downloaded,
                    fileName
                )
                showDialogRestoreBackup(fileContainer!!)
            }.addOnFailureListener(failureListener("startDownload"))
    }

    private fun updateMessage(resource: Int, fileName: String?) {
        textMessage.setText(resource)
        textFileName.text = fileName
        textFileName.visibility = View.VISIBLE
        buttonClose.visibility = View.VISIBLE
        progressAction.visibility = View.GONE
    }

    private fun updateMessage(resource: Int, isFinished: Boolean) {
        textMessage.setText(resource)
        if (isFinished) {
            buttonClose.visibility = View.VISIBLE
            progressAction.visibility = View.GONE
        } else {
            buttonClose.visibility = View.GONE
            progressAction.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            logMessage("REQUEST_CODE_SIGN_IN")
            // A cancelled sign-in or missing data shows the authentication error and the close
            // button, and the session stays open.
            if (resultCode == RESULT_OK && data != null) {
                logMessage("Signed in successfully!")
                handleSignInResult(data)
            } else {
                logMessage("resultCode: $resultCode")
                updateMessage(R.string.message_authentication_error, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_connection)
        context = this
        // Classes instances
        backupManager = BackupManager(this)
        customDialog = CustomDialog(this)
        preferences = Functions(this).getSharedPreferences()

        BackNavigation.register(this) {
            finish()
        }

        // Receive data from the intent
        fileName = intent.getStringExtra("file_drive")
        fileSource = intent.getStringExtra("file_path")
        // The default 9 matches no action, so a missing extra makes executeAction finish the
        // activity.
        driveAction = intent.getIntExtra("drive_action", 9)

        // Variables
        appName = context.getString(R.string.app_name)

        // Views
        val imageLogo = findViewById<ImageView>(R.id.imageLogo)
        val textTitle = findViewById<TextView>(R.id.textTitle)
        imageLogo.setImageResource(R.drawable.drive)
        textTitle.setText(R.string.drive)
        progressAction = findViewById(R.id.progressAction)
        textEmail = findViewById(R.id.textEmail)
        textMessage = findViewById(R.id.textMessage)
        textFileName = findViewById(R.id.textFileName)
        textMessage.setText(R.string.message_progress_07)
        buttonClose = findViewById(R.id.buttonClose)
        buttonClose.visibility = View.GONE
        buttonClose.setOnClickListener {
            logMessage("Session is over...")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: $isFirstOpen")
        // onResume runs again when the sign-in screen returns. The flag makes sure sign-in is
        // launched only once per activity instance.
        if (isFirstOpen) {
            // User can sign in to Google Drive
            signInGoogle()
            isFirstOpen = false
        }
    }
}
