/*
 * Renders statement or fund-request entries into item_statement rows. The type parameter lets a
 * subclass pass a list of its own StmtList subtype, while binding reads only StmtList fields. Each
 * row shows the reference id with a "Ref: " prefix and the other fields as stored.
 */
package com.lannomex.dreamgmapp.Adapter.Stmt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Stmt.StmtList;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of a statement or of fund requests; the transaction adapter reuses it for its row type.
 */
public class StmtAdapter<T extends StmtList> extends RecyclerView.Adapter<StmtAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list, indexed by position; its size is the row count.
     */
    List<T> stmtLists;

    public StmtAdapter(Context context, List<T> stmtLists) {
        this.context = context;
        this.stmtLists = stmtLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read as the base type, so every subclass row uses this same layout and set of fields.
        StmtList stmtList = stmtLists.get(position);
        // A ref_id of "A12" shows as "Ref: A12".
        holder.ref_id.setText("Ref: " + stmtList.getRef_id());
        holder.tr_amt.setText(stmtList.getTr_amt());
        holder.des.setText(stmtList.getDes());
        holder.status.setText(stmtList.getStatus());
        // The transaction date text is set as received, with no reformatting.
        holder.tran_dt.setText(stmtList.getTran_dt());
    }

    @Override
    public int getItemCount() {
        return stmtLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ref_id, tr_amt, des, status, tran_dt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ref_id = itemView.findViewById(R.id.ref_id);
            tr_amt = itemView.findViewById(R.id.tr_amt);
            des = itemView.findViewById(R.id.des);
            status = itemView.findViewById(R.id.status);
            tran_dt = itemView.findViewById(R.id.tran_dt);
        }
    }
}
