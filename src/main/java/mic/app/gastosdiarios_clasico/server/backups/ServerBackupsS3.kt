/*
 * Runs the server backup flow for the email saved in shared preferences. It checks connectivity,
 * asks the server whether that user exists, registers the user if not, and then uploads the
 * database file or fetches the list of backups, depending on the option given to sendRequest. Each
 * step calls RequestBackupsS3, and its callback hands off to a matching result method, so control
 * moves request, result, next request. One DialogLoading, held in a field, shows progress and
 * final messages until closeDialogLoading clears it. From the backup list the user can confirm a
 * download, which first fetches a public URL, or delete all backups.
 */
package mic.app.gastosdiarios_clasico.server.backups

import android.app.Dialog
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import mic.app.gastosdiarios_clasico.R
import mic.app.gastosdiarios_clasico.adapters.AdapterFileBackup
import mic.app.gastosdiarios_clasico.dialogs.DialogLoading
import mic.app.gastosdiarios_clasico.files.BackupManager
import mic.app.gastosdiarios_clasico.models.ModelFileBackup
import mic.app.gastosdiarios_clasico.server.Services
import mic.app.gastosdiarios_clasico.utils.CustomDialog
import mic.app.gastosdiarios_clasico.utils.Functions
import mic.app.gastosdiarios_clasico.utils.NetworkState

/**
 * Handle request backup data. (1) Search the user at the server, (2) insert the user at the server,
 * (3) upload the backup, (4) get the list of backups, (5) download a backup after getting its
 * public URL, (6) delete all backups.
 */
class ServerBackupsS3(private val context: Context, private val fragmentManager: FragmentManager) : Services() {

    // Fields - Private
    private var dialogLoading: DialogLoading? = null
    private val customDialog : CustomDialog
    private val email : String

    // Constructor
    init {
        customDialog = CustomDialog(context)
        val functions = Functions(context)
        val preferences = functions.getSharedPreferences()
        // The email is read under "backup_email" and falls back to an empty string when it is
        // absent, so the field is never null. It is shown in the loading dialog and in the backup
        // list.
        email = preferences.getString("backup_email","") ?: ""
    }

    // Public methods
    fun sendRequest(backupOption: Int, listener: Services.OnProcessEnd) {
        val networkState = NetworkState(context)
        // When offline, only an attention dialog appears and the listener is not called on this
        // path.
        if (networkState.isOnline()) {
            // The loading dialog opens before the first request so the result methods have
            // somewhere to write progress and final messages.
            showDialogLoading(R.string.message_progress_07)
            val request = RequestBackupsS3(context)
            request.searchUser { success, message, userExists ->
                onSendRequestResult(backupOption, listener, success, message, userExists)
            }
        }
        else  customDialog.showDialog(R.string.message_not_network, "", R.layout.dialog_attention)
    }
    // Private methods - Responses
    private fun onSendRequestResult(backupOption: Int, listener: Services.OnProcessEnd, success: Boolean, message: String, userExists : Boolean) {
        // An existing user goes straight to the chosen operation. An unknown user is first
        // inserted through requestInsertUser, which reaches requestNext only if the insert
        // succeeds.
        if (success) {
            if (userExists) requestNext(backupOption, listener)
            else requestInsertUser(backupOption, listener)
        }
        else {
            // On failure the server message becomes the final text of the loading dialog, and the
            // flow ends there.
            setMessageFinal(message)
            listener.onEnd()
        }
    }

    private fun onInsertUserResult(backupOption: Int, listener: Services.OnProcessEnd, success: Boolean , message: String) {
        if (success) requestNext(backupOption, listener)
        else {
            setMessageFinal(message)
            listener.onEnd()
        }
    }

    /**
     * Both outcomes leave the loading dialog open with a final message and then end the flow
     * through the listener.
     */
    private fun onInsertBackupResult(listener: Services.OnProcessEnd, success:Boolean, message: String) {
        if (success) {
            val messageInfo = context.getString(R.string.message_saved_backup)
            setMessageFinal(messageInfo)
        }
        else setMessageFinal(message)
        listener.onEnd()
    }

