/*
 * Binds each StarLine market in the list to an item_starline_market row and wires its four taps.
 * Play, Bid History and Win History all go through openSlots, which opens StrMrkTimesActivity with
 * the market's name, its st_mrk_id and an option string. StrMrkTimesAdapter later compares that
 * option with its own PLAY constant and passes it on, so the strings used here must match the ones
 * it expects. Rules opens StrTermsAndConditionActivity instead and sends only the market name.
 */
package com.lannomex.dreamgmapp.Adapter.Str;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Str.StrMrkTimesActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrTermsAndConditionActivity;
import com.lannomex.dreamgmapp.Model.Str.StrMrkModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the StarLine market list: name, start and close times, result and open/closed state.
 * Play, Bid History and Win History open the market's slots with that option; Rules opens its terms.
 */
public class StrMrkAdapter extends RecyclerView.Adapter<StrMrkAdapter.ViewHolder> {
    /**
     * Both are kept as given. The list is read by position on every bind, so changes to it show
     * only after the owner notifies the adapter.
     */
    Context context;
    List<StrMrkModel> strMrkModelList;

    public StrMrkAdapter(Context context, List<StrMrkModel> strMrkModelList) {
        this.context = context;
        this.strMrkModelList = strMrkModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_starline_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StrMrkModel model = strMrkModelList.get(position);
        holder.mktnam.setText(model.getMktnam());
        // Start and close times are joined with " - ", so an st of 10:00 and a ct of 11:00 show as
        // 10:00 - 11:00.
        holder.times.setText(model.getSt() + " - " + model.getCt());
        holder.rst.setText(model.getRst());
        holder.oc.setText(model.getOc());
        // The listeners are set again on every bind, so a recycled row never keeps the previous
        // market's model.
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSlots(model, StrMrkTimesAdapter.PLAY);
            }
        });
        holder.btn_bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSlots(model, "GamePlay");
            }
        });
        holder.btn_win_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSlots(model, "Win");
            }
        });
        holder.btn_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms screen gets only the market name, not the st_mrk_id.
                Intent intent = new Intent(context, StrTermsAndConditionActivity.class);
                intent.putExtra("market_name", model.getMktnam());
                context.startActivity(intent);
            }
        });
    }

    /** The market's slots; a slot then plays (PLAY) or shows its bids ("GamePlay") or wins (any other option). */
    private void openSlots(StrMrkModel model, String option) {
        Intent intent = new Intent(context, StrMrkTimesActivity.class);
        intent.putExtra("market_name", model.getMktnam());
        // st_mrk_id identifies the market whose slots are shown, and getAllStarLineResultDatas
        // takes the same key. option is passed through unchanged.
        intent.putExtra("st_mrk_id", model.getSt_mrk_id());
        intent.putExtra("option", option);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return strMrkModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once, so binding does no findViewById. The four btn_ entries are
         * TextViews used as tap targets.
         */
        TextView mktnam, times, rst, oc, btn_play, btn_bid_history, btn_win_history, btn_rules;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mktnam = itemView.findViewById(R.id.mktnam);
            times = itemView.findViewById(R.id.times);
            rst = itemView.findViewById(R.id.rst);
            oc = itemView.findViewById(R.id.oc);
            btn_play = itemView.findViewById(R.id.btn_play);
            btn_bid_history = itemView.findViewById(R.id.btn_bid_history);
            btn_win_history = itemView.findViewById(R.id.btn_win_history);
            btn_rules = itemView.findViewById(R.id.btn_rules);
        }
    }
}
