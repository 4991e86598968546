/*
 * Lets the user stake points on the ten single digits of one StarLine market slot, collect the
 * stakes in a cart, preview them and post them to the server. A digit tap runs checkBalance, which
 * takes the typed amount off the local balance wlt_amt, then adds it to that digit's label;
 * addInCart rebuilds crtModelList from every non-empty label, and UpdateCartData refreshes the
 * totals bar and stakedAmount. The submit button opens a preview whose confirm button calls
 * PlayGames; on success the cart and labels are cleared and getUserInfo reloads the balance
 * through setUserProfile. A watcher thread compares the clock with the intent's close time once a
 * second and, once past it, blocks the screen with a dialog that only leads out.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.Crt.CrtAdapter;
import com.lannomex.dreamgmapp.Adapter.Crt.CrtPreAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DeleteCart from CrtListner so the cart adapter can remove an entry by its list
 * position.
 */
public class StrSdBlkActivity extends BaseActivity implements CrtListner {
    CardView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight, btn_nine, btn_zero;
    /**
     * Each label holds its digit's running point total as text; an empty label means no stake, and
     * addInCart turns every non-empty label into one cart entry.
     */
    TextView play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero;

    MaterialButton submit_btn;
    TextView play_date, game_type, total_bd, total_amt, title;
    /**
     * Parsed from the saved user's ur_id in onCreate and written into every cart entry.
     */
    int uid;

    /**
     * Amount added per tap; the handlers parse it with Integer.parseInt, so text that is not a
     * whole number throws there.
     */
    EditText point;

    CrtAdapter crtAdapter;
    /**
     * One CrtModel per staked digit, in label order 1 to 9 then 0; addInCart replaces it wholesale
     * and PlayGames sends it as it stands.
     */
    List<CrtModel> crtModelList;
    LinearLayout submit_area;
    /**
     * All taken from the launching intent in onCreate; newgame_types starts equal to game_types
     * and is the game type written into each cart entry.
     */
    String mrk_id, gm_id, game_types, market_names, st_id, newgame_types, closeDateTime, show_time, gameInfo, gameName;
    TextView play_time;
    ImageView btn_back;
    TextView amt;

    User user;
    /**
     * The close-time watcher, kept so showCloseMarketDiloagbox and onDestroy can interrupt it.
     */
    Thread thread;
    /**
     * Balance as this screen sees it: the saved balance less what the open cart holds.
     * checkBalance lowers it, DeleteCart raises it and setUserProfile rebuilds it.
     */
    float wlt_amt = 0;
    SharedPrefrense sharedPrefrense;

    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * playDates uses yyyy-MM-dd and goes into every cart entry; play_dates uses dd/MM/yyyy and is
     * only shown in the preview.
     */
    String playDates;
    String play_dates;
    /**
     * Running sum of amounts accepted by checkBalance; UpdateStakedAmount pulls it back to the
     * cart total after each rebuild.
     */
    float stakedAmount = 0;
    /**
     * Sum of points over crtModelList, rebuilt from scratch by UpdateCartData; setUserProfile
     * subtracts it from the saved balance.
     */
    float total_pl_amt = 0;

