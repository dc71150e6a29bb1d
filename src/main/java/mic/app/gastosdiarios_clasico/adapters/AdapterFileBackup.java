package mic.app.gastosdiarios_clasico.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mic.app.gastosdiarios_clasico.models.ModelFileBackup;

/**
 * Backup rows: the file name, then its date; Drive rows (source 2) add the backup type.
 */
public class AdapterFileBackup extends ArrayAdapter<ModelFileBackup> {

    private static final int SOURCE_DRIVE = 2;
    private final int source;

    /**
     * @param source 1 for the server list, 2 for the Drive list.
     */
    public AdapterFileBackup(Context context, List<ModelFileBackup> files, int source) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, files);
        this.source = source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ModelFileBackup file = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(file.getFileName());
        String detail = file.getFileDate();
        if (source == SOURCE_DRIVE)
            detail += "  " + file.getFileFormat();
        ((TextView) row.findViewById(android.R.id.text2)).setText(detail);
        return row;
    }
}
