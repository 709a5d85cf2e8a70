package app.channel.listener;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AppRepository;
import app.handlers.MultiActionConsumer;
import app.handlers.ResponseHandler;

import com.melverio.R;
import com.melverio.model.Channel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort dialog for the live favourites. Rows move up one place at a time; Save posts the new order,
 * and on success the callback's favourites are reloaded (ResponseHandler 8, error MultiActionConsumer 6).
 */
public final class ReorderState extends Dialog {
    public final Callback callback;
    public final ReorderableAdapter adapter;
    public final ReorderController controller = new ReorderController();

    public ReorderState(Context context, List<Channel> favorites, Callback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.dialog_sort_favorites);
        // A copy, so the favourites row keeps its order until the reload.
        this.adapter = new ReorderableAdapter(new ArrayList<>(favorites), this.controller);
        RecyclerView list = findViewById(R.id.recycler_sort_favorites);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(this.adapter);
        findViewById(R.id.btn_sort_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_sort_save).setOnClickListener(v -> save());
    }

    public final void save() {
        // Nothing moved: nothing to send.
        if (!this.controller.orderChanged) {
            dismiss();
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Channel channel : this.adapter.items) {
            ids.add(channel.getId());
        }
        AppRepository.getInstance(getContext()).reorderLiveFavorites(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseHandler(this, 8), new MultiActionConsumer(this, 6));
    }

    /**
     * Has no methods. ResponseHandler casts it to CategoryListFragment to reload the favourites.
     */
    public interface Callback {
    }
}
