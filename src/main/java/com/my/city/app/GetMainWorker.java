package com.my.city.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetMainAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the city server's main API for the city's data. When the database file it names differs from
 * the one on the device (or none is there), downloads it into the app's database path. The output
 * always holds "status" ("success", or "error" when the server refused or the download failed) and
 * "session_invalid" (the server no longer knows the session sent).
 */
public class GetMainWorker extends Worker {

    public GetMainWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        final String[] answer = new String[1];
        GetMainAPIController controller = GetMainAPIController.getController(context);
        controller.postData();
        controller.executeWebService(new WebControllerCallback<String>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                Print.printMessage("GetMainWorker", "main API refused: " + errorMessage);
            }

            @Override
            public void onNetworkError() {
                Print.printMessage("GetMainWorker", "main API unreachable");
            }

            @Override
            public void onTokenExp() {
                Print.printMessage("GetMainWorker", "main API token expired");
            }
        });

        String status = "error";
        boolean sessionInvalid = false;
        try {
            if (answer[0] != null) {
                JSONObject json = new JSONObject(answer[0]);
                sessionInvalid = json.optBoolean("session_invalid", false);
                if (json.optString("response_code").equals("0")) {
                    updateDatabase(context, json);
                    status = "success";
                }
            }
        } catch (Exception e) {
            Print.log(e);
        }
        return Result.success(new Data.Builder()
                .putString("status", status)
                .putBoolean("session_invalid", sessionInvalid)
                .build());
    }

    private void updateDatabase(Context context, JSONObject json) throws Exception {
        AppPreference preference = AppPreference.getInstance(context);
        String dbUrl = json.getString("db_url");
        preference.setDbUrl(dbUrl);
        File dbFile = context.getDatabasePath(DBHelper.DATABASE_NAME);
        if (!dbUrl.equals(preference.getDownloadedDbUrl()) || !dbFile.exists()) {
            download(dbUrl, dbFile);
            // the open helper still reads the old file: the next use opens the new one
            UILApplication.application.getDbHelper().close();
            UILApplication.application.setDbHelper(null);
            DBHelper.setDbHelper(null);
            preference.setDownloadedDbUrl(dbUrl);
        }
        preference.saveDBApiTimestamp(json.optString("timestamp", "0"));
        preference.saveCityId(Utils.city_UDID);
        preference.setDBVersion(json.optString("db_version", ""));
        preference.setLanguageFromApi(json.optString("language", ""));
        preference.saveDBDownloadStatus(true);
        preference.saveLocalData(true);
    }

    /** Downloads into a side file first, so a failed download leaves the old database in place. */
    private static void download(String url, File target) throws IOException {
        File part = new File(target.getPath() + ".download");
        target.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null)
                throw new IOException("Download failed: " + response.code() + " " + url);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(target))
            throw new IOException("Cannot move the database into " + target);
    }
}