    /**
     * Registered for the local action "myCallBack"; a broadcast whose forWhere extra is "balance"
     * reloads the user's balance from the server.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sd_blk);
        Inits();
        // The list must exist before cleareListAndAmount, which calls clear on it.
        crtModelList = new ArrayList<>();
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = Integer.parseInt(user.getUr_id());
        // The extras are used without checks: market_name and show_time have toUpperCase called on
        // them, so a missing one throws when the title is built.
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Until something changes it, cart entries carry the game type passed in.
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");
        title.setSelected(true);
        // Clearing here sets total_pl_amt to 0, so the balance fetch below subtracts nothing from
        // the saved balance.
        cleareListAndAmount();
        getUserInfo();
        // The close-time watcher starts as soon as the screen opens and runs until the market
        // closes or the screen is destroyed.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time.toUpperCase());
        // Every digit handler works the same way. With 10 in the point box, wlt_amt 100 and the
        // label at "25", checkBalance passes (100 > 10) and leaves wlt_amt at 90, the label
        // becomes "35" and addInCart rebuilds the cart.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty point box makes the tap do nothing.
                if (!point.getText().toString().equals("")) {
                    // The balance is charged before the label changes, so a failed check leaves
                    // both untouched.
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_one.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_one.setText(String.valueOf(pnts));
                        } else {
                            play_one.setText(point.getText().toString());
                        }
                        // Rebuilding the whole cart rather than appending keeps one entry per
                        // digit, holding its combined total.
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 2's total in play_two.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_two.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_two.setText(String.valueOf(pnts));
                        } else {
                            play_two.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 3's total in play_three.
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_three.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_three.setText(String.valueOf(pnts));
                        } else {
                            play_three.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 4's total in play_four.
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_four.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_four.setText(String.valueOf(pnts));
                        } else {
                            play_four.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 5's total in play_five.
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_five.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_five.setText(String.valueOf(pnts));
                        } else {
                            play_five.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 6's total in play_six.
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_six.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_six.setText(String.valueOf(pnts));
                        } else {
                            play_six.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 7's total in play_seven.
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_seven.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_seven.setText(String.valueOf(pnts));
                        } else {
                            play_seven.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 8's total in play_eight.
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_eight.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_eight.setText(String.valueOf(pnts));
                        } else {
                            play_eight.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }

            }
        });

        // Same steps as the digit-one handler, keeping digit 9's total in play_nine.
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_nine.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_nine.setText(String.valueOf(pnts));
                        } else {
                            play_nine.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Same steps as the digit-one handler, keeping digit 0's total in play_zero; addInCart
        // files it last, after 9.
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_zero.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_zero.setText(String.valueOf(pnts));
                        } else {
                            play_zero.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Builds a new preview dialog on every tap from the cart as it is at that moment.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StrSdBlkActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name_tv = dialog.findViewById(R.id.market_name);
                TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                TextView total_bds = dialog.findViewById(R.id.total_bds);
                TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);


                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);

                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSdBlkActivity.this));
                // The preview adapter gets the list object the field points to now; a later
                // addInCart assigns a new list to the field and does not touch this one.
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSdBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                // The bet count is the number of staked digits, not the number of taps.
                total_bds.setText("" + crtModelList.size());

                // Recomputed from the entries, so labels "25" and "10" give 35, the same figure
                // UpdateCartData holds in total_pl_amt.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // Before is the saved balance string; after is wlt_amt, which already has the cart
                // taken off, e.g. 100 and 65 for a 35-point cart.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames reads crtModelList when it is called, so the cart current at
                        // confirm time is sent.
                        PlayGames();
                        dialog.dismiss();
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving drops the cart; nothing on this screen stores it.
                finish();
            }
        });

    }

    /**
     * Empties the cart, its total and all ten digit labels; wlt_amt, stakedAmount and the totals
     * bar are left as they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
        // The digit totals go with the cart, so the next tap does not send them again.
        for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) play.setText("");
    }

    private void setCurrentDate() {
        // Both formats read the device clock when called, so the play date is fixed at the time
        // the screen opens.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }


    /**
     * Posts the whole cart in one request; only a body with code "success" clears the cart.
     */
    private void PlayGames() {
        // The loader is closed on every response and on network failure.
        dialogBox.ShowLoader(false, false);
        // The request body is crtModelList converted by the Retrofit converter set up in
        // NetworkClient.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // A response with no body only closes the loader; the cart and wlt_amt stay as
                // they were.
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // Emptying the list first lets UpdateCartData hide the submit area and
                        // show 0 counts, and cleareListAndAmount then blanks the labels. The
                        // balance reply from getUserInfo arrives later, when total_pl_amt is
                        // already 0, so wlt_amt becomes the new saved balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        // On a rejected play the cart stays, so the user can change it and submit
                        // again.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network failure also keeps the cart and the local balance unchanged.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        Date nextDates = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() != 4) {
                nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
            } else {
                break;
            }
        }
        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);

        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_day = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));


        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(0))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });


        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });

    }

    /**
     * Adds days to today in the default calendar and formats the result; Calendar.add carries over
     * month and year ends, so 31-12 plus 1 gives 01-01 of the next year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * closeDateTime must use the pattern dd-MM-yyyy HH:mm:ss. A value that fails to parse leaves
     * closeDateTimes at its previous value, which at first is the time the activity was created.
     */
    private void checkMarketStatus(String closeDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop sleeps before each check, so the first comparison runs one second
                    // after start. An interrupt during the sleep ends the loop through
                    // InterruptedException.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // The comparison and the dialog run on the UI thread, which also owns
                        // curDate and closeDateTimes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and re-parsing the clock drops milliseconds, so both
                                // sides compare in whole seconds.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The test is strict: with a close time of 18:00:00 the dialog
                                // first appears at the check made during 18:00:01.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The loop was stopped on purpose, so nothing is shown.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrSdBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops the watcher from raising more dialogs on later ticks.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by touching outside it or by the back key, so the only
        // way on is the button, which leaves the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is the only way out of the dialog and leaves this screen.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Charges the amount against wlt_amt only when the balance is strictly greater. With wlt_amt
     * 100, a tap of 99 passes and leaves 1, but a tap of 100 is refused. The amount is parsed as
     * an int for the test and as a float for the subtraction.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The net effect is that stakedAmount becomes the cart total. For example, stakedAmount 120 and a
     * total of 100 give a difference of 20, leaving 100.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        float diffrance_amt = 0;
        // When the two figures already match, stakedAmount is left as it is.
        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }

    }

    /**
     * Rebuilds the cart from the ten labels in the order 1 to 9 then 0. DeleteCart depends on this
     * order to map a list position back to a label.
     */
    public void addInCart() {
        // Clearing empties the old list object, which a preview adapter may still hold; the field
        // then points to a new list.
        crtModelList.clear();
        crtModelList = new ArrayList<>();
        if (!play_one.getText().toString().equals("")) {
            // Each insert calls UpdateCartData, so with three staked digits the totals are
            // recomputed three times and the last pass is final.
            InsertDataTmpData(playDates, newgame_types, "1", play_one.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_two.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "2", play_two.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_three.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "3", play_three.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_four.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "4", play_four.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_five.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "5", play_five.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_six.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "6", play_six.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_seven.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "7", play_seven.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_eight.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "8", play_eight.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_nine.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "9", play_nine.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_zero.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "0", play_zero.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
    }

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        // Arguments are positional: the fixed "StarLine" and "automatic" values and the four empty
        // strings fill CrtModel fields the server receives as they are; the digit and the points
        // go as strings.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id, "StarLine", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    /**
     * Sums the points of every entry, then shows or hides the submit area to match.
     */
    private void UpdateCartData() {
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // A zero total hides the submit area even when entries exist: a tap with 0 in the point
        // box passes checkBalance whenever the balance is above 0, adds a 0-point entry and leaves
        // the total at 0.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));
        }
        // This runs after the total is rebuilt, so stakedAmount follows the current cart rather than
        // the sum of all taps.
        UpdateStakedAmount(total_pl_amt);
    }

    private void Inits() {
        // Every view the handlers use is looked up here, so this must run before any listener or
        // text is set.
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        // The ids use the names they have in the layout.
        btn_three = findViewById(R.id.btn_tree);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero);
        play_one = findViewById(R.id.one_play);
        play_two = findViewById(R.id.two_play);
        play_three = findViewById(R.id.tree_play);
        play_four = findViewById(R.id.four_play);
        play_five = findViewById(R.id.five_play);
        play_six = findViewById(R.id.six_play);
        play_seven = findViewById(R.id.seven_play);
        play_eight = findViewById(R.id.eight_play);
        play_nine = findViewById(R.id.nine_play);
        play_zero = findViewById(R.id.zero_play);
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        point = findViewById(R.id.point);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // getUserInfo and setUserProfile read and write through this instance, while onCreate uses
        // the shared getmInstance one.
        sharedPrefrense = new SharedPrefrense(StrSdBlkActivity.this);
        // Runs last because it writes into amt, which is found just above.
        setUserProfile();
    }

    private void setUserProfile() {
        // Every call resets wlt_amt from the saved user, less the open cart total, so a
        // getUserInfo response keeps the stakes that checkBalance has already taken.
        user = sharedPrefrense.getUser();
        wlt_amt = Float.parseFloat(user.getPnt());
        // The label shows the full saved balance before the cart is taken off: a saved 100 with a
        // 35-point cart shows 100 while wlt_amt becomes 65.
        amt.setText("" + wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * The stored user supplies the id for the request. A successful response is saved before the
     * balance label is refreshed from it. An empty body changes nothing.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        // The request uses the stored user's userid, not the ur_id that onCreate parsed into uid.
        Call<com.lannomex.dreamgmapp.Model.User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<com.lannomex.dreamgmapp.Model.User>() {
            @Override
            public void onResponse(Call<com.lannomex.dreamgmapp.Model.User> call, Response<com.lannomex.dreamgmapp.Model.User> response) {
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                // setUserProfile reads back from storage, so it picks up the user just saved.
                setUserProfile();
            }

            // A failed request changes nothing; wlt_amt keeps its last value.
            @Override
            public void onFailure(Call<com.lannomex.dreamgmapp.Model.User> call, Throwable t) {

            }
        });
    }


    /**
     * This is called by the cart adapter with a list position. The entry's digit text is cleared
     * and its points go back to wlt_amt.
     */
    @Override
    public void DeleteCart(int position) {
        // The entry's points are credited back before it is removed. With labels 2 = "10", 5 =
        // "20" and 0 = "5" the cart is [2, 5, 0]; for position 1 the loop skips empty labels,
        // passes digit 2 (seen 0), matches digit 5 (seen 1) and clears play_five.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        int seen = 0;
        for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) {
            if (!play.getText().toString().equals("") && seen++ == position) {
                play.setText("");
                break;
            }
        }
        // Removing after the labels are cleared keeps labels and list in step; UpdateCartData then
        // fixes the totals and stakedAmount.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so broadcasts reach this screen only while it is
        // started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // The balance is reloaded each time the screen returns to the foreground, in addition to
        // the call in onCreate.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver. Unregistering first leaves a single
        // registration, so one broadcast does not trigger getUserInfo twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // thread is set in onCreate through checkMarketStatus; interrupting it ends the loop so it
        // stops posting checks once the screen is gone.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }
}
