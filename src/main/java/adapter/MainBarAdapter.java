/*
 * Shows the bottom bar's items in a RecyclerView and passes taps to one listener. Each bind
 * compares the item's string type with the selected type to mark it selected, and shows the red
 * dot only on the type "8" item when the dot is switched on. Both setters rebind every item, so
 * the selection and the dot are always redrawn together. A tap on the item that is already
 * selected is reported as a reselect, not as a click.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_fund.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * The bottom bar's items: icon, title and, on the type "8" item, a red dot. The item of the
 * selected type shows selected.
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    private final Context context;
    private final List<MainBarList> list;
    /**
     * Kept as an int and compared as text with each item's type, so 8 matches an item whose type
     * is "8".
     */
    private int selectedType;
    private boolean redDotShown;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemReselected(View view);
    }

    /**
     * Only the selected type, context and list are kept.
     */
    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId, boolean isSetHomeTab, boolean isOffline) {
        this.selectedType = selectedType;
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // Rebinds every item, because the old and new selected items both change their look and
        // their click handling.
        notifyDataSetChanged();
    }

    public void setRedDotShown(boolean redDotShown) {
        this.redDotShown = redDotShown;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // Worked out once per bind and captured by the click lambda below, which stays correct
        // because every change of selection rebinds the items.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        // The server's items carry no icon and show the placeholder.
        holder.icon.setImageResource(item.getIcon() != 0 ? item.getIcon() : R.drawable.main_bar_placeholder);
        holder.title.setText(item.getTitle());
        // The dot needs both the flag and type "8"; every other item hides it with GONE, so
        // recycled views never keep a stale dot.
        holder.redDot.setVisibility(redDotShown && "8".equals(item.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            if (selected) {
                listener.onItemReselected(v);
            } else {
                // The holder's current adapter position is read at tap time, not the bind-time
                // position, which can be out of date after the list changes.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View redDot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bar_icon_iv);
            title = itemView.findViewById(R.id.bar_title_tv);
            redDot = itemView.findViewById(R.id.bar_red_dot);
        }
    }
}
