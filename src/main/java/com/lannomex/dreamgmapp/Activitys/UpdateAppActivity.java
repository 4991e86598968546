/*
 * Offers an app update. On create it asks for storage and install permissions and loads the update
 * notes and date. The install button either downloads the package and hands it to the system
 * installer, or opens the Play Store page. The "update_from" extra picks the route, with "offline"
 * meaning download, and the store route uses the "package_name" extra. The UpdateApp AsyncTask
 * streams the file to storage, reports percent progress to the bar and text, and then starts the
 * install intent itself.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.UpdateInfoModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.google.android.material.button.MaterialButton;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppActivity extends AppCompatActivity {

    /**
     * Download source, formed from the shared base URL plus the package file name; the same file
     * name is used when saving.
     */
    String URL = Variables.BaseUrl+"RSOFFICIAL.apk";

    MaterialButton btn_install;
    TextView whats_new,u_date;

    ProgressDialog progressDialog;
    ProgressBar progressBar;
    TextView progress_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        u_date = findViewById(R.id.u_date);
        whats_new = findViewById(R.id.whats_new);
        btn_install = findViewById(R.id.btn_install);

        getUpdateInfo();

        String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.REQUEST_INSTALL_PACKAGES"};
        PermissionHandler permissionHandler = new PermissionHandler() {
            @Override
            public void onGranted() {
            }
        };
        Permissions.check(this, PERMISSIONS, null, null, permissionHandler);

        btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickability is turned off before either route so repeated taps are ignored;
                // nothing here turns it back on.
                btn_install.setClickable(false);
                if(getIntent().getStringExtra("update_from").equals("offline")){
                    downloadNewApplication();
                }else {
                    gotoPlaystore();
                }
            }


        });
    }

    private void gotoPlaystore() {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getIntent().getStringExtra("package_name"))));
    }

    public void downloadNewApplication()
    {
        new UpdateApp().execute(URL);
    }

    /**
     * Downloads off the main thread. onPreExecute and onProgressUpdate run on the main thread, so
     * only they touch views.
     */
    public class  UpdateApp extends AsyncTask<String,Integer,String>
    {

        @Override
        protected void onPreExecute() {

            // The views are looked up here, before the background work starts, so onProgressUpdate
            // finds them bound.
            progressBar = findViewById(R.id.progress_bar);
            progress_value = findViewById(R.id.progress_value);

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // The length is read through this connection, while the bytes come from
                // url.openStream(), which is a second connection to the same address.
                URL url = new URL(arg0[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // The app's own cache, which no other app can write; before Android 7 the installer
                // reads the file by its path, so there it stays in shared storage.
                String PATH= Build.VERSION.SDK_INT >= 24 ? getCacheDir().getPath() : Environment.getExternalStorageDirectory().getPath();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(PATH+"/RSOFFICIAL.apk");

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the size is known
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow an int on large files;
                        // for example, 512000 of 2048000 bytes gives 25. An unknown length (-1) or
                        // zero skips the updates, and the bar stays where it is.
                        publishProgress((int)(total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                //install application
                File toInstall = new File(PATH+"/RSOFFICIAL.apk");
                Intent intent;
                if (Build.VERSION.SDK_INT >= 24) {

                    // The authority string must match the FileProvider declared in the manifest,
                    // and its paths must cover the cache directory, or getUriForFile throws.
                    Uri apkUri = FileProvider.getUriForFile(UpdateAppActivity.this, "com.lannomex.dreamgmapp.provider", toInstall);
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    // Grants the installer read access to the content URI; the older branch uses a
                    // plain file URI and sets the new-task flag instead.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    Uri apkUri = Uri.fromFile(toInstall);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }

                startActivity(intent);
            } catch (IOException e) {
                // An IOException stops the work and is only printed, so no install starts and the
                // progress stays where it stopped.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
            progress_value.setText(values[0]+"%");
        }

    }



    /**
     * Shows the what's-new text and the update date from the server; a null body or a failure
     * leaves the views as they were.
     */
    private void getUpdateInfo() {

        Call<UpdateInfoModel>  updateInfoModelCall = NetworkClient.getmInstance().getApi().getUpdateInfo(Variables.app_id);
        updateInfoModelCall.enqueue(new Callback<UpdateInfoModel>() {
            @Override
            public void onResponse(Call<UpdateInfoModel> call, Response<UpdateInfoModel> response) {
                UpdateInfoModel updateInfoModel = response.body();
                if (updateInfoModel == null) return;
                whats_new.setText(updateInfoModel.getWhats_new());
                u_date.setText("Update Date :- "+updateInfoModel.getU_date());
            }

            @Override
            public void onFailure(Call<UpdateInfoModel> call, Throwable t) {

            }
        });
    }
}
