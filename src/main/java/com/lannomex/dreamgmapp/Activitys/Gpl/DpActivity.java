/*
 * Lets the user build a cart of three-digit entries with point stakes for one market, then send
 * the whole cart to the server in one request. onCreate reads market data from the launching
 * Intent, wires the views through Inits and fills the allowed-number list. It also starts a
 * one-second polling thread that shows a blocking dialog once the session's cut-off time has
 * passed. Each add goes through checkBalance, which deducts from the in-memory wallet wlt_amt,
 * then InsertDataTmpData and UpdateCartData rebuild the list and totals; DeleteCart refunds and
 * rebuilds the same way. The wallet state is shared by all these paths: wlt_amt, stakedAmount and
 * total_pl_amt, and setUserProfile resets wlt_amt from the stored balance whenever getUserInfo
 * gets a response. Submitting opens a preview dialog whose confirm button calls PlayGames, which
 * clears the cart on success.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
 * Each CrtAdapter built in UpdateCartData is given this activity as its listener, and DeleteCart
 * is the callback it implements.
 */
public class DpActivity extends BaseActivity implements CrtListner
{

    /**
     * The polling thread started by checkMarketStatus during onCreate. showCloseMarketDiloagbox
     * and onDestroy both interrupt it, so it has to be set before either of them runs.
     */
    Thread thread;
    SharedPrefrense sharedPrefrense;
    User user;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    RecyclerView recyclerView;
    AutoCompleteTextView digit;
    EditText point;
    String gameName, gameInfo;
    TextView total_bd, total_amt, title, game_type, amt, play_date;
    CardView select_gms_type;
    MaterialButton add_btn, submit_btn;
    ImageView btn_back;
    LinearLayout submit_area;
    int uid;
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    /**
     * play_dates holds today as dd/MM/yyyy for display, and playDates holds the yyyy-MM-dd form
     * stored in each cart entry. newgame_types is the session copied into each new entry.
     * game_types is the market mode from the Intent, where both allows a choice.
     */
    String play_dates, playDates, mrk_id, game_types, newgame_types, market_names;
    /**
     * The spendable wallet in memory, meaning the stored balance minus every stake in the cart.
     * checkBalance subtracts from it, the refused-add branches and DeleteCart add back, and
     * setUserProfile recomputes it.
     */
    float wlt_amt = 0.00f;
    String openDateTime, closeDateTime;
    String gm_id;
    /**
     * These hold the last parsed times from the polling check. When a parse fails they keep their
     * previous values, which start as the construction time.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * The sum of stakes added through checkBalance. UpdateCartData brings it back to the cart
     * total through UpdateStakedAmount.
     */
    float stakedAmount = 0.00f;
    /**
     * The cart total as recomputed by UpdateCartData. setUserProfile subtracts it from the
     * balance, so it must be current before a balance refresh arrives.
     */
    float total_pl_amt = 0.00f;
    /**
     * The allowed three-digit entries built by generateNumber. They are the only reference for
     * checkNumberExist and for the dropdown of digit.
     */
    List<String> numberList;
    /**
     * Refreshes the balance when a local broadcast on the myCallBack action carries forWhere set
     * to balance. Any other forWhere value is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")) {
                getUserInfo();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        // Inits must run before generateNumber, setCurrentDate and the setText calls below,
        // because they all use views that it looks up. numberList is created first because
        // generateNumber fills it.
        Inits();
        // Created after Inits, whose setUserProfile call does not touch the list.
        // cleareListAndAmount further down needs the list to be non-null.
        crtModelList = new ArrayList<>();
        generateNumber();

        // Per-weekday market flags. showSpinnerPayDate treats only the exact value Open as a
        // trading day.
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();

        // Throws NumberFormatException if the stored user id is not an integer. The value is sent
        // with every cart entry.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // A both market starts on the Open session, and any other mode is fixed to Close.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        cleareListAndAmount();
        // Until this asynchronous refresh returns, wlt_amt comes from the stored user that Inits
        // read.
        getUserInfo();
        //Here We Will Check Market Is Running WIth Timmer

        checkMarketStatus(openDateTime, closeDateTime, game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a both market can switch sessions. For any other mode the card ignores
                // clicks and the session stays Close.
                if (game_types.equals("both")) {
                    Dialog dialog = new Dialog(DpActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    TextView open_tv, close_tv;
                    ImageView btn_close_dialog;
                    RelativeLayout btnOpen, btnClose;
                    open_tv = dialog.findViewById(R.id.open_tv);
                    close_tv = dialog.findViewById(R.id.close_tv);
                    btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    btnOpen = dialog.findViewById(R.id.btn_open);
                    btnClose = dialog.findViewById(R.id.btn_close);
                    open_tv.setText(market_names + " OPEN");
                    close_tv.setText(market_names + " CLOSE");

                    // Choosing a session affects only entries added afterwards. Entries already in
                    // the cart keep the session copied into them when they were added.
                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("OPEN");
                            newgame_types = "Open";
                            dialog.dismiss();
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types = "Close";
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
            }
        });

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // dont need
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // dont need
            }

            @Override
            public void afterTextChanged(Editable editable) {


                // Validation fires only at exactly three characters: a valid entry moves focus to
                // points and an invalid one flags the field. Shorter input is left for the add
                // button to catch.
                if (digit.getText().toString().length() == 3) {
                    if (checkNumberExist(digit.getText().toString())) {
                        point.requestFocus();
                    } else {
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                    }
                }
            }
        });


        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // here we will check the given digits is valid or not

                String single_digits = digit.getText().toString();
                String points = point.getText().toString();
                // Rejects anything that is not three characters long or not in numberList, which
                // also covers empty input.
                if (single_digits.length() != 3 || !checkNumberExist(single_digits)) {
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (single_digits.equals("")) {
                    digit.setError("Digit Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (checkBalance(points)) {
                    if (isInternetConnction()) {
                        // Stakes below 10 are refused here, after the balance check, which is
                        // given back.
                        if (Integer.parseInt(points) >= 10) {
                            // The entry stores playDates in yyyy-MM-dd form, together with the
                            // session in effect at the time of adding.
                            InsertDataTmpData(playDates, newgame_types, single_digits, points, uid, mrk_id, gameName, gameInfo);
                        } else {
                            wlt_amt = wlt_amt + Float.parseFloat(points);
                            stakedAmount = stakedAmount - Float.parseFloat(points);
                            point.setError("Minimum 10 Rs Play !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }

                    } else {
                        // With no connection, the deduction made by checkBalance is reversed
                        // before the message is shown, so the wallet matches the unchanged cart.
                        wlt_amt = wlt_amt + Float.parseFloat(points);
                        stakedAmount = stakedAmount - Float.parseFloat(points);
                        showNoNetworkConnection();
                    }

                } else {
                    // A stake equal to or above wlt_amt lands here. Nothing was deducted, so there
                    // is nothing to undo.
                    dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                }
            }
        });


        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lets create a  dialog box to preview the data;
                Dialog dialog = new Dialog(DpActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name_tv, ply_date_tv;
                ImageView btn_close_dialog;

                TextView total_bds, total_amt_tv, wlt_before_deduction, wlt_after_deduction;
                RecyclerView cartRecyclerView;
                RelativeLayout btnSubmit, btnClose;

                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);
                cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(DpActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(DpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                // get the current layout_height of resyle view
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten rows wrap their content. Beyond that the list gets a fixed 500-pixel
                // height and scrolls inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // The total is recomputed here as an integer, so it shows without a decimal,
                // unlike total_amt on the main screen. Stakes of 20 and 50 show as 70.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // Before shows the stored balance text, and after shows wlt_amt, which already has
                // every cart stake removed. A balance of 500 with a 70 cart shows 430.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // call game play methode !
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
                finish();
            }
        });
    }

    private void generateNumber() {
        // Keeps three-digit numbers whose digits are a repeated pair followed by a larger digit, a
        // digit followed by a larger repeated pair, x00, or a repeated pair followed by 0. For
        // example 112, 122, 200 and 110 are kept, while 111 and 211 are not. The range starts at
        // 100, so no number has a leading zero.
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            if ((a == b && b < c) || (a < b && b == c) || (b == 0 && c == 0) || (a == b && c == 0)) {
                numberList.add(String.valueOf(i));
            }
        }
        // The same list backs the dropdown suggestions, so every suggestion passes
        // checkNumberExist.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,numberList);
        digit.setAdapter(arrayAdapter);
    }

    /**
     * Scans at most 900 entries with exact string equality. Null, empty or padded text returns
     * false.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;

        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * Leaves wlt_amt and stakedAmount untouched, because callers handle those separately.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0.00f;
    }

    private void setCurrentDate() {
        // Both strings come from one Date, so the displayed form and the form sent in requests
        // name the same day, in the default locale and time zone.
        DateFormat simple = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat simpleSql = new SimpleDateFormat("yyyy-MM-dd");
        // Initialize a new date object with current time
        Date date = new Date();
        play_date.setText(simple.format(date));
        play_dates = simple.format(date);
        playDates = simpleSql.format(date);
    }


    /**
     * Sends the whole cart in one request. On success the list is cleared before UpdateCartData,
     * which hides the submit area and brings stakedAmount to zero. The getUserInfo callback runs
     * later on the main thread, when total_pl_amt is already zero, so wlt_amt becomes the new
     * server balance. A null body only closes the loader, and an error or failure keeps the cart
     * as it was.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(
                crtModelList
        );
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });

    }


    /**
     * Collects up to four play dates: today first, then each later day whose weekday flag is Open,
     * trying offsets 1 to 29. days grows by one on every pass, whatever the outcome, so it always
     * equals the offset being tried. A dialog then lists the four dates, and picking one updates
     * play_date and the session.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon,
                                    String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String curr_day = sdf_.format(date);

        // now uses dd-MM-yyyy, the same pattern as the later dates, so the row handlers can
        // compare dates as text.
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        // Formatting date values
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);

        int days = 1;
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                break;
            } else {

                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", days);

                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Parsing the formatted text gives that day at midnight, and only its weekday name
                // is used. If parsing fails, nextDates stays the current moment.
                String dayNames = sdf_.format(nextDates);

                // A day is added only when its flag is exactly Open. A closed day or an unmatched
                // name is skipped, and days advances in every branch.
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                        days++;
                    } else {
                        days++;
                    }

                } else {
                    days++;
                }
            }
        }

        // Now Lets Dialog For Show The Date;
        Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Play Date
        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        TextView d_first, d_second, d_third, d_fourth;
        TextView d_first_day, d_second_day, d_third_day, d_fourth_day;
        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        d_first = dialog.findViewById(R.id.d_first);
        d_second = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth = dialog.findViewById(R.id.d_fourth);
        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_day = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        // fill the date rows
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
                // Only the entry built from today matches now, which keeps the market's own mode.
                // Any later date sets the session to both.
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
     * Adds days to the current date with Calendar, which carries over month and year ends, and
     * formats the result with the given pattern. A days value of 0 gives today.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * The worker thread only sleeps and posts. Each second a Runnable on the main thread formats
     * the current time and parses it back, which drops the milliseconds, then compares it with the
     * open or close time. Both times must use dd-MM-yyyy HH:mm:ss. A both market closes once the
     * open time has passed, and any other mode once the close time has passed. The comparison is
     * strict, so the exact cut-off second still counts as open.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Because the thread sleeps before the first check, the market state is
                        // first examined about a second after onCreate.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                /// HERE We Will Check After Bidding Time Complete !
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        // Here We Will show Market Close Dialog
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        // Here We Will show Market Close Dialog
                                        showCloseMarketDiloagbox();
                                    }
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted while sleeping: polling has ended normally
                } catch (Exception e) {
                    // a Toast needs a Looper, so show it on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();


    }


    private void showCloseMarketDiloagbox() {
        // Interrupt first so the loop posts no further dialogs. If the thread is asleep, sleep
        // throws InterruptedException and it exits quietly through the catch block.
        thread.interrupt();
        // Built on the main thread, since the polling Runnable calls this method through
        // runOnUiThread.
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen on OK. Back and touching outside are disabled, so this button is
                // the way out.
                onBackPressed();
                finish();
            }
        });

        alertDialog.show();

    }

    /**
     * Strict greater-than, so a wallet equal to the stake is refused. On success it also deducts
     * from wlt_amt and adds to stakedAmount. For example, wlt_amt 100 with points "40" returns true
     * and leaves wlt_amt at 60. With points "100" it returns false and changes nothing. Throws
     * NumberFormatException if points is not an integer.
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

    // method for update staked amount ...
    private void UpdateStakedAmount(float total_pls_amt) {
        // Net effect is stakedAmount = total_pls_amt. For example, staked 150 and total 100 give a
        // difference of 50, which leaves the staked amount at 100.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }


    /**
     * Appends one entry built from the arguments together with gm_id, the fixed texts MainGame and
     * automatic, several empty strings and Variables.app_id, then refreshes the list and totals.
     * The "" + prefixes turn a null argument into the text null.
     */
    private void InsertDataTmpData(String dateTime, String newgame_types, String single_digits, String points, int uid,
                                   String mrk_id, String gamename, String gameinfo) {


        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame",
                "" + newgame_types, "" + gamename, "" + gameinfo, "automatic" + "", "" + single_digits,
                "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();


    }

