/*
 * Lists the main markets and routes taps: a row tap opens chooseGame for an open market or shows a
 * toast for any other, and the two history texts call openHistory with "Game Play" or "Win".
 * chooseGame offers the GAMES names and uses the picked index to read the matching entry of
 * GAME_NAMES, GAME_IDS and SCREENS, then starts that screen with the market's fields and weekday
 * values as extras. The four tables are read in parallel by index, so they must keep the same
 * length and order. Nothing is kept between taps beyond what each listener captured at bind time.
 */
package com.lannomex.dreamgmapp.Adapter.Mrks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Gpl.CycleJdActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.DbjActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.DpActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.DpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.FlSgmActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.JdBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.JodiDigitActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.MtrActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.OeActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.PfActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.PnlGrpActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.RdBktActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SdActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SdBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SlActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SpActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.SpDpTpActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.TpActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.TpBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Gpl.TwoDpActivity;
import com.lannomex.dreamgmapp.Activitys.History.BdnHtrActivity;
import com.lannomex.dreamgmapp.Model.Mrks.MrksModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * The Dashboard's main markets: name, open and close times, result and status of each. Tapping an
 * open market lists its games and opens the chosen one; each row also opens the market's bid and
 * win history.
 */
public class MrksAdapter extends RecyclerView.Adapter<MrksAdapter.ViewHolder> {
    // The games of a market, one entry per choice: the name shown (sent as gameInfo; MtrActivity
    // picks its SP or DP mode from it), the game's name and id on the server, and its screen.
    static final String[] GAMES = {"Single Digit", "Single Digit Bulk", "Jodi Digit", "Jodi Digit Bulk",
            "Single Panna", "Single Panna Bulk", "Double Panna", "Double Panna Bulk", "Triple Panna",
            "Triple Panna Bulk", "SP DP TP", "Panel Group", "Full Sangam", "Cycle Jodi", "Digit Based Jodi",
            "SP Motor", "DP Motor", "Odd Even", "Low High", "Two Digit Panel", "Panna Family",
            "Red Bracket"};
    /**
     * Server game name for each GAMES entry, by index. Across all 22 entries each id goes with one
     * name: "1" SingleDigit, "2" JodiDigit, "3" SinglePanna, "4" DoublePanna, "5" TriplePanna and
     * "6" FullSangam.
     */
    static final String[] GAME_NAMES = {"SingleDigit", "SingleDigit", "JodiDigit", "JodiDigit",
            "SinglePanna", "SinglePanna", "DoublePanna", "DoublePanna", "TriplePanna",
            "TriplePanna", "SinglePanna", "SinglePanna", "FullSangam", "JodiDigit", "JodiDigit",
            "SinglePanna", "DoublePanna", "SingleDigit", "SingleDigit", "SinglePanna", "SinglePanna", "JodiDigit"};
    /**
     * Id sent as gm_id, aligned with GAME_NAMES; index 12, "Full Sangam", is the only entry with
     * id "6".
     */
    static final String[] GAME_IDS = {"1", "1", "2", "2", "3", "3", "4", "4", "5", "5", "3", "3", "6", "2", "2",
            "3", "4", "1", "1", "3", "3", "2"};
    /**
     * MtrActivity appears twice, at indexes 15 and 16, so "SP Motor" and "DP Motor" open the same
     * screen and differ only in the extras they send: gm_id "3" with SinglePanna, or gm_id "4"
     * with DoublePanna.
     */
    static final Class<?>[] SCREENS = {SdActivity.class, SdBlkActivity.class, JodiDigitActivity.class,
            JdBlkActivity.class, SpActivity.class, SpBlkActivity.class, DpActivity.class, DpBlkActivity.class,
            TpActivity.class, TpBlkActivity.class, SpDpTpActivity.class, PnlGrpActivity.class, FlSgmActivity.class,
            CycleJdActivity.class, DbjActivity.class, MtrActivity.class, MtrActivity.class, OeActivity.class,
            SlActivity.class, TwoDpActivity.class, PfActivity.class, RdBktActivity.class};

    Context context;
    /**
     * The caller's list, read by position on every bind.
     */
    List<MrksModel> mrksModelList;

    public MrksAdapter(Context context, List<MrksModel> mrksModelList) {
        this.context = context;
        this.mrksModelList = mrksModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured by the three listeners set below; rebinding a recycled row replaces all three,
        // so a tap always refers to the row's current market.
        final MrksModel mrksModel = mrksModelList.get(position);
        holder.market_name.setText(mrksModel.getMarket_name());
        holder.mrk_time.setText(mrksModel.getOpen_time() + " - " + mrksModel.getClose_time());
        holder.result.setText(mrksModel.getResult());
        // The raw status string, which the row tap then compares.
        holder.status.setText(mrksModel.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact lowercase "open" allows bidding, so "Open" and "closed" both show
                // the toast.
                if (mrksModel.getStatus().equals("open")) {
                    chooseGame(mrksModel);
                } else {
                    Toast.makeText(context, "Market Closed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option string goes unchanged to BdnHtrActivity, with a space in "Game Play".
                openHistory(mrksModel, "Game Play");
            }
        });
        holder.win_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory(mrksModel, "Win");
            }
        });
    }

    private void chooseGame(final MrksModel mrksModel) {
        // The dialog lists GAMES in array order, so `which` is both the chosen row and the index
        // into the other three tables.
        new AlertDialog.Builder(context)
                .setTitle(mrksModel.getMarket_name())
                .setItems(GAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking which 16, "DP Motor", starts MtrActivity with gm_id "4" and
                        // gameName "DoublePanna".
                        Intent intent = new Intent(context, SCREENS[which]);
                        intent.putExtra("mrk_id", mrksModel.getMrk_id());
                        intent.putExtra("gm_id", GAME_IDS[which]);
                        intent.putExtra("market_name", mrksModel.getMarket_name());
                        // The open and close date-times are passed on unchanged; the adapter
                        // itself does not compare them with the current time.
                        intent.putExtra("openDateTime", mrksModel.getOpenDateTime());
                        intent.putExtra("closeDateTime", mrksModel.getCloseDateTime());
                        intent.putExtra("game_types", mrksModel.getGame_types());
                        intent.putExtra("gameName", GAME_NAMES[which]);
                        intent.putExtra("gameInfo", GAMES[which]);
                        // One extra per weekday, keyed by its short English name, carrying
                        // whatever value the market holds for that day.
                        intent.putExtra("Sun", mrksModel.getSun());
                        intent.putExtra("Mon", mrksModel.getMon());
                        intent.putExtra("Tue", mrksModel.getTue());
                        intent.putExtra("Wed", mrksModel.getWed());
                        intent.putExtra("Thu", mrksModel.getThu());
                        intent.putExtra("Fri", mrksModel.getFri());
                        intent.putExtra("Sat", mrksModel.getSat());
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    private void openHistory(MrksModel mrksModel, String option) {
        // Only the market id, name and option are sent, since no game is chosen for history.
        Intent intent = new Intent(context, BdnHtrActivity.class);
        intent.putExtra("mrk_id", mrksModel.getMrk_id());
        intent.putExtra("market_name", mrksModel.getMarket_name());
        intent.putExtra("option", option);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Size of the caller's list, so an empty list shows no rows.
        return mrksModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name, mrk_time, result, status, bid_history, win_history;

        public ViewHolder(View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            mrk_time = itemView.findViewById(R.id.mrk_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
            bid_history = itemView.findViewById(R.id.bid_history);
            win_history = itemView.findViewById(R.id.win_history);
        }
    }
}
