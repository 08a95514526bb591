/*
 * Adapts a list of history entries to RecyclerView rows. refreshDatas replaces the whole list and
 * redraws every row, each bound row fills its view from its entry, and a tap hands that row's
 * entry to the Holder given at construction.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;

/**
 * The history's rows; a tap on a row goes to the holder.
 */
public class HistoryTabDetailAdapter extends RecyclerView.Adapter<HistoryTabDetailViewHolder> {

    private final Context context;
    private final Holder holder;
    private ArrayList<QSHistoryEntry> entries = new ArrayList<>();

    public HistoryTabDetailAdapter(Context context, Holder holder) {
        this.context = context;
        this.holder = holder;
    }

    public void refreshDatas(ArrayList<QSHistoryEntry> entries) {
        // Copies the list, so later changes to the caller's list do not reach the adapter without
        // a notify.
        this.entries = new ArrayList<>(entries);
        // Any part of the list may have changed, so every row is rebound rather than tracking
        // single moves.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryTabDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryTabDetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryTabDetailViewHolder viewHolder, int position) {
        QSHistoryEntry entry = entries.get(position);
        viewHolder.fillView(context, entry);
        // Set again on every bind because holders are recycled, and the lambda captures the entry
        // bound now rather than a position.
        viewHolder.setClickListener(() -> holder.onHistoryDetailClick(entry));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public interface Holder {
        void onHistoryDetailClick(@NotNull QSHistoryEntry entry);
    }
}
