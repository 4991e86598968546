/*
 * Builds a cart of three-digit number entries, each carrying a point amount, and sends the whole
 * cart to the server in one request. A digit card tap first calls checkBalance, which checks and
 * lowers the local balance wlt_amt. addInCart then maps the digit to a fixed three-digit string,
 * and InsertDataTmpData appends an entry and calls UpdateCartData to rebuild the list and totals.
 * The submit button opens a preview dialog whose confirm button calls PlayGames. A background
 * thread compares the clock with closeDateTime each second and shows a blocking dialog once it is
 * past. The balance is reloaded through getUserInfo after a successful submit, on each resume, and
 * on a "myCallBack" local broadcast whose forWhere is "balance".
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
 * Implements CrtListner so the cart adapter, which receives this activity as its last constructor
 * argument, can call DeleteCart when an entry is removed.
 */
public class StrTpBlkActivity extends BaseActivity implements CrtListner {
    /**
     * Labels inside the ten digit cards; a label turns white once its card has added an entry.
     */
    TextView play_one;
    TextView play_two;
    TextView play_three;
    TextView play_four;
    TextView play_five;
    TextView play_six;
    TextView play_seven;
    TextView play_eight;
    TextView play_nine;
    TextView play_zero,amt;
    TextView play_date, title;
    TextView total_bd, game_type;
    TextView total_amt;
    EditText point;
    MaterialButton submit_btn;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    ImageView btn_back;
    LinearLayout submit_area;
    /**
     * The ten tappable digit cards; each handler tints its card with colorTint after a successful
     * add.
     */
    CardView btn_one;
    CardView btn_two;
    CardView btn_three;
    CardView btn_four;
    CardView btn_five;
    CardView btn_six;
    CardView btn_seven;
    CardView btn_eight;
    CardView btn_nine;
    CardView btn_zero;
    SharedPrefrense sharedPrefrense;
    User user;
    TextView play_time;
    /**
     * The cart itself. The same list object is given to CrtAdapter, to the preview CrtPreAdapter
     * and to the submit request, so changes show up in all three. It is created in onCreate after
     * Inits, so nothing called from Inits may touch it.
     */
    List<CrtModel> crtModelList;
    int colorTint;
    /**
     * Local running balance. It starts as the stored user points and is lowered by checkBalance on
     * each accepted tap. setUserProfile resets it to the reloaded points less the cart total.
     */
    float wlt_amt = 0;
    /**
     * Market-close poller created by checkMarketStatus; showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;
    /**
     * st_id and gm_id come from the launching intent and are copied into every cart entry;
     * closeDateTime must use the "dd-MM-yyyy HH:mm:ss" pattern that the poller parses.
     */
    String st_id, gm_id, market_names, gameName,closeDateTime;
    /**
     * Overwritten by the poller on each tick; the field initialisers only matter if parsing fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Parsed from the stored user's ur_id, so a non-numeric id makes Integer.parseInt throw in
     * onCreate.
     */
    int uid;
    /**
     * After UpdateCartData this always equals the cart total, because UpdateStakedAmount sets it to
     * that total.
     */
    float stakedAmount = 0;
    /**
     * Sum of the points of all cart entries, recomputed by UpdateCartData; setUserProfile
     * subtracts it from the stored points.
     */
    float total_pl_amt = 0;
    /**
     * game_types comes from the intent; newgame_types is the value actually written into new
     * entries, starting equal to game_types and changed only by the date dialog rows.
     */
    String game_types,newgame_types;
    /**
     * playDates uses "yyyy-MM-dd" and is stored in each entry, while play_dates uses "dd/MM/yyyy"
     * and is only displayed.
     */
    String playDates, play_dates, mrk_id,show_time,gameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_tp_blk);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inits runs setUserProfile while total_pl_amt is still 0, so wlt_amt starts as the full
        // stored points.
        Inits();
        crtModelList = new ArrayList<>();
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);

        //set curret date
        setCurrentDate();

        //get user Data
        user = SharedPrefrense.getmInstance(this).getUser();
        // The user read from shared storage must exist here, because its id is dereferenced at
        // once.
        uid = Integer.parseInt(user.getUr_id());


        // Get Market ID
        Intent intent = getIntent();
        // market_name and show_time are dereferenced a few lines below, so the launching intent
        // must supply them or onCreate throws.
        mrk_id = intent.getStringExtra("mrk_id");
        st_id = intent.getStringExtra("st_id");
        gm_id = intent.getStringExtra("gm_id");
        closeDateTime = intent.getStringExtra("closeDateTime");
        game_types = intent.getStringExtra("game_types");
        gameName = intent.getStringExtra("gameName");
        show_time = intent.getStringExtra("show_time");
        gameInfo = intent.getStringExtra("gameInfo");

        newgame_types = game_types;
        market_names = intent.getStringExtra("market_name");

        // Marks the title selected, which TextView requires before marquee scrolling can run.
        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");
        title.setSelected(true);

        cleareListAndAmount();
        // Asynchronous; the balance shown and wlt_amt may change when the response arrives, after
        // the handlers below are set.
        getUserInfo();
        // Starts the once-a-second close check straight away, so the screen can close itself even
        // if the user never taps anything.
        checkMarketStatus(closeDateTime);

        play_time.setText(show_time.toUpperCase());

        // All ten digit handlers follow this pattern. An empty point field is ignored with no
        // message. checkBalance both tests and deducts, so the entry is added only after wlt_amt
        // has already been lowered. A point text that is not a whole number, such as "10.5", makes
        // Integer.parseInt inside checkBalance throw.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        // "1" is stored as the number "777"; the full digit-to-number table is in
                        // addInCart.
                        addInCart("1");
                        btn_one.setCardBackgroundColor(colorTint);
                        play_one.setTextColor(Color.WHITE);

                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("2");
                        btn_two.setCardBackgroundColor(colorTint);
                        play_two.setTextColor(Color.WHITE);

                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("3");
                        btn_three.setCardBackgroundColor(colorTint);
                        play_three.setTextColor(Color.WHITE);

                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("4");
                        btn_four.setCardBackgroundColor(colorTint);
                        play_four.setTextColor(Color.WHITE);

                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("5");
                        btn_five.setCardBackgroundColor(colorTint);
                        play_five.setTextColor(Color.WHITE);

                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("6");
                        btn_six.setCardBackgroundColor(colorTint);
                        play_six.setTextColor(Color.WHITE);

                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("7");
                        btn_seven.setCardBackgroundColor(colorTint);
                        play_seven.setTextColor(Color.WHITE);

                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("8");
                        btn_eight.setCardBackgroundColor(colorTint);
                        play_eight.setTextColor(Color.WHITE);
                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("9");
                        btn_nine.setCardBackgroundColor(colorTint);
                        play_nine.setTextColor(Color.WHITE);

                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("0");
                        btn_zero.setCardBackgroundColor(colorTint);
                        play_zero.setTextColor(Color.WHITE);
                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Opens a preview of the current cart; the server request is sent only from the dialog's
        // confirm button.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StrTpBlkActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrTpBlkActivity.this));
                // The preview adapter gets the live cart list, not a copy made here.
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrTpBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries let the list wrap its content; 11 or more fix its height at 500
                // pixels, so the rest scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names + " (" +show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // Recomputes the same sum as total_pl_amt as an int, for example 40 and 60 give
                // 100.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // The "before" figure is the stored points string, and the "after" figure is
                // wlt_amt, which already has the cart deducted: with 500 points and entries of 40
                // and 60 it shows 400.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayGames only enqueues the request, so the dialog closes before any
                        // reply arrives.
                        PlayGames();
                        dialog.dismiss();
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empties the cart and zeroes the total, but leaves wlt_amt, stakedAmount and the adapter as
     * they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Formats the current moment twice: once for display and once for the value stored in entries.
     */
    private void setCurrentDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(df.format(date));
        play_dates = df.format(date);
        playDates = dff.format(date);
    }

    /**
     * Sends every entry in crtModelList in one request and shows a loader until the reply.
     */
    private void PlayGames() {

        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    // On success the list is cleared before UpdateCartData, so the rebuilt adapter
                    // is empty, the submit area hides and stakedAmount becomes 0. getUserInfo then
                    // asynchronously replaces wlt_amt with the reloaded points.
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        // A non-success code shows the server's message as an error, and the cart
                        // is left unchanged.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    // A reply with no body closes the loader without any message.
                    dialogBox.CloseLoader();
                }

            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // Network or conversion failures keep the cart so it can be submitted again.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }


    /**
     * Collects today plus the next three later days, within the next 29 days, whose weekday
     * argument equals "Open", then shows them as four rows. The rows read indexes 0 to 3, so at
     * least one weekday must be "Open". With only one open weekday, days 1 to 29 still contain at
     * least four of it.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        //for show date in spiner
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        // Day names come from the default locale, while the checks below compare against English
        // names, so they only match when that locale produces English names.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);

        // Setting i to 30 once four dates exist ends the loop. For example, if today is Monday and
        // only Wednesday is open, the list becomes today and the next three Wednesdays.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                // The offset date is formatted and then parsed back only to obtain its weekday
                // name.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // If parsing fails, nextDates keeps the current moment, so today's weekday is
                    // used.
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);

                // The match is exact and case-sensitive, so "open" or "OPEN" does not count.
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

        // Picking today's date restores the intent's game type, while any later date sets "both".
        // Only the displayed play_date changes; playDates, which entries store, keeps today's
        // value.
        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else{
                    newgame_types ="both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });


        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(now.equals(playDateList.get(1))){
                    newgame_types = game_types;
                }else{
                    newgame_types ="both";
                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(now.equals(playDateList.get(2))){
                    newgame_types = game_types;
                }else{
                    newgame_types ="both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(now.equals(playDateList.get(3))){
                    newgame_types = game_types;
                }else{
                    newgame_types ="both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }


    /**
     * Adds days to the current time in the default calendar; a negative count goes back, and
     * passing the year's last day rolls the year forward.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each tick formats and reparses the current time, dropping milliseconds, so the check works
     * to the second. If closeDateTime cannot be parsed, closeDateTimes keeps its value from when
     * the activity was created, which is already past, so the close dialog appears on the first
     * tick.
     */
    private void checkMarketStatus(String closeDateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeping before the first check means nothing is tested during the first
                        // second.
                        Thread.sleep(1000);
                        // The check and the dialog run on the UI thread because they touch views
                        // and the activity window.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The comparison is strict, so the close dialog appears only from
                                // the second after the close time.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted on market close or when the screen is destroyed; the loop simply ends.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrTpBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops the loop: either sleep throws InterruptedException or
        // isInterrupted turns true, so no further ticks are posted.
        thread.interrupt();
        MaterialButton ok_btn;
        final AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // The dialog can't be dismissed by tapping outside or pressing back, so the OK button is
        // the only way out, and it leaves the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StrTpBlkActivity.this.onBackPressed();
                StrTpBlkActivity.this.finish();
            }
        });
        alertDialog.show();
    }



    /**
     * Accepts only if the balance is strictly greater than the amount. For example, with a balance
     * of 100, "40" passes and leaves 60, but "100" is refused. On success it also adds the amount
     * to stakedAmount.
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
     * Sets stakedAmount to the given total. For example, 90 and 60 give a difference of 30, so 90 -
     * 30 = 60. If they are already equal, nothing changes.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Turns a tapped digit into the number stored in the entry: 0→"000", 1→"777", 2→"444",
     * 3→"111", 4→"888", 5→"555", 6→"222", 7→"999", 8→"666", 9→"333". Any other string adds
     * nothing. The point amount is reread from the field, the same text checkBalance just
     * accepted.
     */
    public void addInCart(String dig) {
        if (dig.equals("0")) {
            InsertDataTmpData(playDates, newgame_types, "000", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("1")) {
            InsertDataTmpData(playDates, newgame_types, "777", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("2")) {
            InsertDataTmpData(playDates, newgame_types, "444", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("3")) {
            InsertDataTmpData(playDates, newgame_types, "111", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("4")) {
            InsertDataTmpData(playDates, newgame_types, "888", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("5")) {
            InsertDataTmpData(playDates, newgame_types, "555", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("6")) {
            InsertDataTmpData(playDates, newgame_types, "222", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("7")) {
            InsertDataTmpData(playDates, newgame_types, "999", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("8")) {
            InsertDataTmpData(playDates, newgame_types, "666", point.getText().toString(), uid, mrk_id, gameName,gameInfo);
        } else if (dig.equals("9")) {
            InsertDataTmpData(playDates, newgame_types, "333", point.getText().toString(), uid, mrk_id, gameName,gameInfo);

        }

    }

    /**
     * Scans 100 to 999 and keeps numbers whose digits a, b, c fit one of these patterns: a equals
     * b and is below c, a is below b and b equals c, the last two digits are zero, or a equals b
     * and c is zero. A kept number is added when the last digit of its digit sum equals nn. For
     * example, 112 sums to 4 and matches nn 4, and 550 sums to 10 and matches nn 0. Its balance
     * test uses >= and does not lower wlt_amt; the first refusal shows a toast and stops the scan.
     */
    public void checkNum(int nn) {
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            // Subtracting 48, the character code of '0', turns each digit character into its
            // value.
            int a = n.charAt(0) - 48;
            int b = n.charAt(1) - 48;
            int c = n.charAt(2) - 48;
            if (a == b && b < c || a < b && b == c || b == 0 && c == 0 || a == b && c == 0) {
                int an = a + b + c;

                // A digit sum is at most 27, so it has one or two digits, and only the units digit
                // is compared.
                if (String.valueOf(an).length() == 2) {
                    String ssdd = String.valueOf(an);
                    int aa = ssdd.charAt(1) - 48;
                    if (aa == nn) {
                        Log.d("TAG", "checkNum Main:  2, ");
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            // Each match calls InsertDataTmpData, which rebuilds the adapter, so
                            // one scan can rebuild it many times.
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName,gameInfo);
                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            break;
                        }

                    }
                } else {
                    if (an == nn) {
                        Log.d("TAG", "checkNum Main:  1, ");
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName,gameInfo);
                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one entry whose constructor arguments are positional, so their order must match
     * CrtModel's. The game name "StarLine", the mode "automatic" and four empty strings are fixed,
     * and dateTime receives playDates in "yyyy-MM-dd". It then refreshes the list and totals.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename,String gameinfo) {
        crtModelList.add(new CrtModel(
                "" + uid,
                mrk_id,
                st_id,
                gm_id,
                "StarLine",
                "" + gameType,
                "" + gamename,
                "" + gameinfo,
                "automatic",
                "" + single_digits,
                "" + points,
                "",
                "",
                "",
                "",
                "" + dateTime,
                "" + Variables.app_id));
        UpdateCartData();
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, then recomputes the
     * total from each entry's point string, so a non-integer point makes Integer.parseInt throw
     * here.
     */
    private void UpdateCartData() {
        Log.d("TAG", "checkNum:  list Count: " + crtModelList.size());
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // Visibility follows the point total, not the entry count: a cart holding only 0-point
        // entries keeps the submit area hidden.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);

        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);

        }

        // Keeps stakedAmount equal to the recomputed cart total.
        UpdateStakedAmount(total_pl_amt);
    }


    /**
     * Binds every view this screen uses. amt must be bound before setUserProfile runs at the end,
     * because that method writes the points label.
     */
    private void Inits() {
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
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

        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();

    }

    @SuppressLint("SetTextI18n")
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        amt.setText("" + amts);
    }

    /**
     * Fetches the user from the server and stores the returned body, unless it is empty. This
     * resets wlt_amt to that balance less the current cart total.
     */
    public void getUserInfo() {
        // The request uses the stored user's id and the app id; the callback runs on the main
        // thread, where it may update views.
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User sr = response.body();
                // An error response has no body; the stored user then stays.
                if (sr == null) {
                    return;
                }
                sharedPrefrense.SaveUser(sr);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // The position comes from the adapter and must be in range. wlt_amt is raised back by the
        // removed entry's points.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Listens for local broadcasts with the "myCallBack" action. The forWhere extra is
     * dereferenced, so every such broadcast must carry it; only "balance" triggers a reload.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String getForWhere = intent.getStringExtra("forWhere");
            if (getForWhere.equals("balance")) {
                getUserInfo();

            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from start to stop, so broadcasts sent while the screen is stopped are not
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Reloads the balance on each return to the screen. wlt_amt again becomes that balance less
        // the cart total.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver, and LocalBroadcastManager keeps one entry
        // per registration, so unregistering first stops it from being registered twice and
        // receiving each broadcast twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the close poller so it no longer posts UI work for a destroyed activity; thread is
        // always set in onCreate, so it is not null here.
        thread.interrupt();
        super.onDestroy();
    }


}
