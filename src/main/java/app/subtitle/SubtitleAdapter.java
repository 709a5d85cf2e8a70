/*
 * Shows each Subtitle as one radio-button row in a RecyclerView. Binding copies the name and
 * selected flag into the button and attaches a new SubtitleClickListener carrying the row's
 * position. A tap on either the button or the row then reaches the adapter's listener.
 */
package app.subtitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Subtitle;

import java.util.List;

public final class SubtitleAdapter extends RecyclerView.Adapter {
    public final SubtitleSelectListener listener;
    public final List<Subtitle> subtitles;

    public SubtitleAdapter(SubtitleSelectListener subtitleSelectListener, List<Subtitle> list) {
        this.listener = subtitleSelectListener;
        this.subtitles = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates SubtitleHolder instances.
        SubtitleHolder subtitleHolder = (SubtitleHolder) viewHolder;
        Subtitle subtitle = this.subtitles.get(position);
        subtitleHolder.radioButton.setText(subtitle.getName());
        subtitleHolder.radioButton.setChecked(subtitle.isSelected());
        // The button and the whole row share one listener, so either tap reports the same subtitle
        // and position.
        SubtitleClickListener clickListener = new SubtitleClickListener(this, subtitle, position);
        subtitleHolder.radioButton.setOnClickListener(clickListener);
        subtitleHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubtitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subtitle, parent, false));
    }

    @Override
    public final int getItemCount() {
        List<Subtitle> list = this.subtitles;
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public final class SubtitleHolder extends RecyclerView.ViewHolder {
        public final RadioButton radioButton;

        public SubtitleHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.subtitle);
        }
    }
}
