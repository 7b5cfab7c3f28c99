/*
 * Runs GetMainWorker synchronously against the replacement server from ServerTestSupport, then
 * checks the worker's output Data and what it leaves in AppPreference and on disk. The test first
 * sets the process-wide device id, city id, language, downloaded-URL preference, session and login
 * flag. It runs the worker once with a language the server accepts and once with one it refuses,
 * then resets language and login because the preferences singleton carries over into later tests.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class GetMainWorkerTest extends ServerTestSupport {

    private Data runWorker(Context context) {
        // A direct executor runs each posted task on the calling thread, so no background thread
        // needs waiting for.
        Executor direct = Runnable::run;
        // Parameters are built by hand, with empty input data and no tags, so no WorkManager
        // instance is needed.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // doWork is called directly rather than enqueued, so its Result is ready on return.
        ListenableWorker.Result result = new GetMainWorker(context, parameters).doWork();
        return result.getOutputData();
    }

    /**
     * The worker leaves the city's database (in the language asked for) where DBParser reads it and
     * reports a session the server no longer knows; a refused request gives status "error".
     */
    @Test
    public void downloadsTheCityDatabaseOrReportsTheRefusal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreference preference = AppPreference.getInstance(context);
        Constants.android_DeviceId = "device-1";
        Utils.city_UDID = CityData.CITY_ID;
        preference.saveAppLanguage("fr");
        // Resetting this lets the later check against getDbUrl show that the download ran.
        preference.setDownloadedDbUrl("");
        // The server does not know this session id, so the worker should set session_invalid.
        preference.saveSessionData(new JSONObject().put("session_id", "ended-session"));
        preference.setUserLogin(true);

        Data output = runWorker(context);
        assertEquals("success", output.getString("status"));
        assertTrue(output.getBoolean("session_invalid", false));
        assertEquals(preference.getDbUrl(), preference.getDownloadedDbUrl());
        assertEquals("fr", preference.getLanguageFromApi());
        assertTrue(preference.getDBDownloadStatus());
        // The file is opened read-only at DBHelper's path, the same database that DBParser reads.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DBHelper.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, new DBParser(db).getLanguageInfo(context).size());
        db.close();

        preference.saveAppLanguage("xx");
        output = runWorker(context);
        assertEquals("error", output.getString("status"));
        // The default of true means this passes only if the worker wrote false.
        assertFalse(output.getBoolean("session_invalid", true));
        preference.saveAppLanguage("");   // AppPreference outlives the test
        preference.setUserLogin(false);
    }
}
