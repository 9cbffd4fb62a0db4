package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvinix.healthproject1_2022_3_31.R;

import java.util.List;

/**
 * What the list adapters share: a row layout for each bean showing its title, and its image where
 * the row has one. A tap hands the listener the RecyclerView's adapter position of the tapped row,
 * so a header that the list puts first counts.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<T> list;
    private final OnItemClickListener listener;
    private final RecyclerView recyclerView;
    private final int layoutId;

    BaseRecycleAdapter(Context context, List<T> list, OnItemClickListener listener, RecyclerView recyclerView, int layoutId) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutId = layoutId;
    }

    abstract String getTitle(T bean);

    /**
     * The row's image; rows of a layout without item_img show none.
     */
    String getImg(T bean) {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setOnClickListener(v -> listener.onItemClick(recyclerView.getChildAdapterPosition(v)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T bean = list.get(position);
        TextView title = holder.itemView.findViewById(R.id.item_title);
        title.setText(getTitle(bean));
        ImageView img = holder.itemView.findViewById(R.id.item_img);
        if (img != null) {
            Glide.with(img).load(getImg(bean)).error(android.R.drawable.stat_notify_error).into(img);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
