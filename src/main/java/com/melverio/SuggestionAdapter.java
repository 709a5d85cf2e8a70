/*
 * Feeds a RecyclerView with suggestion strings: each row inflates item_suggestion, shows one entry
 * of items, and gets a click listener carrying the adapter and the text plus a focus listener
 * holding the view holder. The list is filled from outside through the public items field, and the
 * adapter reads it on every bind and count.
 */
package com.melverio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.FocusListener;
import app.handlers.SearchResultClickListener;

import com.google.android.exoplayer2.ext.av1.ContentClickListener;

import java.util.ArrayList;

public final class SuggestionAdapter extends RecyclerView.Adapter {
    /**
     * Raw list that onBindViewHolder casts back to String, so only String values may be stored;
     * anything else fails with ClassCastException when that row binds.
     */
    public final ArrayList items = new ArrayList<>();
    public final SuggestionListener listener;

    public interface SuggestionListener {
    }

    public static final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SuggestionViewHolder(View el) {
            super(el);
            this.titleView = el.findViewById(R.id.suggestion_text);
        }
    }

    /**
     * The ContentClickListener is stored in the SuggestionListener field, so the argument must
     * also be a SuggestionListener.
     */
    public SuggestionAdapter(ContentClickListener contentClickListener) {
        this.listener = contentClickListener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false)
        );
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder sh = (SuggestionViewHolder) holder;
        String text = (String) this.items.get(position);
        sh.titleView.setText(text);
        // New listeners are set on every bind, replacing those left from whatever row this holder
        // showed before.
        sh.itemView.setOnClickListener(new SearchResultClickListener(this, 0, text));
        sh.itemView.setOnFocusChangeListener(new FocusListener(sh, 2));
    }

    public int getItemCount() {
        return this.items.size();
    }
}
