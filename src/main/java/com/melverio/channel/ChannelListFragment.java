/*
 * Shows a category's channels in a vertical list and forwards channel events to its host activity.
 * onCreateView builds the RecyclerView and onResume stores the fragment arguments. setChannelList
 * later creates or refreshes the adapter and, when the stored arguments name a channel_id, scrolls
 * to that channel and passes it on to the host. setChannelList needs the view to exist, and the
 * channel_id jump needs onResume to have stored the arguments first.
 */
package com.melverio.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.channel.listener.ChannelActionCallback;
import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.model.Channel;

import java.util.ArrayList;

/**
 * Fragmento que muestra la lista de canales de una categoría.
 */
public class ChannelListFragment extends Fragment implements ChannelActionCallback {

    public RecyclerView recyclerView;
    public ChannelAdapter adapter;
    public ChannelHomeActivity homeActivity;
    public ArrayList<Channel> channels;
    public Bundle arguments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a ChannelHomeActivity; both callback
        // methods below depend on this reference.
        homeActivity = (ChannelHomeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRepository.getInstance((ChannelHomeActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_channels);
        recyclerView.setLayoutManager(
            new LinearLayoutManager(recyclerView.getContext())
        );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached here because setChannelList reads this field; until the first onResume it is null
        // and no channel_id jump happens.
        arguments = this.getArguments();
        if (arguments != null) {
            String channelCategoryId = arguments.getString("category_id", "Sport الرياضية");
            if (channelCategoryId.equals(getString(R.string.favorites))) {
                getString(R.string.favorites);
            } else {
                getString(R.string.favorites);
            }
        } else {
            getString(R.string.favorites);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Desplaza la lista hasta la posición indicada y le pide el foco.
     */
    public void focusChannelAt(int position) {
        // Ignores positions outside 0..count-1; the adapter must already exist, which is only true
        // after setChannelList.
        if (adapter.getItemCount() > position && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
            recyclerView.requestFocus(position);
        }
    }

    /**
     * Establece la lista de canales y actualiza el adaptador; si los argumentos traen
     * un channel_id, desplaza la lista hasta ese canal y lo notifica.
     */
    public void setChannelList(ArrayList<Channel> channels) {
        int count = channels.size();

        this.channels = channels;
        // The first call creates the adapter with this fragment as callback; later calls swap the
        // list inside the existing adapter and refresh every row.
        if (adapter == null) {
            adapter = new ChannelAdapter(this, channels);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.channels = channels;
            adapter.notifyDataSetChanged();
        }

        if (arguments != null && arguments.getString("channel_id") != null) {
            String channel_id = arguments.getString("channel_id");
            // Stops at the first channel whose id equals channel_id; with the match at index 3,
            // the list scrolls to 3 and onChannelAction receives that channel and 3. With no match
            // the list stays where it is.
            for (int index = 0; index < channels.size(); index++) {
                Channel channel = channels.get(index);
                if (channel_id.equals(channel.getId())) {
                    if (adapter.getItemCount() > index && index >= 0) {
                        recyclerView.scrollToPosition(index);
                        recyclerView.requestFocus(index);
                    }
                    onChannelAction(channels.get(index), index);
                    break;
                }
            }
        }
    }

    @Override
    public void onChannelSelected(Channel channel) {
        // Pure delegation: the host activity handles the selection.
        homeActivity.onChannelSelected(channel);
    }

    @Override
    public void onChannelAction(Channel channel, int actionType) {
        homeActivity.onChannelAction(channel, actionType);
    }
}
