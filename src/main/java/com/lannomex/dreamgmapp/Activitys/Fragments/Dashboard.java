/*
 * Builds the home screen. It loads a list of markets from the server into a RecyclerView, has
 * tiles that open the star-line and jackpot screens, and has buttons that dial or message admin
 * numbers fetched from the server. getAllMarkets runs when the view is created, on
 * pull-to-refresh, and when a local broadcast with forWhere "market" arrives while the fragment is
 * started. getAdminMobile fills the two number labels, and gotoForCall and gotoForWhatsapp read
 * those labels back, so both depend on that response having arrived.
 */
package com.lannomex.dreamgmapp.Activitys.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Activitys.Jpt.JptMainActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrMrkActivity;
import com.lannomex.dreamgmapp.Adapter.Mrks.MrksAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.AdminInfoModel;
import com.lannomex.dreamgmapp.Model.Mrks.MrkResponse;
import com.lannomex.dreamgmapp.Model.Mrks.MrksModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends Fragment {

    LinearLayout call_admin,whatsapp_admin;
    RelativeLayout star_line_game, jackpot_game,no_data_found;


    RecyclerView mrk_recycle_view;
    SwipeRefreshLayout swipe_refresh;
    TextView mobile_nos,whatsapp_no,welcome_message;

    DialogBox dialogBox;
    /**
     * Replaced by the list object from each successful market response; the adapter built from it
     * holds that same object.
     */
    List<MrksModel> marketsModelList;
    MrksAdapter mrksAdapter;

    SharedPrefrense sharedPrefrense;

    RelativeLayout message_container;


    /**
     * Listens for the "myCallBack" action registered in onStart. Only a forWhere of "market"
     * triggers a reload; other values are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            Log.d("TAG", "onReceiveDash: "+message+" forWhere: "+forWhere);

            if(forWhere.equals("market")){
                getAllMarkets();
            }


        }
    };
    public Dashboard() {
        // Required empty public constructor
    }

    /**
     * Both arguments are unused; the fragment is created without an arguments bundle.
     */
    public static Dashboard newInstance(String param1, String param2) {
        Dashboard fragment = new Dashboard();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        sharedPrefrense = new SharedPrefrense(getContext());
        sharedPrefrense.getUser();
        dialogBox = new DialogBox(getActivity());

        marketsModelList = new ArrayList<>();

        call_admin = view.findViewById(R.id.call_admin);
        whatsapp_admin = view.findViewById(R.id.whatsapp_admin);
        no_data_found = view.findViewById(R.id.no_data_found);



        star_line_game = view.findViewById(R.id.star_line_game);
        jackpot_game = view.findViewById(R.id.jackpot_game);

        mrk_recycle_view = view.findViewById(R.id.mrk_recycler_view);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        whatsapp_no = view.findViewById(R.id.whatsapp_nos);
        mobile_nos = view.findViewById(R.id.mobile_nos);



        mrk_recycle_view.setLayoutManager(new LinearLayoutManager(getContext()));
        message_container = view.findViewById(R.id.message_container);
        welcome_message=view.findViewById(R.id.welcome_message);
        welcome_message.setSelected(true);
        welcome_message.setText(sharedPrefrense.getWelcomeMessage());
        // The message container is hidden when the stored welcome message is empty, so no blank
        // strip is shown.
        if(sharedPrefrense.getWelcomeMessage().equals("")){
            message_container.setVisibility(View.GONE);
        }else {
            message_container.setVisibility(View.VISIBLE);
        }
        call_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoForCall();
            }
        });

        whatsapp_admin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoForWhatsapp();
                    }
                });

        star_line_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), StrMrkActivity.class));
            }
        });

        jackpot_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), JptMainActivity.class));
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the DialogBox loader shown by
                // getAllMarkets takes over as the progress indicator.
                swipe_refresh.setRefreshing(false);
                getAllMarkets();
            }
        });
        // Both requests start on every view creation, so coming back to this fragment fetches the
        // markets and admin numbers again.
        getAllMarkets();
        getAdminMobile();


        return view;
    }


    /**
     * Puts mobile_one into the WhatsApp label and mobile_two into the call label; a null body or a
     * failure leaves both labels as they were.
     */
    private void getAdminMobile() {

        Call<AdminInfoModel> adminInfoModelCall = NetworkClient.getmInstance().getApi().getAdminInfo(Variables.app_id);
        adminInfoModelCall.enqueue(new Callback<AdminInfoModel>() {
            @Override
            public void onResponse(Call<AdminInfoModel> call, Response<AdminInfoModel> response) {
                AdminInfoModel adminInfoModel = response.body();
                if (adminInfoModel == null) {
                    return;
                }
                whatsapp_no.setText(adminInfoModel.getMobile_one());
                mobile_nos.setText(adminInfoModel.getMobile_two());

            }

            @Override
            public void onFailure(Call<AdminInfoModel> call, Throwable t) {

            }
        });

    }

    /**
     * Shows the loader, fetches all markets and swaps in a new MrksAdapter built from the returned
     * list. A null body returns after closing the loader, leaving the current list on screen. An
     * empty list hides the RecyclerView and shows the no-data view. On failure the loader is
     * closed and the message logged.
     */
    private void getAllMarkets() {

        dialogBox.ShowLoader(true,true);
        Call<MrkResponse> marketResponseCall = NetworkClient.getmInstance().getApi().getAllMarkets();
        marketResponseCall.enqueue(new Callback<MrkResponse>() {
            @Override
            public void onResponse(Call<MrkResponse> call, Response<MrkResponse> response) {
                dialogBox.CloseLoader();
                if (response.body() == null) {
                    return;
                }
                marketsModelList.clear();
                // The field now points at the response's list, so the clear above emptied the
                // previous list object, not this one.
                marketsModelList = response.body().getMarketsModelList();
                Log.d("TAG", "onResponse Market Count : "+marketsModelList.size());
                if (!marketsModelList.isEmpty()) {
                    no_data_found.setVisibility(View.GONE);
                    mrk_recycle_view.setVisibility(View.VISIBLE);
                    mrksAdapter = new MrksAdapter(getContext(), marketsModelList);
                    mrk_recycle_view.setAdapter(mrksAdapter);
                } else {
                    mrk_recycle_view.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MrkResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("M", "onFailure: "+t.getMessage());
            }
        });

    }

    /**
     * Registering here and removing in onStop ties the receiver to the started lifetime, so
     * broadcasts sent while the fragment is stopped cause no reload. The two calls must stay
     * paired so the receiver is not left registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Opens the dialer rather than placing a call, using whatever text the call label holds; for
     * example, "9876543210" becomes "tel:9876543210". If the admin lookup has not answered yet,
     * the label's existing text is used.
     */
    public void gotoForCall() {
        final String url =mobile_nos.getText().toString();
        Uri call = Uri.parse("tel:"+url);
        Intent surf = new Intent(Intent.ACTION_DIAL, call);
        startActivity(surf);

    }

    /**
     * Opens a WhatsApp chat with the number in the WhatsApp label and a prefilled greeting.
     * URLEncoder turns "Hello Admin.." into "Hello+Admin..", while the number is inserted
     * unencoded. setPackage limits the intent to the WhatsApp app, and a null from
     * resolveActivity, as when it is not installed, makes the tap do nothing. The catch covers the
     * checked encoding exception and any other exception by printing the trace.
     */
    public void gotoForWhatsapp() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            String url = "https://api.whatsapp.com/send?phone=" + whatsapp_no.getText().toString() + "&text=" + URLEncoder.encode("Hello Admin..", "UTF-8");



            i.setPackage("com.whatsapp");

            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
