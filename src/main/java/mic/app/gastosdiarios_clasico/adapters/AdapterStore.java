/*
 * Feeds a RecyclerView with rows inflated from row_icon_store and binds each ModelIconStore's
 * image resource, name and bought state. The list given to the constructor is kept as is, so later
 * changes to it show once the adapter is notified. A click reports the row's current position and
 * its item to the OnPurchaseListener.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.models.ModelIconStore;

/**
 * Rows of the icon store: image, name and state (bought or not). A click is passed to the
 * listener given at construction (ActivityStore).
 */
public class AdapterStore extends RecyclerView.Adapter<AdapterStore.ViewHolder> {
    private final OnPurchaseListener listener;
    private final List<ModelIconStore> list;

    public interface OnPurchaseListener {
        void OnPurchaseClick(int position, ModelIconStore modelIconStore);
    }

    public AdapterStore(OnPurchaseListener listener, List<ModelIconStore> list) {
        this.listener = listener;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_icon_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ModelIconStore item = list.get(position);
        holder.imageIcon.setImageResource(item.getImage());
        holder.textName.setText(item.getName());
        // The state text is chosen on every bind, so after an item is bought and its row rebound
        // it switches from buy to bought.
        holder.textState.setText(item.isPurchased() ? R.string.store_bought : R.string.store_buy);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not taken from the bind. A row that has
            // moved since binding still reports its current place and the matching item.
            final int pos = holder.getBindingAdapterPosition();
            listener.OnPurchaseClick(pos, list.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so each bind skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageIcon;
        final TextView textName;
        final TextView textState;

        ViewHolder(View view) {
            super(view);
            imageIcon = view.findViewById(R.id.imageIcon);
            textName = view.findViewById(R.id.textName);
            textState = view.findViewById(R.id.textState);
        }
    }
}
