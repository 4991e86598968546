/*
 * Binds cart rows from a list the screen owns. The adapter keeps the caller's own list object, so
 * rows the screen removes disappear once it notifies the adapter. Deleting is left wholly to the
 * CrtListner, which receives the row's current position.
 */
package com.lannomex.dreamgmapp.Adapter.Crt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;

import java.util.List;

/**
 * Rows of a game screen's cart: game type, digit and points, with a delete button that hands the
 * row's position back to the screen.
 */
public class CrtAdapter extends RecyclerView.Adapter<CrtAdapter.ViewHolder> {
    Context context;
    List<CrtModel> crtModelList;
    String uid, gameName;
    CrtListner listener;

    public CrtAdapter(Context context, List<CrtModel> crtModelList, String uid, String gameName, CrtListner listener) {
        this.context = context;
        this.crtModelList = crtModelList;
        this.uid = uid;
        this.gameName = gameName;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_crt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CrtModel model = crtModelList.get(position);
        holder.game_type.setText(model.getGame_type());
        // A full sangam row carries its two panas instead of a digit.
        holder.digit.setText(model.getDigit().equals("") ? model.getOpen_pana() + "-" + model.getClose_pana() : model.getDigit());
        holder.point.setText(model.getPoint());
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it was bound, so it stays
                // right after earlier rows are deleted; it can be RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                listener.DeleteCart(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the screen must notify the adapter after changing that list.
        return crtModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView game_type, digit, point;
        ImageView btn_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            game_type = itemView.findViewById(R.id.game_type);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
