/*
 * Dialog that lists subtitles in a RecyclerView. When a row is tapped, the dialog records the
 * subtitle, forwards the tap to the outer listener, then closes itself. The caller supplies the
 * list and the listener through setters before the dialog is created. The adapter is built once
 * and reused if the dialog is created again.
 */
package com.melverio.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Subtitle;

import java.util.List;

public class SubtitleFragment extends DialogFragment implements SubtitleClickListener{

    private final String TAG = "showtv";

    private SubtitleAdapter adapter;

    private Subtitle selectedSubtitle;

    private List<Subtitle> subtitleList;

    private RecyclerView recycler;

    private SubtitleClickListener listener;

    private Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View inflateLayout = inflater.inflate(R.layout.fragment_subtitle_list, null);

        recycler = inflateLayout.findViewById(R.id.recycler_view);

        // subtitleList must be set by now, because its size is logged and it is handed to the new
        // adapter. A reused adapter keeps the list it was built with, so a later setSubtitleList
        // does not reach it.
        if(adapter == null){
            Log.i("showtv", "fragment subtitle size: " + String.valueOf(subtitleList.size()));
            adapter = new SubtitleAdapter(this, subtitleList);
            recycler.setAdapter(adapter);
        }else{
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        builder.setView(inflateLayout);



        dialog = builder.create();

        return dialog;
    }


    public void setListener(SubtitleClickListener listener){
        this.listener = listener;
    }

    public void setSubtitleList(List<Subtitle> subtitles){
        subtitleList = subtitles;
    }

    @Override
    public void handleSubtitleClick(Subtitle subtitle, int pos) {
        selectedSubtitle = subtitle;
        listener.handleSubtitleClick(subtitle, pos);
        dismiss();
    }
}
