/*
 * Shows admin notices as plain rows from item_notice, setting the title, description and date of
 * each entry by position. The list passed in is read directly, so its size is the row count, and
 * the rows have no tap handling.
 */
package com.lannomex.dreamgmapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.NoticeBoardModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the admin notices: title, description and date.
 */
public class NoticeboardAdapter extends RecyclerView.Adapter<NoticeboardAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, so the caller must notify the adapter when the list changes.
     */
    List<NoticeBoardModel> noticeBoardModelList;

    public NoticeboardAdapter(Context context, List<NoticeBoardModel> noticeBoardModelList) {
        this.context = context;
        this.noticeBoardModelList = noticeBoardModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeBoardModel model = noticeBoardModelList.get(position);
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());
        // The date string is shown exactly as stored; no parsing or formatting happens here.
        holder.date.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return noticeBoardModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description, date;

        public ViewHolder(View itemView) {
            super(itemView);
            // Found once per inflated view, and the holder keeps them for later rebinds.
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
        }
    }
}
