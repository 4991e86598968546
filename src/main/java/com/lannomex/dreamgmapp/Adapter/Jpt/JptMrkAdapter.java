/*
 * Lists jackpot markets and turns taps into navigation: the row body runs chooseGame, and the two
 * history texts run openHistory with a fixed option string. chooseGame refuses a closed market;
 * otherwise it offers the names from GAMES in a dialog and starts the chosen screen with the
 * market's fields and that entry's ids as extras. openHistory starts JptHtrActivity for the same
 * market. No state is kept between taps, because each listener reads the model it captured when
 * the row was bound.
 */
package com.lannomex.dreamgmapp.Adapter.Jpt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Jpt.JptDbjActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptDigitBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptHtrActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptJdBlkActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptOddEvenActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptSlActivity;
import com.lannomex.dreamgmapp.Model.Jpt.JptMrkModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the Jackpot market list: name, show time, result and status. Tapping an open market
 * lists its bid screens; the row's two texts open its bid or win history.
 */
public class JptMrkAdapter extends RecyclerView.Adapter<JptMrkAdapter.ViewHolder> {
    // The bid screens of a market, as the chooser lists them: name (sent as gameInfo), gm_id,
    // gameName (the game rate it is paid at) and the screen.
    static final Object[][] GAMES = {
            {"Low / High", "1", "Single Digit", JptSlActivity.class},
            {"Odd / Even", "1", "Single Digit", JptOddEvenActivity.class},
            {"Digit Based Jodi", "2", "Jodi Digit", JptDbjActivity.class},
            {"Digit Block", "1", "Single Digit", JptDigitBlkActivity.class},
            {"Jodi Block", "2", "Jodi Digit", JptJdBlkActivity.class},
    };

    Context context;
    /**
     * Indexed by adapter position on every bind, so its order is the order on screen.
     */
    List<JptMrkModel> jptMrkModelList;

    public JptMrkAdapter(Context context, List<JptMrkModel> jptMrkModelList) {
        this.context = context;
        this.jptMrkModelList = jptMrkModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jackpot_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the three listeners below can capture it; a recycled row gets new listeners
        // that replace these on its next bind.
        final JptMrkModel model = jptMrkModelList.get(position);
        holder.market_name.setText(model.getMarket_name());
        holder.show_time.setText(model.getShow_time());
        holder.result.setText(model.getResult());
        // Status text is shown as received, and chooseGame tests this same value.
        holder.status.setText(model.getStatus());

        // A tap on the row body only opens the game chooser; the two history texts have their own
        // listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseGame(model);
            }
        });
        holder.bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "GamePlay" and "Win" are passed unchanged as the option extra to the history
                // screen.
                openHistory(model, "GamePlay");
            }
        });
        holder.win_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHistory(model, "Win");
            }
        });
    }

    void chooseGame(final JptMrkModel model) {
        // Only an exact lowercase "closed" blocks bidding; any other status, null included,
        // reaches the chooser because the constant is the receiver of equals.
        if ("closed".equals(model.getStatus())) {
            Toast.makeText(context, "Market Closed ! Bids Are Not Accepted Now.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Names are copied out in table order, so the dialog's index `which` points back to the
        // same GAMES row.
        String[] names = new String[GAMES.length];
        for (int i = 0; i < GAMES.length; i++) {
            names[i] = (String) GAMES[i][0];
        }
        new AlertDialog.Builder(context)
                .setTitle(model.getMarket_name())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Column 3 holds the screen class; picking "Jodi Block" (index 4) starts
                        // JptJdBlkActivity with gm_id "2" and gameName "Jodi Digit".
                        Intent intent = new Intent(context, (Class<?>) GAMES[which][3]);
                        // Sent under the same "mrk_id" key that MrksAdapter uses for its screens,
                        // while openHistory sends this same id as "jt_id".
                        intent.putExtra("mrk_id", model.getJt_id());
                        intent.putExtra("gm_id", (String) GAMES[which][1]);
                        intent.putExtra("end_time", model.getEnd_time());
                        intent.putExtra("result_time", model.getResult_time());
                        // game_types, end_time and result_time are passed on as the model holds
                        // them; the adapter itself never reads them.
                        intent.putExtra("game_types", model.getGame_types());
                        intent.putExtra("gameName", (String) GAMES[which][2]);
                        intent.putExtra("gameInfo", (String) GAMES[which][0]);
                        intent.putExtra("market_name", model.getMarket_name());
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    void openHistory(JptMrkModel model, String option) {
        // Only the market id, option and show time are sent, since no game is chosen for history.
        Intent intent = new Intent(context, JptHtrActivity.class);
        intent.putExtra("jt_id", model.getJt_id());
        intent.putExtra("option", option);
        intent.putExtra("show_time", model.getShow_time());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return jptMrkModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name, show_time, result, status, bid_history, win_history;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            show_time = itemView.findViewById(R.id.show_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
            bid_history = itemView.findViewById(R.id.bid_history);
            win_history = itemView.findViewById(R.id.win_history);
        }
    }
}
