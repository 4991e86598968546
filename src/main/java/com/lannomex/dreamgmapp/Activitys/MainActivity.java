/*
 * Runs the home screen. It shows a Dashboard fragment in the main container, a bottom menu row,
 * and a navigation drawer whose header holds most menu entries plus the user's name, mobile and
 * wallet balance. onCreate binds views through init, fills the header from the stored User, wires
 * every click handler, shows the dashboard and then starts two asynchronous requests. getUserInfo
 * saves the server's User and redraws the header. getAdminMobile fills the two contact numbers
 * that the contact dialog's buttons read later. A local broadcast with forWhere "balance" triggers
 * a fresh user fetch.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Activitys.Fragments.Dashboard;
import com.lannomex.dreamgmapp.Activitys.History.TrHtrActivity;
import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Activitys.Notificeboard.NoticeboardAndRulesActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.CallBacks.TestCallBack;
import com.lannomex.dreamgmapp.Model.AdminInfoModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.lannomex.dreamgmapp.Storage.SharedPrefrenseSystem;
import com.google.android.material.navigation.NavigationView;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    DrawerLayout drawerLayout;
    ImageView imageView;
    FrameLayout mainContainer;
    NavigationView navigationView;
    TextView appVersion;
    TextView wlt_amt_tv;
    /**
     * Balance parsed from the stored User's pnt string; overwritten on every setUserInfo call.
     */
    float wlt_amt=0;
    TextView useridText;
    TextView mobileText;
    int ur_id;
    /**
     * Admin contact numbers from getAdminMobile. Both stay null until the first non-empty
     * response, and the dial and message actions fall back to an empty number until then.
     */
    String mobile_nos,whatsapp_nos;
    LinearLayout menuMb,menuPsb,menuFnd,menuSupport,btnHome;
    LinearLayout menu_mbd,menu_mpin,menu_stmt;
    LinearLayout menu_support,menu_fnd,menu_video;
    LinearLayout menu_notice_bord,menu_gm_rt,menu_chart;
    LinearLayout menu_submit_idea,menu_setting,menu_share_app,menu_logout;

    ImageView menuMbIcon,menuPsbIcon,menuFndIcon,menuSupportIcon;
    TextView menuMbTxt,menuPsbTxt,menuFndTxt,menuSupportTxt;
    /**
     * Listens for the local "myCallBack" action and reacts only when forWhere is "balance", by
     * fetching the user again. It is registered in init, onStart and onResume, and unregistered in
     * onStop.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is read, but its value is not kept.
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")){
                getUserInfo();
            }
        }
    };
    User user;
    SharedPrefrense sharedPrefrense;
    SharedPrefrenseSystem sharedPrefrenseSystem;
    RelativeLayout menuHome;
    TextView user_info_name;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before init and setUserInfo, because setUserInfo reads the saved User from it.
        // A User must already be stored, since its fields are parsed without a null check.
        sharedPrefrense=new SharedPrefrense(MainActivity.this);
        init();
        // Shows the cached values at once; getUserInfo replaces them when the server answers.
        setUserInfo();

        user=sharedPrefrense.getUser();

        // The version label is a fixed string and is not read from the package info.
        String code="1.0.1";
        appVersion.setText("App Version: "+code);

        // Drawer home entry. It swaps in a new Dashboard and adds the swap to the back stack, so
        // Back returns to the previous fragment instead of leaving the activity.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Home Button Clicked !", Toast.LENGTH_SHORT).show();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new Dashboard();
                transaction.replace(R.id.main_containers, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

                // checkDrawer toggles. Because the drawer is open when one of its entries is
                // tapped, this call closes it.
                checkDrawer();
            }
        });

        // Each drawer entry below follows the same pattern: start the target screen, passing a
        // "title" extra where one is set, then toggle the drawer closed.
        menu_mbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MbdActivity.class).putExtra("title", "My Bids"));
                checkDrawer();
            }
        });

        menu_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MpinActivity.class);
                intent.putExtra("title", "MPIN");
                startActivity(intent);

                checkDrawer();
            }
        });

        menu_stmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TrHtrActivity.class));
                checkDrawer();
            }
        });

        menu_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
                checkDrawer();
            }
        });

        menu_fnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FndActivity.class);
                intent.putExtra("title", "Fund");
                startActivity(intent);

                checkDrawer();
            }
        });

        menu_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VideoActivity.class));
                checkDrawer();
            }
        });

        menu_notice_bord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NoticeboardAndRulesActivity.class);
                intent.putExtra("title", "Noticeboard/Rules");
                startActivity(intent);

                checkDrawer();
            }
        });

        menu_gm_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GmsRtActivity.class);
                intent.putExtra("title", "Game Rate");
                startActivity(intent);

                checkDrawer();
            }
        });

        // The chart entry only toggles the drawer; it starts no screen.
        menu_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDrawer();
            }
        });

        menu_submit_idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SubmitIdeaActivity.class);
                intent.putExtra("title", "Submit Ideas");
                startActivity(intent);

                checkDrawer();
            }
        });

        menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                checkDrawer();
            }
        });

        menu_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RefferelActivity.class));
                checkDrawer();
            }
        });

        // Clears every stored preference, including the saved User, before going to login.
        menu_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogout();
                checkDrawer();
            }
        });

        /**
         *  Menu Clicked
         */
        menuHome.setOnClickListener(new View.OnClickListener() {
            // Bottom-row home entry. setMenuSelected("Home") matches no highlight key, so all four
            // bottom items are reset to black. The TestCallBack event goes to any subscriber on
            // the default EventBus.
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new Dashboard();
                transaction.replace(R.id.main_containers, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

                setMenuSelected("Home");
                EventBus.getDefault().post(new TestCallBack("Test Home Button Clicked !"));
            }
        });
        // Bottom-row entries start their screens directly; they neither touch the drawer nor
        // change the highlight.
        menuMb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MbdActivity.class);
                intent.putExtra("title", "My Bids");
                startActivity(intent);
            }
        });
        menuPsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PsbActivity.class);
                intent.putExtra("title", "Passbook");
                startActivity(intent);
            }
        });
        menuFnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FndActivity.class);
                intent.putExtra("title", "Funds");
                startActivity(intent);
            }
        });
        // Opens the same contact dialog as the drawer's support entry.
        menuSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

        // The toolbar menu icon opens the drawer, or closes it if it is already open.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDrawer();
            }
        });

        // The dashboard is shown first. Both requests then run asynchronously, and their callbacks
        // update fields and views later on the main thread.
        setHomePage();
        getUserInfo();
        getAdminMobile();


    }

    /**
     * finish() removes this activity, so Back from the login screen cannot return to the home
     * screen after the preferences are cleared.
     */
    private void gotoLogout() {
        sharedPrefrense.clear();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Replaces the container without adding the transaction to the back stack. This runs from onCreate
     * and again from every onResume.
     */
    private void setHomePage() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new Dashboard();
        transaction.replace(R.id.main_containers, fragment);
        transaction.commit();
        setMenuSelected("Home");
    }

    /**
     * Turns the stored strings into numbers. For example, pnt "250" parses to 250.0f, and "%s"
     * prints it through Float.toString as "250.0". A non-numeric pnt or ur_id throws
     * NumberFormatException.
     */
    public void setUserInfo() {
        User user=sharedPrefrense.getUser();
        wlt_amt=Float.parseFloat(user.getPnt());
        ur_id=Integer.parseInt(user.getUr_id());
        wlt_amt_tv.setText(String.format("%s", wlt_amt));
        // The name is shown in upper case; getName must return non-null.
        useridText.setText(user.getName().toUpperCase());
        mobileText.setText(user.getMobile());
    }

    /**
     * Builds a modal contact dialog. It is neither cancelable nor closed by an outside tap, so
     * only the close, call or message button dismisses it.
     */
    public void showContactDialog(){
        final Dialog sDialog = new Dialog(this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.contact_dialog);
        sDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();

        ImageView btnClose=sDialog.findViewById(R.id.btnClose);
        LinearLayout btn_call=sDialog.findViewById(R.id.btn_call);
        LinearLayout btn_whatsapp=sDialog.findViewById(R.id.btn_whatsapp);

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action starts its intent first and then dismisses the dialog.
                gotoForCall();
                sDialog.dismiss();
            }
        });
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoForWhatsapp();
                sDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }
    /**
     * Requests admin info for Variables.app_id. The request is issued from onCreate, onStart and
     * onResume, so a first launch sends three. A null body keeps the previous numbers, and
     * failures are ignored.
     */
    private void getAdminMobile() {

        Call<AdminInfoModel> adminInfoModelCall = NetworkClient.getmInstance().getApi().getAdminInfo(Variables.app_id);
        adminInfoModelCall.enqueue(new Callback<AdminInfoModel>() {
            @Override
            public void onResponse(Call<AdminInfoModel> call, Response<AdminInfoModel> response) {
                AdminInfoModel adminInfoModel = response.body();
                if (adminInfoModel == null) return;
                // mobile_one feeds the message link and mobile_two feeds the dialer.
                whatsapp_nos=adminInfoModel.getMobile_one();
                mobile_nos=adminInfoModel.getMobile_two();

            }
            @Override
            public void onFailure(Call<AdminInfoModel> call, Throwable t) {
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs no
     * call permission. With no number loaded yet, the URI is a bare "tel:".
     */
    public void gotoForCall(){
        String url=mobile_nos!=null?mobile_nos:"";
        Uri call = Uri.parse("tel:"+url);
        Intent surf = new Intent(Intent.ACTION_DIAL, call);
        startActivity(surf);
    }

    /**
     * Builds a send link to the admin number with a URL-encoded greeting; URLEncoder turns "Hello
     * Admin.." into "Hello+Admin..". The intent is pinned to one package. If nothing resolves it,
     * nothing happens and the user gets no message. The catch covers the checked encoding
     * exception declared by URLEncoder.encode.
     */
    public void gotoForWhatsapp(){
        try{
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            String url = "https://api.whatsapp.com/send?phone="+(whatsapp_nos!=null?whatsapp_nos:"")+"&text=" + URLEncoder.encode("Hello Admin..", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {                                   // if Whatsapp is installed, do this
                startActivity(i);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Requests the user for the stored userid and app id, so a User must already be saved. A
     * non-null body overwrites the saved User and redraws the header through setUserInfo. Called
     * from onCreate, onResume and the "balance" broadcast; failures are ignored.
     */
    public void getUserInfo(){
        User user=sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(),Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserInfo();
            }
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Bottom-row views come from the activity layout. Drawer entries and header texts are looked
     * up inside header view 0 of the NavigationView. init must run before any click wiring or
     * setUserInfo, since those use these fields.
     */
    public void init(){
        drawerLayout = findViewById(R.id.drawer_layout);
        imageView = findViewById(R.id.btn_menu);
        mainContainer = findViewById(R.id.main_containers);
        navigationView = findViewById(R.id.nav_view);
        menuMb=findViewById(R.id.menu_mbd);
        menuPsb=findViewById(R.id.menu_psb);
        menuFnd=findViewById(R.id.menu_fnd);
        menuHome=findViewById(R.id.menu_home);
        menuSupport=findViewById(R.id.menu_support);

        btnHome=navigationView.getHeaderView(0).findViewById(R.id.btn_home);

        menu_mbd=navigationView.getHeaderView(0).findViewById(R.id.menu_mbd);
        menu_mpin=navigationView.getHeaderView(0).findViewById(R.id.menu_mpin);
        menu_stmt=navigationView.getHeaderView(0).findViewById(R.id.menu_stmt);
        menu_support=navigationView.getHeaderView(0).findViewById(R.id.menu_support);
        menu_fnd=navigationView.getHeaderView(0).findViewById(R.id.menu_fnd);
        menu_video=navigationView.getHeaderView(0).findViewById(R.id.menu_video);
        menu_notice_bord=navigationView.getHeaderView(0).findViewById(R.id.menu_notice_bord);
        menu_gm_rt=navigationView.getHeaderView(0).findViewById(R.id.menu_gm_rt);
        menu_chart=navigationView.getHeaderView(0).findViewById(R.id.menu_chart);
        menu_submit_idea=navigationView.getHeaderView(0).findViewById(R.id.menu_submit_idea);
        menu_setting=navigationView.getHeaderView(0).findViewById(R.id.menu_setting);
        menu_share_app=navigationView.getHeaderView(0).findViewById(R.id.menu_share_app);
        menu_logout=navigationView.getHeaderView(0).findViewById(R.id.menu_logout);

        menuMbIcon=findViewById(R.id.menu_mbd_icon);
        menuPsbIcon=findViewById(R.id.menu_psb_icon);
        menuFndIcon=findViewById(R.id.menu_fnd_icon);
        menuSupportIcon=findViewById(R.id.menu_support_icon);

        menuMbTxt=findViewById(R.id.menu_mbd_txt);
        menuPsbTxt=findViewById(R.id.menu_psb_txt);
        menuFndTxt=findViewById(R.id.menu_fnd_txt);
        menuSupportTxt=findViewById(R.id.menu_support_txt);

        wlt_amt_tv =findViewById(R.id.wlt_amt);
        appVersion = navigationView.getHeaderView(0).findViewById(R.id.version_code);

        useridText = navigationView.getHeaderView(0).findViewById(R.id.userid);
        mobileText = navigationView.getHeaderView(0).findViewById(R.id.mobile);
        // This registration happens again in onStart and onResume, after init has already
        // registered the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
    }

    /**
     * Opens the start-side drawer when it is closed and closes it when it is open.
     */
    public void checkDrawer(){
        if (drawerLayout.isDrawerOpen(Gravity.START)) {// the drawer sits on the start side
            drawerLayout.closeDrawer(Gravity.START);
        } else{
            drawerLayout.openDrawer(Gravity.START);
        }
    }
    /**
     * Resets all four bottom items to black, then tints the one whose key is "Mb", "Psb", "Fnd" or
     * "Support". Any other key, such as "Home", leaves all four black.
     */
    public void setMenuSelected(String menu){
        setMenuDeColor();
        if (menu.equals("Mb")){
            menuMbIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuMbTxt.setTextColor(Color.parseColor("#FF5722"));

        }else if (menu.equals("Psb")){
            menuPsbIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuPsbTxt.setTextColor(Color.parseColor("#FF5722"));
        }else if (menu.equals("Fnd")){
            menuFndIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuFndTxt.setTextColor(Color.parseColor("#FF5722"));
        }else if (menu.equals("Support")){
            menuSupportIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuSupportTxt.setTextColor(Color.parseColor("#FF5722"));

        }else
            setMenuDeColor();
    }

    public void setMenuDeColor(){
        menuMbIcon.setColorFilter(Color.BLACK);
        menuPsbIcon.setColorFilter(Color.BLACK);
        menuFndIcon.setColorFilter(Color.BLACK);
        menuSupportIcon.setColorFilter(Color.BLACK);

        menuMbTxt.setTextColor(Color.BLACK);
        menuPsbTxt.setTextColor(Color.BLACK);
        menuFndTxt.setTextColor(Color.BLACK);
        menuSupportTxt.setTextColor(Color.BLACK);

    }


    /**
     * Paired with the unregister in onStop, so the receiver is registered while the activity is
     * started. The admin numbers are fetched again on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getAdminMobile();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Refreshes the user, resets the container to the dashboard without a back stack entry, and
     * re-fetches admin info. On first launch this follows onCreate and onStart, so getUserInfo and
     * setHomePage each run twice.
     */
    @Override
    protected void onResume() {
        getUserInfo();
        setHomePage();
        getAdminMobile();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
        super.onResume();
    }
}
