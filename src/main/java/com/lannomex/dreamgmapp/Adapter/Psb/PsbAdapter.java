/*
 * Fills passbook rows from item_passbook, one TextView per PassbookModel field, in a fixed column
 * order: date, description, type, previous balance, amount and current balance. Values are shown
 * as stored strings, so no arithmetic happens here.
 */
package com.lannomex.dreamgmapp.Adapter.Psb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Psb.PassbookModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the passbook table, one column per field.
 */
public class PsbAdapter extends RecyclerView.Adapter<PsbAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list, read by position; its size sets the row count.
     */
    List<PassbookModel> passbookModelList;

    public PsbAdapter(Context context, List<PassbookModel> passbookModelList) {
        this.context = context;
        this.passbookModelList = passbookModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_passbook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PassbookModel model = passbookModelList.get(position);
        holder.tr_date.setText(model.getTr_date());
        holder.des.setText(model.getDes());
        holder.type.setText(model.getType());
        // The balances and the amount are copied as text; the adapter does not check that the
        // previous balance and the amount add up to the current balance.
        holder.pre_bal.setText(model.getPre_bal());
        holder.amount.setText(model.getAmount());
        holder.cur_bal.setText(model.getCur_bal());
    }

    @Override
    public int getItemCount() {
        return passbookModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Six views that match, one to one, the six setText calls in onBindViewHolder.
         */
        TextView tr_date, des, type, pre_bal, amount, cur_bal;

        public ViewHolder(View itemView) {
            super(itemView);
            tr_date = itemView.findViewById(R.id.tr_date);
            des = itemView.findViewById(R.id.des);
            type = itemView.findViewById(R.id.type);
            pre_bal = itemView.findViewById(R.id.pre_bal);
            amount = itemView.findViewById(R.id.amount);
            cur_bal = itemView.findViewById(R.id.cur_bal);
        }
    }
}
