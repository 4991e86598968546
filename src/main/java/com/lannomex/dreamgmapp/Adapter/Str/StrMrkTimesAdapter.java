/*
 * Lists the time slots of one StarLine market and decides what a tap on a slot does. The option
 * and market name come in through the constructor and stay fixed. onBindViewHolder shows each
 * StrTimeLineModel and, on tap, either calls chooseGame or opens StHtrActivity. chooseGame first
 * compares now with today's close time and then shows a list built from GAME_NAMES. The picked
 * index is looked up in GAME_IDS and GAME_SCREENS, so the three arrays must stay the same length
 * and in the same order.
 */
package com.lannomex.dreamgmapp.Adapter.Str;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Str.StHtrActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrCpActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrDpActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrDpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrMtrActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrOeActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrPfActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSdActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSdBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSlActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSpActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrSpDpTpActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrTpActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrTpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrTwoDpActivity;
import com.lannomex.dreamgmapp.Model.Str.StrTimeLineModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Slots of one starline market: show time, close time and the slot's result as panna-digit.
 * With the option PLAY a tap offers the StarLine games and opens the chosen bid screen (a closed
 * slot says so instead); any other option opens the slot's history ("GamePlay" = bids, else wins).
 */
public class StrMrkTimesAdapter extends RecyclerView.Adapter<StrMrkTimesAdapter.ViewHolder> {
    /**
     * The option passed in is compared to this with equals, so only exactly "Play" starts play.
     * Any other string, including "play", opens history.
     */
    public static final String PLAY = "Play";

    // The StarLine games, in the order the choice lists them: name (also gameInfo), game id, screen.
    // SP Motor and DP Motor share one screen, which tells them apart by gameInfo.
    public static final String[] GAME_NAMES = {"Single Digit", "Single Digit Bulk", "Single Panna", "Single Panna Bulk",
            "Double Panna", "Double Panna Bulk", "Triple Panna", "Triple Panna Bulk", "SP DP TP", "Two Digit Panna",
            "SP Motor", "DP Motor", "Choice Panna", "Panna Family", "Odd Even", "Low High"};
    /**
     * Index i here belongs to GAME_NAMES[i] and GAME_SCREENS[i]. For example, index 10 gives SP
     * Motor, id 11 and StrMtrActivity.
     */
    public static final String[] GAME_IDS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    public static final Class<?>[] GAME_SCREENS = {StrSdActivity.class, StrSdBlkActivity.class, StrSpActivity.class, StrSpBlkActivity.class,
            StrDpActivity.class, StrDpBlkActivity.class, StrTpActivity.class, StrTpBlkActivity.class, StrSpDpTpActivity.class, StrTwoDpActivity.class,
            StrMtrActivity.class, StrMtrActivity.class, StrCpActivity.class, StrPfActivity.class, StrOeActivity.class, StrSlActivity.class};

    Context context;
    List<StrTimeLineModel> strTimeLineModelList;
    /**
     * option selects play or history for every row. market_name is only shown and passed on.
     */
    String option, market_name;

    public StrMrkTimesAdapter(Context context, List<StrTimeLineModel> strTimeLineModelList, String option, String market_name) {
        this.context = context;
        this.strTimeLineModelList = strTimeLineModelList;
        this.option = option;
        this.market_name = market_name;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_str_mrk_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StrTimeLineModel model = strTimeLineModelList.get(position);
        holder.show_time.setText(model.getShow_time());
        // The close time gets a "Close: " prefix, while the show time is shown as it is.
        holder.close_time.setText("Close: " + model.getClose_time());
        // A slot without a declared result shows stars.
        String panna = model.getPanna() == null || model.getPanna().equals("") ? "***" : model.getPanna();
        // For panna 123 and an empty digit the row reads 123-*. With neither set, it reads ***-*.
        String digit = model.getDigit() == null || model.getDigit().equals("") ? "*" : model.getDigit();
        holder.result.setText(panna + "-" + digit);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (option.equals(PLAY)) {
                    chooseGame(model);
                } else {
                    // Both slot ids and the show time go along. getStarLineHistory takes st_id,
                    // st_mrk_id and option under the same names.
                    Intent intent = new Intent(context, StHtrActivity.class);
                    intent.putExtra("option", option);
                    intent.putExtra("st_id", model.getSt_id());
                    intent.putExtra("st_mrk_id", model.getSt_mrk_id());
                    intent.putExtra("market_name", market_name);
                    intent.putExtra("show_time", model.getShow_time());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void chooseGame(final StrTimeLineModel model) {
        // The close time is put on today's date, so close_time must be in HH:mm:ss form to parse
        // below. A slot closing at 13:00:00 becomes today at 13:00:00.
        final String closeDateTime = new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " " + model.getClose_time();
        try {
            // Tapped at 13:05, that slot is past its close, so the error dialog shows and no games
            // are offered. At 12:59 the game list opens.
            if (new Date().after(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(closeDateTime))) {
                // The cast needs the adapter's context to be an Activity.
                new DialogBox((Activity) context).ShowDialogBox("Market Closed ! Bids Are Not Accepted Now.", "error");
                return;
            }
        } catch (ParseException e) {
            // If the close time does not parse, the tap does nothing: no dialog and no game list.
            return;
        }
        // setItems shows the names in array order and reports the tapped position as which.
        new AlertDialog.Builder(context)
                .setTitle(market_name + " (" + model.getShow_time() + ")")
                .setItems(GAME_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which indexes GAME_SCREENS, so each chosen name opens its own screen.
                        Intent intent = new Intent(context, GAME_SCREENS[which]);
                        // mrk_id and st_mrk_id carry the same value, so a screen reading either
                        // key gets the market.
                        intent.putExtra("mrk_id", model.getSt_mrk_id());
                        intent.putExtra("st_mrk_id", model.getSt_mrk_id());
                        intent.putExtra("st_id", model.getSt_id());
                        intent.putExtra("gm_id", GAME_IDS[which]);
                        // The same closeDateTime string checked above is sent on unchanged.
                        intent.putExtra("closeDateTime", closeDateTime);
                        // A slot has one result, so its bids go to the open session.
                        intent.putExtra("game_types", "Open");
                        intent.putExtra("gameName", GAME_NAMES[which]);
                        intent.putExtra("gameInfo", GAME_NAMES[which]);
                        intent.putExtra("show_time", model.getShow_time());
                        intent.putExtra("market_name", market_name);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return strTimeLineModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated row and reused on every bind.
         */
        TextView show_time, close_time, result;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            show_time = itemView.findViewById(R.id.show_time);
            close_time = itemView.findViewById(R.id.close_time);
            result = itemView.findViewById(R.id.result);
        }
    }
}
