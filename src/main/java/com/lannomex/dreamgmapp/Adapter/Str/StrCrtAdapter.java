/*
 * Shows the starline cart as rows from item_str_crt and sends each delete tap to the listener
 * instead of removing anything itself. The owner of the list has to remove the entry and refresh
 * the adapter, since each bind reads the list by position.
 */
package com.lannomex.dreamgmapp.Adapter.Str;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Str.StrCrtModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.MrkCrtListener;

import java.util.List;

/**
 * Cart rows of the starline panna family screen: digit, points and a delete button that hands the
 * row's position to the listener.
 */
public class StrCrtAdapter extends RecyclerView.Adapter<StrCrtAdapter.ViewHolder> {
    Context context;
    /**
     * The cart list held by the screen; the adapter never adds to it or removes from it.
     */
    List<StrCrtModel> strCrtModelList;
    String uid, gameName;
    /**
     * Receives each delete tap along with the row's current position.
     */
    MrkCrtListener mrkCrtListener;

    public StrCrtAdapter(Context context, List<StrCrtModel> strCrtModelList, String uid, String gameName, MrkCrtListener mrkCrtListener) {
        this.context = context;
        this.strCrtModelList = strCrtModelList;
        this.uid = uid;
        this.gameName = gameName;
        this.mrkCrtListener = mrkCrtListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_str_crt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        StrCrtModel model = strCrtModelList.get(position);
        holder.digit.setText(model.getDigit());
        holder.point.setText(model.getPoint());
        // Set on every bind, replacing the previous listener of a recycled row.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from the bind's argument, so
                // after earlier rows are removed it still gives this row's current index; it can
                // be RecyclerView.NO_POSITION (-1) while a removal is pending.
                mrkCrtListener.DeleteCarts(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return strCrtModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView digit, point;
        ImageView btn_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