    /**
     * Makes a new CrtAdapter on every change instead of notifying the old one. The total sums each
     * entry's points as integers into a float, so stakes of 20 and 50 show as 70.0. The submit
     * area is visible only while that total is nonzero. UpdateStakedAmount then matches
     * stakedAmount to the total, and the input fields are cleared for the next entry.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(DpActivity.this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0.00f;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }


        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);

        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        UpdateStakedAmount(total_pl_amt);
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * sharedPrefrense must be assigned before setUserProfile runs. That call happens before the
     * cart list exists, and it works because it reads only total_pl_amt, which is still 0 here.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        digit = findViewById(R.id.digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();

    }


    /**
     * Resets wlt_amt to the stored balance less the cart total each time it runs, including after
     * every getUserInfo response. Throws if the stored balance is not a number.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        amt.setText("" + (amts));
    }


    /**
     * Fetches the user by the stored id and Variables.app_id. A response with a body is saved and
     * then drives setUserProfile, while a null body or a failed call leaves the stored user and
     * the wallet as they were.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().
                getAllUser(user.getUserid(), Variables.app_id
                );
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }


            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        // Registration here is paired with the unregister in onStop.
        super.onStart();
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
        // Also refreshes the balance every time the screen returns. Unregistering before
        // registering again keeps a single registration, even though onStart has already
        // registered the receiver.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread so no more checks are posted to this activity. If the thread is
        // asleep, it exits through InterruptedException.
        thread.interrupt();
        super.onDestroy();
    }
}