    /**
     * A null list is treated as empty. An empty list only produces a message.
     */
    private fun onGetBackupsResult(listener: Services.OnProcessEnd, success: Boolean, message: String, backups: List<ModelFileBackup>?) {
        if (success) {
            val resultBackups = backups ?: emptyList()
            if (resultBackups.isEmpty()) {
                val messageInfo = context.getString(R.string.message_dropbox_05)
                setMessageFinal(messageInfo)
            }
            else {
                // The loading dialog closes before the list dialog appears, so the setMessageFinal
                // calls that follow while the field is null do nothing.
                closeDialogLoading()
                showDialogBackups(resultBackups)
            }
        }
        else {
            setMessageFinal(message)
        }
        listener.onEnd()
    }

    /**
     * On success, response holds the public URL, which is passed to download along with the same
     * file name. On failure it holds the error text for the error dialog.
     */
    private fun onPublicUrlReady(fileName: String, dialogList: Dialog, success: Boolean, response: String) {
        if (success) {
            RequestBackupsS3(context).download(fileName, response) { downloadSuccess, operationMessage ->
                onDownloadBackupResult(dialogList, downloadSuccess, operationMessage)
            }
        }
        else {
            closeDialogLoading()
            showDialogMessageError(response)
        }
    }

    /**
     * The delete starts from the list dialog after sendRequest's flow has ended, so no listener is
     * involved. Only success closes the list; the message goes to the loading dialog opened by
     * requestDeleteBackups.
     */
    private fun onDeleteBackupsResult(dialogList: Dialog, success: Boolean, message: String) {
        if (success) {
            dialogList.dismiss()
            val messageInfo = context.getString(R.string.message_deleted_backups)
            setMessageFinal(messageInfo)
        }
        else setMessageFinal(message)
    }

    /**
     * The list dialog is dismissed only after a successful download. On failure it stays open so
     * the user can pick again.
     */
    private fun onDownloadBackupResult(dialog: Dialog, success: Boolean, message: String) {
        if (success) {
            dialog.dismiss()
            val info = context.getString(R.string.message_information_02)
            setMessageFinal(info)
        }
        else setMessageFinal(message)
    }
    // Private methods - Requests with Callback
    private fun requestInsertUser(backupOption: Int, listener: Services.OnProcessEnd) {
        Log.i("SERVER_RESPONSE", "requestInsertUser()")
        val request = RequestBackupsS3(context)
        request.insertUser { success, message ->
            onInsertUserResult(backupOption, listener, success, message)
        }
    }

    private fun requestInsertBackup(listener: Services.OnProcessEnd) {
        Log.i("SERVER_RESPONSE", "requestInsertBackup()")
        val backupManager = BackupManager(context)
        // The local database file is uploaded as it is. The progress text is set before the upload
        // starts so it shows while the transfer runs.
        val file = backupManager.getFileDatabase()
        setMessage(context.getString(R.string.message_dropbox_01))

        val request = RequestBackupsS3(context)
        request.upload(file) { success, message ->
            onInsertBackupResult(listener, success, message)
        }
    }

    private fun requestGetBackups(listener: Services.OnProcessEnd) {
        Log.i("SERVER_RESPONSE", "requestGetBackups()")
        val request = RequestBackupsS3(context)
        request.getList { success, message, backups ->
            onGetBackupsResult(listener, success, message, backups)
        }
    }

    private fun requestDownloadBackup(idBackup: String, dialogList: Dialog) {
        Log.i("SERVER_RESPONSE", "requestDownloadBackup()")
        // The server stores backups by id plus extension. For example, id "abc" is fetched as
        // "abc.sqlite".
        val fileName = idBackup + ".sqlite"
        showDialogLoading(R.string.message_dropbox_02)
        val request = RequestBackupsS3(context)
        request.getPublicUrl(fileName) { success, response ->
            onPublicUrlReady(fileName, dialogList, success, response)
        }
    }

    private fun requestDeleteBackups(dialogList: Dialog) {
        Log.i("SERVER_RESPONSE", "requestDeleteBackups()")
        val request = RequestBackupsS3(context)
        showDialogLoading(R.string.message_progress_07)
        request.deleteAll { success, message ->
            onDeleteBackupsResult(dialogList, success, message)
        }
    }

