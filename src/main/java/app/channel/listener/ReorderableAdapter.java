package app.channel.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Channel;

import java.util.List;

/**
 * Rows of the sort dialog: the 1-based place and name of each favourite, and a button that moves
 * it one place up (ChannelClickListener mode 1).
 */
public final class ReorderableAdapter extends RecyclerView.Adapter<ReorderableAdapter.ReorderViewHolder> {
    public final List<Channel> items;
    public final OnReorderListener listener;

    public ReorderableAdapter(List<Channel> items, OnReorderListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final ReorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_favorite, parent, false);
        ReorderViewHolder holder = new ReorderViewHolder(view);
        holder.upButton.setOnClickListener(new ChannelClickListener(this, 1, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(ReorderViewHolder holder, int position) {
        holder.nameView.setText((position + 1) + ". " + this.items.get(position).getName());
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public static final class ReorderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final Button upButton;

        public ReorderViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_sort_name);
            this.upButton = itemView.findViewById(R.id.btn_move_up);
        }
    }

    /**
     * Has no methods. ChannelClickListener casts it to ReorderController to mark the order changed.
     */
    public interface OnReorderListener {
    }
}
