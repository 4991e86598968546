/*
 * Lets the user build a cart of three-digit number entries for one market session and send the
 * whole cart in a single call. Check boxes pick among three digit patterns. The filled digit
 * fields filter the numbers 100 to 999, and each match deducts the entered points from a working
 * balance, wlt_amt, until that balance runs short. Rows go into crtModelList, which the on-screen
 * adapter, the preview dialog and the submit call all read, and UpdateCartData redraws the totals
 * after every change. The balance is reloaded from the server on create, on resume, on a "balance"
 * local broadcast and after a successful submit. Meanwhile a background thread checks each second
 * whether the close time has passed and then blocks the screen with a dialog.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.checkbox.MaterialCheckBox;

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
 * Implements CrtListner so the cart adapter, which is given this activity, can report row
 * deletions back through DeleteCart.
 */
public class StrCpActivity extends BaseActivity implements CrtListner{
    TextView play_time,play_date,game_type,total_bd,total_amt,title,amt;
    AutoCompleteTextView left_digit,middle_digit,right_digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    MaterialCheckBox sp_check,dp_check,tp_check;
    /**
     * Scratch list of matching numbers for one addInCart call. It is emptied at the start and end
     * of that call, so between calls it holds nothing.
     */
    List<String> numberList;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    /**
     * The cart rows. This same list is shown by CrtAdapter, previewed by CrtPreAdapter and posted
     * whole by PlayGames.
     */
    List<CrtModel> crtModelList;
    SharedPrefrense sharedPrefrense;
    User user;
    int uid;
    /**
     * Working balance: the stored points less the points of every row in the cart. addInCart
     * lowers it per added row, DeleteCart raises it per removed row, and setUserProfile recomputes
     * it from storage.
     */
    float wlt_amt=0;
    ImageView btn_back;
    LinearLayout submit_area;
    /**
     * Copies of the three check boxes, taken at the start of each addInCart.
     */
    boolean sp,dp,tp;
    String game_types,market_names,show_time,gameName,newgame_types,gameInfo;
    /**
     * Ids taken from the intent; st_id and gm_id go into every cart row, and mrk_id is passed in
     * by addInCart.
     */
    String st_id,gm_id,mrk_id;
    Date curDate = new Date();
    /**
     * Reused by the market check. closeDateTimes starts at construction time and keeps its last
     * parsed value whenever a parse fails.
     */
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Raw close time from the intent, which checkMarketStatus parses with the pattern dd-MM-yyyy
     * HH:mm:ss.
     */
    String closeDateTime;
    /**
     * playDates holds today as yyyy-MM-dd and goes into every cart row. stakedAmount is kept equal
     * to the cart total by UpdateCartData.
     */
    String playDates; float stakedAmount = 0;
    /**
     * Polling thread started by checkMarketStatus; showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;
    /**
     * Int sum of cart points, recomputed by UpdateCartData and subtracted from the stored points
     * by setUserProfile.
     */
    float total_pl_amt=0;
    /**
     * Today as dd/MM/yyyy, used only for display here and in the preview dialog.
     */
    String play_dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_cp);
        this.recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        sp = false;
        dp = false;
        tp = false;
        // Inits binds the views and calls setUserProfile, which subtracts total_pl_amt. That value
        // is still zero here, so wlt_amt starts as the full stored points.
        Inits();
        // crtModelList has to exist before cleareListAndAmount below clears it.
        crtModelList = new ArrayList<>();
        generateNumber();
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must parse as an int; it goes into every cart row and into the
        // adapter.
        uid = Integer.parseInt(user.getUr_id());
        // The intent extras name the market, session and game. market_name and show_time are
        // dereferenced below, so the launching screen must supply them.
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names.toUpperCase()+" STARLINE ("+show_time+")");
        title.setSelected(true);
        cleareListAndAmount();
        // Asks the server for the balance; the answer arrives later and recomputes wlt_amt and the
        // shown amount.
        getUserInfo();
        // Starts the once-a-second close check against the closeDateTime extra.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time.toUpperCase());
        // Each digit field moves focus to the next one as soon as it holds one character, ending
        // on the points field. This lets a number be typed without tapping between fields.
        left_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(left_digit.getText().toString().length() == 1){
                    middle_digit.requestFocus();
                }
            }
        });
        middle_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(middle_digit.getText().toString().length() == 1){
                    right_digit.requestFocus();
                }
            }
        });
        right_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(right_digit.getText().toString().length() == 1){
                    point.requestFocus();
                }
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in order: at least one pattern box checked, then at least one
                // digit field filled, then points present and at least 10 when read as an int. For
                // example, points "5" shows the minimum error and "10" goes on to addInCart.
                String leftDigit = left_digit.getText().toString();
                String middleDigit = middle_digit.getText().toString();
                String rightDigit = right_digit.getText().toString();
                String points = point.getText().toString();
                if (sp_check.isChecked() || dp_check.isChecked() || tp_check.isChecked() ) {
                    if(!leftDigit.equals("") || !middleDigit.equals("") || !rightDigit.equals("")){
                        if(points.equals("")){
                            point.setError("Point Required !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }else if(Integer.parseInt(points)<10){
                            point.setError("Minimum 10 Rs Required !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }else {
                            addInCart();
                        }
                    }else{
                        Toast.makeText(StrCpActivity.this, "Enter Any One Digit !", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(StrCpActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds a new preview dialog on each press and hands it crtModelList itself, so
                // it shows the current cart.
                final Dialog dialog  = new Dialog(StrCpActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name = dialog.findViewById(R.id.market_name);
                TextView ply_date = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                TextView total_bds = dialog.findViewById(R.id.total_bds);
                TextView total_amts = dialog.findViewById(R.id.total_amts);
                TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);
                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrCpActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrCpActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows, the list wraps its content; beyond that its height is fixed at
                // 500 pixels so the dialog keeps a bounded size.
                if (crtModelList.size()<=10){
                    layoutParams.height = androidx.recyclerview.widget.RecyclerView.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else {
                    layoutParams.height =500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }
                market_name.setText(market_names+" ("+show_time+" )");
                ply_date.setText(play_dates);
                total_bds.setText(""+crtModelList.size());
                // Sums points as ints, the same way UpdateCartData computes total_pl_amt; for
                // example, rows of 10, 10 and 25 give 45.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amts.setText(""+total_pl_amts);
                // Before-deduction shows the stored points string. After-deduction shows wlt_amt,
                // which addInCart lowers for each row it adds and setUserProfile resets to the
                // stored points less the cart total.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);
                // Submitting starts the network call and closes the preview at once; PlayGames
                // reports the outcome through dialogBox.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

    /**
     * Expands the entered digits into every matching number from 100 to 999 for each checked
     * pattern and adds one cart row per number. Each checked box runs its own scan, and the filled
     * digit fields choose one of seven branches. A field matches only when its whole text equals
     * that digit, so it must hold a single character. Every match costs the entered points from
     * wlt_amt, and the first match wlt_amt cannot cover ends that scan, so a short balance gives a
     * partial result rather than none.
     */
    public void addInCart(){
        // numberList is emptied and replaced so numbers from an earlier call cannot be added
        // again.
        numberList.clear();
        numberList = new ArrayList<>();
            sp = sp_check.isChecked();
            dp = dp_check.isChecked();
            tp = tp_check.isChecked();
            String leftDigit = left_digit.getText().toString();
            String middleDigit = middle_digit.getText().toString();
            String rightDigit = right_digit.getText().toString();
            String pnts = point.getText().toString();
            // Single Pana numbers have strictly rising digits, or a rising first pair followed by
            // 0. For example, 123 and 120 qualify, while 112 and 210 do not.
            if (sp == true) {
                if ( (!leftDigit.equals("") && middleDigit.equals("") && rightDigit.equals("")  )) {
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ( ((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                            if(leftDigit.equals(String.valueOf(a))){
                                // Trace with wlt_amt 50, points "10" and left digit 1: the scan
                                // meets 120, 123, 124, 125 and 126, each taking 10. The next
                                // match, 127, finds 0 left and breaks, so five numbers are
                                // collected.
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                } else if(!leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if(!leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))&& (rightDigit.equals(String.valueOf(c)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))){
                            if (middleDigit.equals(String.valueOf(b))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))){
                            if (rightDigit.equals(String.valueOf(c))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                            if (middleDigit.equals(String.valueOf(b)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if (!leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                            if (leftDigit.equals(String.valueOf(a)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Double Pana covers four shapes: an equal first pair then a higher digit (112), a
            // rising digit then an equal last pair (122), numbers ending in 00 (100), and an equal
            // first pair then 0 (110). This scan runs on whatever wlt_amt the single scan left,
            // even if that scan broke early.
            if (dp == true) {
                // For example, left 1 alone gives 100, 110, 112 through 119 and 122, 133 up to
                // 199, which is 18 numbers.
                if (!leftDigit.equals("") && middleDigit.equals("") && rightDigit.equals("") ) {
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))) {
                            if (leftDigit.equals(String.valueOf(a))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                } else if(!leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if(!leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))&& (rightDigit.equals(String.valueOf(c)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))){
                            if (middleDigit.equals(String.valueOf(b))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))){
                            if (rightDigit.equals(String.valueOf(c))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))){
                            if (middleDigit.equals(String.valueOf(b)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (!leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))) {
                            if (leftDigit.equals(String.valueOf(a)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Triple Pana is three equal digits, so each branch yields at most one number. For
            // example, left 7 gives 777, and a digit 0 gives none because 000 lies below the
            // scanned range.
            if (tp == true) {
                if ( (!leftDigit.equals("") && middleDigit.equals("") && rightDigit.equals(""))  ) {
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)) {
                            if(leftDigit.equals(String.valueOf(a))){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                } else if(!leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if(!leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++){
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)) {
                            if((leftDigit.equals(String.valueOf(a))) && (middleDigit.equals(String.valueOf(b)))&& (rightDigit.equals(String.valueOf(c)))
                            ){
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)){
                            if (middleDigit.equals(String.valueOf(b))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals(""))
                {
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)){
                            if (rightDigit.equals(String.valueOf(c))) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (leftDigit.equals("") && !middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)) {
                            if (middleDigit.equals(String.valueOf(b)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                }else if (!leftDigit.equals("") && middleDigit.equals("") && !rightDigit.equals("")){
                    for (int i = 100; i < 1000; i++) {
                        String no = String.valueOf(i);
                        int a = no.charAt(0) - '0';
                        int b = no.charAt(1) - '0';
                        int c = no.charAt(2) - '0';
                        if ((a == b) && (b == c)) {
                            if (leftDigit.equals(String.valueOf(a)) && (rightDigit.equals(String.valueOf(c)))
                            ) {
                                if (wlt_amt >= Float.parseFloat(pnts)) {
                                    wlt_amt -= Float.parseFloat(pnts);
                                    numberList.add(String.valueOf(i));
                                }else{
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            Log.d("TAG", "addInCart: "+ numberList.size());
            // Each collected number is classified again to label its row. The three shapes do not
            // overlap within 100 to 999, so every row gets the label of the scan that found it.
            for (int i = 0; i < numberList.size(); i++) {
                String no = numberList.get(i);
                int a = no.charAt(0) - '0';
                int b = no.charAt(1) - '0';
                int c = no.charAt(2) - '0';
                String game_tp = "";
                if (((a < b) && (b < c)) || ((a < b) && (c == 0))) {
                    game_tp = "Single Pana";
                } else if (((a == b) && (b < c)) || ((a < b) && (b == c)) || ((b == 0) && (c == 0)) || ((a == b) && (c == 0))) {
                    game_tp = "Double Pana";
                } else if ((a == b) && (b == c)) {
                    game_tp = "Triple Pana";
                }
                // Each insert calls UpdateCartData, which clears the input fields after the first
                // row; the loop keeps using the local copies read above. If nothing matched, no
                // insert runs and the fields keep their text.
                InsertDataTmpData(playDates,game_tp,numberList.get(i),pnts,uid,mrk_id,gameName,gameInfo);
            }
            // Emptied again so the next call starts from nothing.
            numberList.clear();
            numberList = new ArrayList<>();
    }
    private void generateNumber() {

    }
    /**
     * Linear scan of numberList that stops at the first equal string. addInCart empties numberList
     * before it returns, so outside that method this finds nothing.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;
        String nn = "";
        for (int i = 0; i < numberList.size(); i++) {
            nn = numberList.get(i);
            if(nn.equals(num)){
                exist = true;
                break;
            }
        }

        return exist;
    }
    /**
     * Empties the cart and zeroes total_pl_amt without changing wlt_amt or the screen; a later
     * UpdateCartData redraws.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }
    /**
     * Formats a single Date two ways, so the shown date and the date stored in rows always name
     * the same day. Both use the default locale.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormats.format(date);
    }
    /**
     * Shows the loader and posts the entire cart in one request. Only a body whose code is
     * "success" clears the cart and refreshes the balance; any other reply leaves the rows in
     * place.
     */
    private void PlayGames(){
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // Retrofit gives a null body for a non-success HTTP status, and this case only
                // closes the loader.
                if(response.body() !=null){
                    if (response.body().getCode().equals("success")){
                        // The cart is cleared before UpdateCartData so the redraw shows an empty
                        // list, hides the submit area and brings stakedAmount to zero.
                        crtModelList.clear();
                        // The balance reply is handled after this callback returns, when the cart
                        // total is already zero, so setUserProfile takes the server's figure as
                        // wlt_amt unchanged.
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
                dialogBox.CloseLoader();
                Log.d("Error:", ""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }
    /**
     * Adds the given number of days to now and formats the result. For example, ("yyyy-MM-dd", -1)
     * gives yesterday in that form, and Calendar rolls across month and year ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    /**
     * Polls once a second on a background thread and hands each check to the UI thread, because
     * the check may open a dialog. The loop runs until the thread is interrupted, which makes
     * sleep throw and end run.
     */
    private void checkMarketStatus(final String closeDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeping first means the first check happens one second after start.
                        sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting now and parsing it back with the same pattern drops
                                // milliseconds, so both sides are compared to the whole second.
                                String datetime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(datetime);
                                    // Parsed on every tick. On failure closeDateTimes keeps its
                                    // last value, which starts as the activity's construction
                                    // time.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The test is strictly later, so during the close second itself
                                // the dialog does not appear yet.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupting the thread is the normal way to end the check.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrCpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }
    private void showCloseMarketDiloagbox(){
        // Interrupting first stops the loop from posting further checks.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn= view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog can't be dismissed by touch or back; only OK closes it, and OK leaves the
        // screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }
    /**
     * Uses a strict greater-than test. With wlt_amt 50, points "50" returns false and changes
     * nothing, while "40" deducts 40 and adds 40 to stakedAmount.
     */
    private boolean checkBalance(String points){
        boolean check = false;
        if (wlt_amt >(Integer.parseInt(points)))
        {
            wlt_amt-=Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);
            check = true;
        }
        return check;
    }
    /**
     * Subtracting the difference always leaves stakedAmount equal to total_pls_amt, for example 30 -
     * (30 - 50) = 50.
     */
    private void UpdateStakedAmount(float total_pls_amt)
    {
        if (stakedAmount!=total_pls_amt)
        {
            float diffrance_amt = stakedAmount-total_pls_amt;
            stakedAmount -= diffrance_amt;
        }

    }
    /**
     * Appends one row made from the arguments plus st_id and gm_id, the fixed labels "StarLine"
     * and "automatic", four blank fields and the app id, then redraws. addInCart passes playDates,
     * a yyyy-MM-dd date, as dateTime.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points,int uid,String mrk_id,String gamename,String gameinfo) {
       crtModelList.add(new CrtModel(
               ""+String.valueOf(uid),
               mrk_id,
               st_id,
               gm_id,
               ""+"StarLine",
               ""+gameType,
               ""+gamename,
               ""+gameinfo,
               ""+"automatic",
               ""+single_digits,
               ""+points,
               ""+"",
               ""+"",
               ""+"",
               ""+"",
               ""+dateTime,
               ""+Variables.app_id));
        UpdateCartData();
    }
    /**
     * Rebuilds the adapter on every call, passing this as the listener so row deletions come back
     * to DeleteCart. It then recomputes total_pl_amt as the int sum of row points. For example,
     * rows of 10 and 25 give 35 and show the submit area, while an empty cart gives 0 and hides
     * it.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(StrCpActivity.this,crtModelList, String.valueOf(uid), gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt+=Integer.parseInt(crtModelList.get(i).getPoint());
        }
        if (total_pl_amt!=0)
        {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }else{
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        // Keeps stakedAmount equal to the cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clears the entry fields and returns focus to the left digit, so the next entry starts
        // fresh.
        left_digit.setText("");
        middle_digit.setText("");
        right_digit.setText("");
        point.setText("");
        left_digit.setFocusable(true);
        left_digit.requestFocus();
    }
    /**
     * Binds the views and then loads the stored balance.
     */
    private void Inits() {
        play_time = findViewById(R.id.play_time);
        sp_check = findViewById(R.id.sp_check);
        dp_check = findViewById(R.id.dp_check);
        tp_check = findViewById(R.id.tp_check);
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        left_digit = findViewById(R.id.left_digit);
        middle_digit = findViewById(R.id.middle_digit);
        right_digit = findViewById(R.id.right_digit);
        point =  findViewById(R.id.point);
        add_btn= findViewById(R.id.btn_add);
        submit_btn= findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt=findViewById(R.id.amt);
        // sharedPrefrense must be created before setUserProfile, which reads the user from it.
        sharedPrefrense = new SharedPrefrense(StrCpActivity.this);
        setUserProfile();
    }
    /**
     * Shows the stored points and replaces wlt_amt with them less the cart total, so rows still in
     * the cart stay deducted. The stored points must parse as a float.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText(""+ wlt_amt);
        // For example, stored points 500 and a cart of 60 show 500 but leave wlt_amt at 440.
        wlt_amt -= total_pl_amt;

    }
    /**
     * Fetches the user by id and saves the result before reloading the profile, so wlt_amt and the
     * shown amount follow the server's figure. On failure or an empty body nothing happens and
     * the stored user stays.
     */
    public void getUserInfo() {
        User users =  sharedPrefrense.getUser();
        // The query uses the stored user's getUserid value together with the app id.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(users.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return;
                // The user is saved before setUserProfile because that method reads the user back
                // from storage rather than from this response.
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
        // Refunds the row's points to wlt_amt before removing it, so the balance stays equal to
        // the stored points less the cart total. position must index an existing row.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }


    /**
     * A "myCallBack" broadcast whose forWhere extra is "balance" triggers a balance reload. That
     * extra must be present, because equals is called on it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if(forWhere.equals("balance")){
                getUserInfo();
            }
        }

    };
    @Override
    protected void onStart() {
        super.onStart();
        // Registered while the activity is started and removed in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // thread is created in onCreate, so it exists here. Interrupting it ends polling even if
        // the close dialog never appeared.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Reloads the balance every time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first removes the registration made in onStart, so the receiver ends up
        // registered once until onStop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }
}
