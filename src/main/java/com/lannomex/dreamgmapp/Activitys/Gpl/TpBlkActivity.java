/*
 * Runs a screen where the user types a stake, taps digit buttons to add one cart entry per tap,
 * previews the cart and posts it to the server in one call. Three pieces of state are shared:
 * crtModelList holds the entries, wlt_amt is the spendable balance left after cart stakes, and
 * stakedAmount tracks the cart total. checkBalance, DeleteCart and UpdateCartData keep these three
 * in step. A background thread checks once a second whether the market's cut-off time has passed,
 * and when it has, it blocks the screen with a dialog whose only exit closes it. The balance is
 * fetched again on create, on resume, after a successful submit, and when a local "myCallBack"
 * broadcast with forWhere "balance" arrives.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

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
 * Implements CrtListner so that the CrtAdapter built in UpdateCartData can call DeleteCart when
 * the user removes an entry from the cart.
 */
public class TpBlkActivity extends BaseActivity implements CrtListner {
    //Variable Decleared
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
    CardView select_gms_type;
    TextView title;
    TextView play_date;
    TextView game_type;
    TextView total_bd;
    TextView total_amt;
    TextView amt,play_one,play_two,play_three,play_four,play_five,play_six,play_seven,play_eight,play_nine,play_zero;
    ImageView btn_back;
    EditText point;

    /**
     * Parsed from the stored user's id with Integer.parseInt in onCreate, so a non-numeric id
     * throws there before any listener is set. Each cart entry receives it as a string.
     */
    int uid;
    String mrk_id;
    String gm_id;
    /**
     * Both cut-off strings come from the intent and must match the pattern "dd-MM-yyyy HH:mm:ss"
     * used in checkMarketStatus.
     */
    String openDateTime;
    String closeDateTime;
    /**
     * Holds today's date as "yyyy-MM-dd". This value is written into each cart entry, while
     * play_dates holds "dd/MM/yyyy" for display in the preview dialog.
     */
    String playDates;
    /**
     * The session ("Open" or "Close") written into each new cart entry. It is set from game_types
     * at start and changed by the OPEN/CLOSE chooser, so entries added before and after a switch
     * can carry different sessions.
     */
    String newgame_types;
    String Sun,Mon,Tue, Wed, Thu, Fri, Sat;
    /**
     * Intent value that decides both the starting session and which cut-off time the market check
     * uses. "both" means the open time counts, and any other value means the close time counts.
     */
    String game_types;
    String play_dates;
    String gameName;
    String gameInfo;
    String market_names;
    SharedPrefrense sharedPrefrense;
    User user;
    MaterialButton submit_btn;
    /**
     * Starts from the stored balance and drops by each stake accepted in checkBalance.
     * setUserProfile reloads it and takes off the staked total.
     */
    float wlt_amt = 0;
    RecyclerView recyclerView;
    LinearLayout submit_area;
    List<CrtModel> crtModelList;
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Running total of stakes held in the cart. checkBalance raises it, and UpdateCartData resets
     * it to the summed cart points after each change. setUserProfile subtracts it from a freshly
     * loaded balance.
     */
    float stakedAmount = 0;
    /**
     * Sum of the cart's points, recomputed from scratch in UpdateCartData. It is never adjusted by
     * small steps.
     */
    float total_pl_amt = 0;

    CrtAdapter crtAdapter;
    /**
     * The market-status poller started by checkMarketStatus. showCloseMarketDiloagbox and
     * onDestroy interrupt it to stop it.
     */
    Thread thread;
    int colorTint;

