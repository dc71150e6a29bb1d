/*
 * Builds the store's list of icon packs from three parallel arrays, and marks each pack as bought
 * from the app's preferences.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.models.ModelIconStore;

/**
 * The icon packs sold in the store. A pack is bought when the boolean preference under its
 * product id is true (ActivityStore writes it).
 */
public class IconFactory {
    /**
     * Index i of IDS, NAMES and IMAGES describes the same pack. The arrays must keep the same
     * length and order, because the loop runs over IDS.length and a shorter NAMES or IMAGES would
     * throw.
     */
    private static final String[] IDS = {"icon_pack_1", "icon_pack_2", "icon_pack_3", "icon_pack_4"};
    private static final int[] NAMES = {R.string.store_pack_1, R.string.store_pack_2, R.string.store_pack_3, R.string.store_pack_4};
    private static final int[] IMAGES = {R.drawable.icon_pack_1, R.drawable.icon_pack_2, R.drawable.icon_pack_3, R.drawable.icon_pack_4};

    private final Context context;

    public IconFactory(Context context) {
        this.context = context;
    }

    public List<ModelIconStore> getListIconPack() {
        final SharedPreferences preferences = new Functions(context).getSharedPreferences();
        final List<ModelIconStore> list = new ArrayList<>();
        // Each call builds a new list, so setPurchased on a returned item changes only that
        // object, not the stored preference.
        for (int i = 0; i < IDS.length; i++) {
            // A pack with no stored value reads false, so it shows as not bought.
            list.add(new ModelIconStore(IDS[i], context.getString(NAMES[i]), IMAGES[i], preferences.getBoolean(IDS[i], false)));
        }
        return list;
    }
}