    // 0 uploads a backup, 2 lists the backups, anything else only closes the loading dialog
    private fun requestNext(backupOption: Int, listener: Services.OnProcessEnd) {
        // For options 0 and 2, the later result method calls listener.onEnd. For any other value,
        // nothing on this path calls the listener.
        when (backupOption) {
            0 -> requestInsertBackup(listener)
            2 -> requestGetBackups(listener)
            else -> closeDialogLoading()
        }
    }
    // Private methods - Dialogs
    private fun showDialogBackups(listFiles: List<ModelFileBackup>) {
        val viewDialog = customDialog.buildDialog(R.layout.dialog_backups, true)
        val textTitle = customDialog.setTitleDialog(R.id.titleDialog)!!
        val textEmail = customDialog.setTextDialog(R.id.textEmail)!!
        val listView = customDialog.setListViewDialog(R.id.listBackups)!!
        val buttonDelete = customDialog.setButtonDialog(R.id.buttonDeleteAll)!!
        val buttonClose = customDialog.setButtonDialog(R.id.buttonClose)!!
        // With an empty list there is nothing to delete, so the delete button is disabled.
        if (listFiles.isEmpty()) buttonDelete.isEnabled = false
        textEmail.text = email
        textTitle.setText(R.string.server)
        listView.adapter = AdapterFileBackup(context, listFiles, 1)
        // The adapter is built from listFiles, so the clicked position indexes the same list
        // directly. A null idBackup fails at the non-null assertion.
        listView.setOnItemClickListener { _, _, position, _ ->
            val itemSelected = listFiles[position]
            val idBackup = itemSelected.idBackup!!
            showDialogDownloadBackup(idBackup, viewDialog)
        }
        buttonDelete.setOnClickListener { showDialogDeleteBackups(viewDialog) }
        buttonClose.setOnClickListener { viewDialog.dismiss() }
        viewDialog.setOnDismissListener { viewDialog.dismiss() }
    }

    private fun showDialogDownloadBackup(idBackup: String, dialogList: Dialog) {
        val viewDialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        val textBackup = customDialog.setTextDialog(R.id.textBody)!!
        textBackup.setText(R.string.message_question_04)
        val buttonOk = customDialog.setButtonDialog(R.id.buttonOk)!!
        val buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel)!!
        // The confirmation closes first. The list dialog is handed on so the download result can
        // close it once the download succeeds.
        buttonOk.setOnClickListener {
            viewDialog.dismiss()
            requestDownloadBackup(idBackup, dialogList)
        }
        buttonCancel.setOnClickListener { viewDialog.dismiss() }
    }

    private fun showDialogDeleteBackups(dialogList: Dialog) {
        val viewDialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        val textClear = customDialog.setTextDialog(R.id.textBody)!!
        val buttonYes = customDialog.setButtonDialog(R.id.buttonOk)!!
        val buttonNo = customDialog.setButtonDialog(R.id.buttonCancel)!!
        textClear.setText(R.string.message_question_10)
        buttonYes.setText(R.string.button_yes)
        buttonNo.setText(R.string.button_no)
        buttonNo.setOnClickListener { viewDialog.dismiss() }
        // The delete request starts before the confirmation closes. The list dialog stays open
        // until the server reports success.
        buttonYes.setOnClickListener {
            requestDeleteBackups(dialogList)
            viewDialog.dismiss()
        }
    }
    // Private methods - Misc
    private fun setMessage(message: String) {
        dialogLoading?.setMessage(message)
    }

    private fun setMessageFinal(message: String) {
        dialogLoading?.setMessageFinal(message)
    }

    private fun closeDialogLoading() {
        // The null check lets close be called more than once. Clearing the field turns later
        // setMessage and setMessageFinal calls into no-ops.
        if (dialogLoading != null) {
            dialogLoading?.dismiss()
            dialogLoading = null
        }
    }

    private fun showDialogMessageError(message: String) {
        // If showing the server message throws a NullPointerException, the same dialog is shown
        // again with fixed text instead.
        try {
            customDialog.showDialog(R.string.message_error_try_again, message, R.layout.dialog_attention)
        }
        catch (exception: NullPointerException) {
            customDialog.showDialog(R.string.message_error_try_again, "Server response: code 400.", R.layout.dialog_attention)
        }
    }

    private fun showDialogLoading(resourceMessage: Int) {
        Log.i("SERVER_RESPONSE", "showDialogLoading()")
        // Each call builds a new dialog with the user's email and the given message resource, and
        // replaces whatever the field held.
        dialogLoading = DialogLoading.initServer(context, email, resourceMessage)
        dialogLoading?.show(fragmentManager, "")
    }
}
