/*
 * Shared base for the app's screens. On creation it loads the stored access token. As an
 * ApiListener it handles a session-ended reply by clearing preferences and restarting at
 * AskDomainNameActivity, and it turns Retrofit failures into alerts. Helpers restyle the action
 * bar, texts, buttons and backgrounds from hex colours kept in preferences, and load a saved logo.
 * The update flow starts in showUpdateDialog, which first asks for storage permission under
 * request 106 and is re-entered from onRequestPermissionsResult once that is granted; its UPDATE
 * button runs ApkDownloadTask, which downloads the package, keeps it only if its signers match the
 * installed app's, and opens it in the installer under request 1006, whose result onActivityResult
 * checks.
 */
package com.v2s.avr4us.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.v2s.avr4us.R;
import com.v2s.avr4us.activities.AskDomainNameActivity;
import com.v2s.avr4us.models.ModelIsAppLogout;
import com.v2s.avr4us.models.VersionResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends AppCompatActivity implements ApiListener, TryRippleView.OnRippleCompleteListener {
    /**
     * Read from preferences in onCreate, so a subclass can use it only after calling
     * super.onCreate; CommissionListActivity passes it with its request.
     */
    public String accessToken;
    /**
     * onFailure resets this to false when a request fails.
     */
    protected boolean isLoading;
    private String logTag = BaseActivity.class.getCanonicalName();
    /**
     * Created in ApkDownloadTask.onPreExecute, updated from showProgress and dismissed in
     * onDownloadFinished, so the task and the activity share it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read by onRequestPermissionsResult, together with mandatory, to show the update dialog again
     * once storage permission is granted.
     */
    private VersionResponseModel versionInfo;
    private boolean mandatory;

    /**
     * Does nothing here; a hook that subclasses may override.
     */
    public void onRefresh() {

    }

    /**
     * If either storage permission is missing, it requests both under code 106 and returns without
     * showing anything; onRequestPermissionsResult calls back here when the grant arrives.
     * Otherwise it builds the dialog, whose UPDATE button starts the download, and adds a CANCEL
     * button only when isMandatory is false.
     */
    private void showUpdateDialog(boolean isMandatory, String description, String title) {

        String[] storagePermissionList = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (!hasStoragePermissions(this, storagePermissionList)) {
            ActivityCompat.requestPermissions(this, storagePermissionList, 106);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(title)
                .setMessage(description)
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new ApkDownloadTask().execute();
                        dialog.dismiss();
                    }
                });
        if (!isMandatory) {
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // User cancelled the dialog
                }
            });
        }

        // Back presses and outside taps cannot close the dialog, so a mandatory update, which has
        // no CANCEL button, can only be accepted.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns false at the first permission that is not granted and true when all are granted; an
     * empty array gives true.
     */
    public static boolean hasStoragePermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRippleClick(TryRippleView view) {

    }

    @Override
    public void onSuccess(Object model, Response response, ApiEndpoints.ApiEndpoint apiEndpoint) {
        if (model == null) return;
        // Only ModelIsAppLogout replies are acted on here; subclasses call super first and then
        // handle their own model types.
        if (model instanceof ModelIsAppLogout) {
            ModelIsAppLogout modelIsAppLogout = (ModelIsAppLogout) model;
            if (modelIsAppLogout.isAppOut()) {
                PreferenceHelper.getInstance(this).clearAll();
                Toast.makeText(this, "Duplicate login attempt / Session expired. \n Please try to re-login with single device only.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, AskDomainNameActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the
                // user cannot navigate back into screens of the ended session.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * The stored colour is hex without a leading '#', defaulting to 222cbc; the '#' is added
     * before Color.parseColor, which throws IllegalArgumentException on a malformed stored value.
     * For example, "ff0000" becomes "#ff0000". The activity must have a support action bar.
     */
    protected void setActionBarColor(String text) {
        String colorFromServer = PreferenceHelper.getInstance(this).getStringOrDefault
                ("ACTION_BAR_BG_COLOR_SERVER", "222cbc");
        getSupportActionBar().setTitle(text);
        colorFromServer = "#" + colorFromServer;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorFromServer)));
    }

    /**
     * Each id in the list must name a TextView in the current layout. All of them get the
     * TEXT_COLOR_SERVER colour, which defaults to white.
     */
    protected void setTextColors(List<Integer> textViews) {
        String textColorFromServer = PreferenceHelper.getInstance(this).getStringOrDefault
                ("TEXT_COLOR_SERVER", "FFFFFF");
        textColorFromServer = "#" + textColorFromServer;
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = (TextView) findViewById(textViews.get(i));
            textView.setTextColor(Color.parseColor(textColorFromServer));
        }
    }

    /**
     * NETWORK and UNEXPECTED failures get a generic alert whatever the endpoint. Other kinds, such
     * as HTTP or conversion errors, show an alert only for LOGIN and pass silently for every other
     * endpoint.
     */
    @Override
    public void onFailure(RetrofitError error, ApiEndpoints.ApiEndpoint apiEndpoint) {

        isLoading = false;
        String alertMessage;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            alertMessage = "No network connection";
            CommonUtils.showAlert(this, alertMessage);
        } else if (error.getKind() == RetrofitError.Kind.UNEXPECTED) {
            alertMessage = "An un-expected error occurred. Please try again later";
            CommonUtils.showAlert(this, alertMessage);
        } else {
            switch (apiEndpoint) {
                case LOGIN:
                    alertMessage = "Unable to log-in at the moment. Please try again later.";
                    CommonUtils.showAlert(this, alertMessage);
                    break;
            }
        }
    }

    /**
     * Uses the same preference key and default as the action bar, so these layouts match its
     * colour. Each view's background must be a GradientDrawable, such as a shape drawable, or the
     * cast throws ClassCastException.
     */
    protected void setBackgroundColors(int... layouts) {
        String bgColorFromServer = PreferenceHelper.getInstance(this).getStringOrDefault
                ("ACTION_BAR_BG_COLOR_SERVER", "222cbc");
        bgColorFromServer = "#" + bgColorFromServer;
        for (int i = 0; i < layouts.length; i++) {
            View v = findViewById(layouts[i]);
            GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
            gradientDrawable.setColor(Color.parseColor(bgColorFromServer));
        }
    }

    /**
     * The signer arrays are compared as sets, so their order does not matter but every signer must
     * match. Missing archive info, no signatures on either side, or any exception all give false,
     * which rejects the file.
     */
    private boolean hasSameSignatureAsApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            Log.e(logTag, "Update signature error: " + e.getMessage());
            return false;
        }
    }

    void downloadApk(String downloadDir) {
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(new File(downloadDir + "RechargeApp.apk"));
        } else {
            uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(downloadDir + "RechargeApp.apk"));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1006);
    }

    /**
     * Works like setTextColors but takes varargs ids and the BTN_COLOR_SERVER colour, which
     * defaults to white.
     */
    protected void setButtonColors(int... textViewIds) {
        String textColorFromServer = PreferenceHelper.getInstance(this).getStringOrDefault
                ("BTN_COLOR_SERVER", "FFFFFF");
        textColorFromServer = "#" + textColorFromServer;
        for (int i = 0; i < textViewIds.length; i++) {
            TextView textView = (TextView) findViewById(textViewIds[i]);
            textView.setTextColor(Color.parseColor(textColorFromServer));
        }
    }

    /**
     * The layout must contain R.id.ivLogo. The image is set only when the saved flag is true and
     * the stored path is non-empty; otherwise the view keeps its layout image.
     */
    protected void loadLogo() {
        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        boolean isLogoSaved = preferenceHelper.getBoolean("IS_LOGO_SAVED");
        String logoPath = preferenceHelper.getString("IMAGE_PATH");
        if (isLogoSaved && !logoPath.equals("")) {
            Bitmap bitmap = CommonUtils.loadProfileImage(logoPath);
            ivLogo.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK for 1006, for example the user backing out of the
        // installer, shows the manual-install hint. super is called in every case.
        if (requestCode == 1006) {
            if (resultCode != RESULT_OK){
                CommonUtils.showAlert(this,"It seems a new update was downloaded but could not be installed on the phone. Please check your download folder and try to install itmanually.");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accessToken = PreferenceHelper.getInstance(this).getString("ACCESS_TOKEN");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the update flow's 106 request is handled here; any other code goes to super.
        if (requestCode != 106) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the array that
        // showUpdateDialog requests.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showUpdateDialog(mandatory, versionInfo.getMessage(), versionInfo.getTitle());
        } else {
            Toast.makeText(this, "Permission declined. App might behave differently.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class, so it reaches the activity's progressDialog and methods. onPreExecute,
     * onProgressUpdate and onPostExecute run on the UI thread, while doInBackground runs on a
     * worker thread. Its String parameters are not used.
     */
    class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Ends with "/" because file names are appended to it directly.
         */
        String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";

        /**
         * Runs on the UI thread before the download starts; downloadFile also deletes any output
         * file before writing.
         */
        private void deleteExistingApk() {
            Uri fileLink;
            if (Build.VERSION.SDK_INT < 24) {
                fileLink = Uri.fromFile(new File(downloadDir + "RechargeApp.apk"));
            } else {
                fileLink = FileProvider.getUriForFile(BaseActivity.this, getString(R.string.file_provider_authority), new File(downloadDir + "RechargeApp.apk"));
            }
            File existingApk = new File(fileLink.getPath());
            if (existingApk.exists()) {
                if (existingApk.delete()) {
                    System.out.println("file Deleted :" + fileLink.getPath());
                } else {
                    System.out.println("file not Deleted :" + fileLink.getPath());
                }
            }
        }

        /**
         * Fetches a fixed address and ignores urls. It streams the reply in 1 KB chunks into
         * Download/RechargeApp.apk, publishing a percentage after each chunk. It returns true only
         * if the finished file's signers match the installed app's; a mismatched file is deleted.
         * Any exception is logged and gives false.
         */
        protected Boolean downloadFile(String... urls) {

            Boolean isDownloadSuccess = false;
            try {
                URL url = new URL("http://apk-host.example/Other/App/Android.apk");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // file path setup
                File file = new File(downloadDir);
                // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream
                // throws and the catch returns false.
                file.mkdirs();
                File outputFile = new File(file, "RechargeApp.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                final InputStream is = connection.getInputStream();

                Log.d(logTag, "connection.getContentLength() = " + connection.getContentLength());
                byte[] buffer = new byte[1024];
                int bytesRead;

                int totalLenDownloaded = 0;
                int expectedLength = connection.getContentLength() > 0 ? connection.getContentLength() : 1431692;
                // The multiplication comes before the integer division so small fractions are not
                // lost. With a length of 2,000,000, after 500,000 bytes the value is
                // 100*500000/2000000 = 25, whereas 500000/2000000 would give 0. A reply longer
                // than expectedLength can push the value past 100.
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                    totalLenDownloaded += bytesRead;
                    // progress is computed against the reply's length, else 1431692 bytes
                    publishProgress(100 * totalLenDownloaded / expectedLength);
                }
                fos.close();
                is.close();

                // The check runs after both streams are closed, so the package manager reads the
                // complete file.
                isDownloadSuccess = hasSameSignatureAsApp(outputFile);
                if (!isDownloadSuccess) {
                    Log.e(logTag, "Update Error: downloaded package signature does not match the installed app");
                    outputFile.delete();
                }
            } catch (Exception e) {
                Log.e(logTag, "Update Error: " + e.getMessage());
                isDownloadSuccess = false;
            }
            return isDownloadSuccess;
        }

        /**
         * Runs on the UI thread. It closes the dialog first, then opens the installer on success
         * or shows an alert on failure.
         */
        protected void onDownloadFinished(Boolean result) {
            super.onPostExecute(result);
            BaseActivity.this.progressDialog.dismiss();
            if (result)
                downloadApk(downloadDir);
            else
                CommonUtils.showAlert(BaseActivity.this, "Unable to download the update. Please contact admin for the further assistance.");
        }

        /**
         * The first update switches the dialog from indeterminate to a 0–100 bar. A value above 99
         * shows "Finishing..."; for example, 100 gives "Finishing...", and 42 gives
         * "Downloading... 42%".
         */
        protected void showProgress(Integer... progress) {
            super.onProgressUpdate(progress);

            BaseActivity.this.progressDialog.setIndeterminate(false);
            BaseActivity.this.progressDialog.setMax(100);
            BaseActivity.this.progressDialog.setProgress(progress[0]);
            String message;
            if (progress[0] > 99)
                message = "Finishing... ";
            else
                message = "Downloading... " + progress[0] + "%";
            BaseActivity.this.progressDialog.setMessage(message);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return downloadFile(strings);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onDownloadFinished(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Deletes any old file before the dialog appears, so the installer is never handed a
            // leftover package.
            deleteExistingApk();
            // A new dialog is created on each run and replaces the one held in the field.
            BaseActivity.this.progressDialog = new ProgressDialog(BaseActivity.this);
            BaseActivity.this.progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading...");
            BaseActivity.this.progressDialog.setIndeterminate(true);
            BaseActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            BaseActivity.this.progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }
    }
}
