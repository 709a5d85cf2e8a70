/*
 * Dialog that lists the available subtitles so one can be picked. The caller sets subtitles and
 * listener before the view is created. The dialog acts as the adapter's SubtitleSelectListener,
 * forwards the choice outward and closes. After the list is laid out, the row marked selected
 * receives focus.
 */
package app.subtitle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Subtitle;

import java.util.List;

import app.handlers.AppRepository;

public class SubtitleDialog extends DialogFragment implements SubtitleSelectListener {
    public SubtitleSelectListener listener;
    public RecyclerView recyclerView;
    /**
     * The adapter keeps this list reference, so reassigning the field after onCreateView does not
     * change the shown rows.
     */
    public List<Subtitle> subtitles;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subtitle, container, false);
        TextView titleView = view.findViewById(R.id.dialog_title);
        // The title is Arabic when the stored language is "ar" and English otherwise.
        if ("ar".equals(AppRepository.getInstance(getActivity()).getLanguage2())) {
            titleView.setText("الترجمة");
        } else {
            titleView.setText("Subtitles");
        }
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Subtitle> list = this.subtitles;
        // A null or empty list leaves the RecyclerView without an adapter, so nothing is shown.
        if (list != null && !list.isEmpty()) {
            this.subtitles.size();
            SubtitleAdapter adapter = new SubtitleAdapter(this, this.subtitles);
            this.recyclerView.setAdapter(adapter);
            // Posting defers the focus search until after layout, when view holders exist; rows
            // not yet laid out return a null holder and are skipped.
            this.recyclerView.post(() -> {
                // The selected row takes focus.
                for (int i = 0; i < this.subtitles.size(); i++) {
                    RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(i);
                    if (this.subtitles.get(i).isSelected() && holder != null) {
                        holder.itemView.requestFocus();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog window exists; both getDialog
        // and its window are checked for null first.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawableResource(17170445);
            this.getDialog().getWindow().setLayout(-2, -2);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    @Override
    public final void onSubtitleSelected(Subtitle subtitle, int position) {
        // Forwards only when an outer listener is set. dismiss runs either way.
        SubtitleSelectListener subtitleSelectListener = this.listener;
        if (subtitleSelectListener != null) {
            subtitleSelectListener.onSubtitleSelected(subtitle, position);
        }
        dismiss();
    }
}