    /**
     * Only a broadcast whose forWhere extra is "balance" triggers a server balance refresh. Every
     * other value is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if(forWhere.equals("balance")) {
                getUserInfo();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tp_blk);
        // Creating Layout Manager
        recyclerView = findViewById(R.id.cart_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //Method To initialize
        Inits();

        //Model Class of Cart
        crtModelList = new ArrayList<>();
        // The primary color, used to highlight a digit card once a stake on it is accepted.
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);


        //Getting Extra From Intent
        Sun = getIntent().getStringExtra("Sun");
        Mon  = getIntent().getStringExtra("Mon");
        Tue  = getIntent().getStringExtra("Tue");
        Wed  = getIntent().getStringExtra("Wed");
        Thu  = getIntent().getStringExtra("Thu");
        Fri  = getIntent().getStringExtra("Fri");
        Sat  = getIntent().getStringExtra("Sat");

        //Method For Set Current Date
        setCurrentDate();

        //Get User Object
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = Integer.parseInt(user.getUr_id());

        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types=getIntent().getStringExtra("game_types");
        gameName=getIntent().getStringExtra("gameName");
        gameInfo=getIntent().getStringExtra("gameInfo");

        // A "both" market starts in the Open session. Any other value starts in Close and cannot
        // be changed, because the chooser below only opens for "both".
        if(game_types.equals("both")){
            newgame_types = "Open";
            game_type.setText("OPEN");
        }else{
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }

        market_names=getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);

        //cleare list and Total Amount

        cleareListAndAmount();

        //Check Current Balance
        getUserInfo();
        //Check Market Status for every Second
        checkMarketStatus(openDateTime,closeDateTime,game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For markets that are not "both", tapping the session card does nothing.
                if(game_types.equals("both")){
                    final Dialog dialog = new Dialog(TpBlkActivity.this,R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    TextView open_tv = dialog.findViewById(R.id.open_tv);
                    TextView close_tv = dialog.findViewById(R.id.close_tv);
                    ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                    RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);

                    open_tv.setText(market_names+" OPEN");
                    close_tv.setText(market_names+" CLOSE");

                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switching the session only affects entries added afterwards. Entries
                            // already in crtModelList keep the session they were created with.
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


        // Each digit card follows the same steps. An empty stake field is silently ignored.
        // Otherwise checkBalance deducts the stake from wlt_amt first, and only if that succeeds
        // does addInCart add the entry and the card turn highlighted. Tapping the same digit again
        // adds a second entry and deducts the stake a second time.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    // With wlt_amt at 100 and a stake of "40", the check passes, wlt_amt drops to
                    // 60, and a "1" entry with 40 points is added.
                    if(checkBalance(point.getText().toString())){
                        addInCart("1");
                        btn_one.setCardBackgroundColor(colorTint);
                        play_one.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //two
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("2");
                        btn_two.setCardBackgroundColor(colorTint);
                        play_two.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });

        //tree
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("3");
                        btn_three.setCardBackgroundColor(colorTint);
                        play_three.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //four
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("4");
                        btn_four.setCardBackgroundColor(colorTint);
                        play_four.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //five
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){
                        addInCart("5");
                        btn_five.setCardBackgroundColor(colorTint);
                        play_five.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //six
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("6");
                        btn_six.setCardBackgroundColor(colorTint);
                        play_six.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //seven
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("7");
                        btn_seven.setCardBackgroundColor(colorTint);
                        play_seven.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //eight
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){

                        addInCart("8");
                        btn_eight.setCardBackgroundColor(colorTint);
                        play_eight.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //nine
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){
                        addInCart("9");
                        btn_nine.setCardBackgroundColor(colorTint);
                        play_nine.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });
        //zero
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(point.getText().toString().equals("")){

                }else{
                    if(checkBalance(point.getText().toString())){
                        // Digit "0" is matched by the first branch of addInCart, like the other
                        // nine.
                        addInCart("0");
                        btn_zero.setCardBackgroundColor(colorTint);
                        play_zero.setTextColor(Color.WHITE);
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview lists the current cart and both balance figures. Only its submit
                // button sends anything to the server. Cancel, the close icon or an outside touch
                // just dismiss it and leave the cart as it is.
                final Dialog dialog = new Dialog(TpBlkActivity.this,R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(TpBlkActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(TpBlkActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries, the list wraps its content. With 11 or more, its height is
                // fixed at 500 pixels so that the dialog's buttons stay on screen and the list
                // scrolls.
                if(crtModelList.size()<=10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }


                market_name_tv.setText(market_names);
                ply_date_tv.setText(""+play_dates);
                total_bds.setText(""+crtModelList.size());
                //Find Total Amount
                int total_pl_amts = 0;
                for(int i=0;i<crtModelList.size();i++){
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // The stored balance string, before any cart stake is taken off. For example, a
                // stored 1000 and a cart of 80 show 1000 here and 920 below.
                wlt_before_deduction.setText(user.getPnt());
                // wlt_amt already has each stake held in the cart taken off.
                wlt_after_deduction.setText(""+wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the cart first and then closes the preview. The result appears
                        // afterwards through dialogBox once the network call answers.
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
            public void onClick(View v) {
                finish();
            }
        });


    }
    /**
     * Empties the cart list and zeroes the total, but leaves stakedAmount and wlt_amt untouched.
     * UpdateCartData is what brings stakedAmount back in line with the cart.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0.0f;
    }

    /**
     * Both strings are built from the same Date, so the displayed and stored dates always name the
     * same day.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Posts the entire crtModelList in a single request. Nothing is removed locally unless the
     * server answers with code "success".
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if(response.body()!=null){
                    if(response.body().getCode().equals("success")){
                        // On success, the cart is emptied before UpdateCartData runs, so
                        // UpdateCartData sees a total of 0, hides the submit area and sets
                        // stakedAmount to 0. The balance callback from getUserInfo runs later on
                        // the main thread, so setUserProfile then subtracts nothing from the new
                        // server balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }else{
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }else{
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network failure leaves the cart and the deducted wlt_amt as they were, so the
                // user can try to submit again.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });

    }
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<String>();
        List<String> playDayList = new ArrayList<String>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date d = new Date();
        sdf_.format(d);


        //find current Date & Day to extract
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            if(playDateList.size()==4){
                i=30;
            }else {
                Date date1 = new Date();
                String next_dates = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    date1 = formatter.parse(next_dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(date1);
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add( next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(next_dates);
                        playDayList.add(dayNames);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(TpBlkActivity.this, R.style.AlertDialogTheme);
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
                if(now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else{
                    newgame_types = "both";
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
                    newgame_types = "both";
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
                    newgame_types = "both";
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
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }

    /**
     * Shifts today forward by the given number of days through Calendar, so month and year
     * boundaries are handled. A value of 0 gives today and 1 gives tomorrow, formatted with the
     * pattern passed in.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each tick sleeps one second and then posts the comparison to the UI thread. That is why the
     * shared formatter is only ever used on the main thread, and why the dialog can be shown from
     * the check.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt that lands during sleep throws InterruptedException, which ends
                    // the loop. An interrupt between ticks is caught by this condition on the next
                    // pass.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //find current Date & Day to extract
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    // All three strings are parsed again on every tick. If any
                                    // parse fails, the fields keep their previous values, which
                                    // start out as the activity's creation time.
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // For a "both" market the screen closes once the open time has
                                // passed. For any other market it closes after the close time. The
                                // comparison is strictly later, to the second.
                                if(game_types.equals("both")){
                                    if(curDate.getTime() > openDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }

                                }else{
                                    if(curDate.getTime() > closeDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    // A Toast can only be shown from a Looper thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TpBlkActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupting first stops further ticks, so that in normal running only one blocking dialog
     * is built.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder shr_intent = new AlertDialog.Builder(this);
        View shr_view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = shr_view.findViewById(R.id.ok_btn);
        shr_intent.setView(shr_view);
        final AlertDialog alertDialog = shr_intent.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button is the only way out, because neither outside touches nor Back
                // cancel this dialog.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Accepts a stake only if the spendable balance is strictly greater than it. With wlt_amt at
     * 100, a stake of 99 passes and 100 is refused. The stake must be a whole number, because
     * Integer.parseInt throws on values like "10.5" before anything changes. On success, wlt_amt
     * drops and stakedAmount rises by the same amount.
     */
    private boolean checkBalance(String points) {
        if(wlt_amt>Integer.parseInt(points)){
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);
        }else{
            return false;
        }
        return true;
    }


    /**
     * Called only from UpdateCartData, after the cart total has been recomputed.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if(stakedAmount!=total_pls_amt){
            // Net effect is stakedAmount = total_pls_amt: with stakedAmount 300 and total 200, the
            // difference is 100 and 300 - 100 leaves 200.
            float diffrance_amt = stakedAmount-total_pls_amt;
            stakedAmount = stakedAmount-diffrance_amt;
        }
    }

    /**
     * Maps the tapped digit to a fixed three-character number string stored in the entry, for
     * example "1" to "777" and "0" to "000". It reads the stake from the point field again at this
     * moment, and any other dig value adds nothing.
     */
    public void addInCart(String dig) {
            if(dig.equals("0")){
                InsertDataTmpData(playDates,newgame_types,"000",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("1")){
                InsertDataTmpData(playDates,newgame_types,"777",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("2")){
                InsertDataTmpData(playDates,newgame_types,"444",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("3")){
                InsertDataTmpData(playDates,newgame_types,"111",point.getText().toString(),uid,mrk_id,gameName,gameInfo);

            }
            else if(dig.equals("4")){
                InsertDataTmpData(playDates,newgame_types,"888",point.getText().toString(),uid,mrk_id,gameName,gameInfo);

            }
            else if(dig.equals("5")){
                InsertDataTmpData(playDates,newgame_types,"555",point.getText().toString(),uid,mrk_id,gameName,gameInfo);

            }
            else if(dig.equals("6")){
                InsertDataTmpData(playDates,newgame_types,"222",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("7")){
                InsertDataTmpData(playDates,newgame_types,"999",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("8")){
                InsertDataTmpData(playDates,newgame_types,"666",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
            else if(dig.equals("9")){
                InsertDataTmpData(playDates,newgame_types,"333",point.getText().toString(),uid,mrk_id,gameName,gameInfo);
            }
    }

    /**
     * Walks every number from 100 to 999, keeps those whose digit pattern matches the condition
     * below, and adds an entry for each whose digit sum (or the last digit of a two-digit sum)
     * equals nn. It stops at the first one the balance cannot cover.
     */
    public void checkNum(int nn) {
        for(int i =100; i<1000;i++){

            String n= String.valueOf(i);
            int a=n.charAt(0) - '0';
            int b=n.charAt(1) - '0';
            int c=n.charAt(2) - '0';
            // Check for Double Pannas
            if((a==b) && (b<c)|| (a<b) && (b==c) || (b==0 && c==0) || (a==b && c==0))
            {
                int an= a+b+c;
                // A two-digit sum is reduced to its last digit. For 166 the sum is 13, so it
                // counts for nn equal to 3. For 112 the sum is 4, which is compared directly.
                if(String.valueOf(an).length()==2){
                    String ss= String.valueOf(an);
                    int aa=ss.charAt(1)-'0';
                    if(aa==nn){
                        Log.d("TAG", "checkNum Main:  2, ");
                        boolean state = wlt_amt>=Float.parseFloat(point.getText().toString());
                        if(state==true){
                            InsertDataTmpData(playDates,newgame_types,String.valueOf(i),point.getText().toString(),uid,mrk_id,gameName,gameInfo);
                        }else{
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
                else if(an==nn){
                    Log.d("TAG", "checkNum Main:  1, ");
                    boolean state = wlt_amt>=Float.parseFloat(point.getText().toString());
                    if(state==true){
                        InsertDataTmpData(playDates,newgame_types,String.valueOf(i),point.getText().toString(),uid,mrk_id,gameName,gameInfo);
                    }else{
                        Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                        return;
                    }


                }
            }
        }
    }

    /**
     * The parameters uid and mrk_id hide the fields of the same name, while gm_id is read from the
     * field. The CrtModel constructor takes positional arguments, so their order must match that
     * constructor exactly. Every add ends in UpdateCartData so that the list, totals and
     * stakedAmount refresh together.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id,String gamename,String gameinfo){

        crtModelList.add(new CrtModel(String.valueOf(uid),
                mrk_id,
                "",
                gm_id,
                "MainGame",
                gameType+"",
                gamename+"",
                gameinfo+"",
                "automatic",
                single_digits+"",
                points+"",
                "",
                "",
                "",
                "",
                dateTime+"",
                Variables.app_id+""));
        UpdateCartData();
    }

    private void UpdateCartData() {
        Log.d("TAG", "checkNum:  list Count: "+crtModelList.size());
        // A new adapter is built on every change rather than notified, so the whole list redraws
        // from crtModelList. Passing this as the listener routes the adapter's deletes to
        // DeleteCart.
        crtAdapter = new CrtAdapter(this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0f;
       // Each entry's points must be a whole-number string, because Integer.parseInt throws
       // otherwise.
       for(int i=0;i<crtModelList.size();i++){
           total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
       }

        // An empty cart gives a total of 0, which hides the submit bar. Both branches still
        // refresh the count and total labels so that they read 0 after the last delete.
        if(total_pl_amt!=0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }else{
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }

        // Keeps stakedAmount equal to the cart total after every add, delete or submit.
        UpdateStakedAmount(total_pl_amt);
    }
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // Must be created before setUserProfile, which reads the stored user through it.
        sharedPrefrense=new SharedPrefrense(this);
        setUserProfile();
    }

    /**
     * The balance label shows the full stored balance, and wlt_amt is reduced afterwards to what
     * is still spendable. For example, a saved 1000 with 300 staked shows 1000 and leaves wlt_amt
     * at 700.
     */
    private void setUserProfile() {
        user=sharedPrefrense.getUser();
        // Sets wlt_amt to the saved balance less the staked total held in stakedAmount.
        // getPnt must parse as a float.
        wlt_amt=Float.parseFloat(user.getPnt());
        amt.setText(""+wlt_amt);
        wlt_amt-=stakedAmount;
    }
    public void getUserInfo(){
        User user1 = sharedPrefrense.getUser();
        // Requests the user record by stored user id and app id. The reply runs asynchronously on
        // the main thread, so wlt_amt changes some time after this method returns.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(),Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The response body is saved as it is, then reloaded into wlt_amt and the balance
                // label. On failure or an empty body nothing changes and the previous balance stays.
                User sUser = response.body();
                if (sUser == null) return;
                sharedPrefrense.SaveUser(sUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Gives the entry's stake back to wlt_amt before removing it. UpdateCartData then lowers
     * stakedAmount to the new cart total. For example, entries of 50 and 30 with wlt_amt at 920
     * become wlt_amt 950 and stakedAmount 50 after deleting the 30.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is active only between onStart and onStop, so balance broadcasts sent while
        // the screen is hidden are not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen comes back to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver before onResume runs. Unregistering first
        // keeps it registered once, so one broadcast does not trigger two refreshes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the poller so it no longer posts checks to a destroyed activity.
        if(thread!=null){
            thread.interrupt();
        }
        super.onDestroy();
    }
}
