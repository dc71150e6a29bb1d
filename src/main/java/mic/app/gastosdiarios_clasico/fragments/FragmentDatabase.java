/*
 * Four buttons start the backup work: two send an action code and the database file's name and
 * path to DriveV3, and two hand an option code to ServerBackupsS3. This fragment shows no result;
 * the server request's completion callback only writes a log line.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.google.DriveV3;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackupsS3;

/**
 * Content of ActivityDatabase: backup and restore of the database with Google Drive and the server.
 */
public class FragmentDatabase extends Fragment {

    private static final String TAG = "FRAGMENT_DATABASE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_database, container, false);
        // The same codes are used for both targets: 0 backs up and 2 opens the list of backups to
        // restore.
        view.findViewById(R.id.buttonDriveBackup).setOnClickListener(v -> startDrive(0));
        view.findViewById(R.id.buttonDriveRestore).setOnClickListener(v -> startDrive(2));
        view.findViewById(R.id.buttonServerBackup).setOnClickListener(v -> sendServerRequest(0));
        view.findViewById(R.id.buttonServerRestore).setOnClickListener(v -> sendServerRequest(2));
        return view;
    }

    /**
     * @param action 0 uploads the database, 2 lists the backups to restore one.
     */
    private void startDrive(int action) {
        Intent intent = new Intent(requireContext(), DriveV3.class);
        intent.putExtra("drive_action", action);
        // The file is stored on Drive under this name, whatever the local file is called.
        intent.putExtra("file_drive", "database.sqlite");
        // The path comes from BackupManager, so DriveV3 reads from and writes to the file that
        // BackupManager names.
        intent.putExtra("file_path", new BackupManager(requireContext()).getFileDatabase().getPath());
        startActivity(intent);
    }

    /**
     * @param option 0 uploads a backup, 2 lists the backups to restore one.
     */
    private void sendServerRequest(int option) {
        // The parent fragment manager is passed on, and the callback given here only logs which
        // option ended.
        new ServerBackupsS3(requireActivity(), getParentFragmentManager())
                .sendRequest(option, () -> Log.i(TAG, "server request " + option + " ended"));
    }
}
