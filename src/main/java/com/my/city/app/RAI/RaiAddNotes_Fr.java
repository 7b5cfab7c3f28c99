/*
 * Keeps and sends issue reports. On submit, onClick checks the notes and wraps them in an unsynced
 * HistoryObject. createReport merges that note with the category, subcategories, contact info,
 * saved location form and session into one JsonObject, stored in AppPreference under the note's
 * offline ID. The report steps are then popped. When online, sendPendingReports posts every stored
 * report and removes each one the server accepts. The stored-report object in AppPreference is the
 * shared state between the two methods, so the report must be saved before any send is tried.
 */
package com.my.city.app.RAI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.HistoryObject;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;

/**
 * Notes step of an issue report (arguments RAI_CAT, RAI_SUB_CAT): the report (category,
 * subcategories, contact details, location form, notes) is kept as an unsynced report and sent to
 * the city server; without network it stays kept until sendPendingReports runs again.
 */
public class RaiAddNotes_Fr extends BaseFragment implements View.OnClickListener {

    /**
     * Notes field from rai_submit_notes; read only when submit is tapped.
     */
    private EditText notes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rai_submit_notes, container, false);
        notes = view.findViewById(R.id.addNote);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only notes stop here with a toast, so nothing is stored or sent.
        String text = Functions.trim(notes.getText().toString());
        if (text.length() == 0) {
            showToast(getString(R.string.enter_notes));
            return;
        }
        long now = System.currentTimeMillis();
        // One timestamp serves as both the note's time and its sync time, so the note's
        // getTimestamp later sent to the server equals the moment of submit.
        HistoryObject note = HistoryObject.createUnSyncHistoryObject(text, now, "", "", "", "", now);
        AppPreference preference = AppPreference.getInstance(getActivity());
        JsonObject kept = preference.getMyReport();
        // The report is keyed by the note's offline ID. If that key already exists, JsonObject.add
        // replaces the earlier report.
        kept.add(note.getOfflineID(), createReport(note));
        // Saved before the network check, so an offline report survives and is retried by a later
        // sendPendingReports call.
        preference.saveMyReport(kept);
        // Held in a final local because the pop below removes this fragment, and the runnable must
        // still reach the activity afterwards.
        final FragmentActivity activity = getActivity();
        // The report steps go, back to the categories.
        activity.getSupportFragmentManager().popBackStackImmediate(LogIntoIssue.class.getName(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Offline: the user is told the report is pending, and it stays in the store.
        if (!Constants.isOnline(activity)) {
            Functions.showToast(activity, activity.getString(R.string.ada_pending_report_sync));
            return;
        }
        // The runnable runs from each successful send, so after the report is accepted the list of
        // reported issues is opened.
        sendPendingReports(activity, new Runnable() {
            @Override
            public void run() {
                SubCategory_Fr.open(activity, new RaiListing());
            }
        });
    }

    /** The fields the server takes for the report; the notes and their time come from the note. */
    private JsonObject createReport(HistoryObject note) {
        // Category from the RAI_CAT argument set by SubCategory_Fr.openContactInfo.
        RaiCategory category = (RaiCategory) getArguments().getSerializable("RAI_CAT");
        StringBuilder subcategories = new StringBuilder();
        // Subcategory IDs are joined with commas and no trailing separator, e.g. IDs 4 and 9 give
        // "4,9".
        for (RaiSubcategory subcategory : (ArrayList<RaiSubcategory>) getArguments().getSerializable("RAI_SUB_CAT"))
            subcategories.append(subcategories.length() > 0 ? "," : "").append(subcategory.getId());
        // Indices 1, 3, 4 and 5 of the stored location form are read below as address, pole
        // number, latitude and longitude.
        String[] location = AppPreference.getInstance(getActivity()).getRAILocationDATA();
        JsonObject report = new JsonObject();
        report.addProperty("city_id", Utils.city_UDID);
        report.addProperty("device_id", Constants.android_DeviceId);
        report.addProperty("category_id", category.getId());
        report.addProperty("subcategory_ids", subcategories.toString());
        // Without contact info an empty string is sent rather than leaving the field out.
        report.addProperty("contact_info", Constants.RAI_CONTACT_INFO == null ? "" : Constants.RAI_CONTACT_INFO.toString());
        report.addProperty("address", location[1]);
        report.addProperty("light_pole_number", location[3]);
        report.addProperty("latitude", location[4]);
        report.addProperty("longitude", location[5]);
        // The session key is added only when there is one, so a report from a signed-out user has
        // no session_key field.
        String session = sessionKey(getActivity());
        if (session != null)
            report.addProperty("session_key", session);
        // The whole note is stored as a JSON tree so sendPendingReports can rebuild the
        // HistoryObject with Gson.
        report.add("note", new Gson().toJsonTree(note));
        return report;
    }

    /** Sends every kept report; one the server took is no longer kept, and sent then runs. */
    public static void sendPendingReports(final Context context, final Runnable sent) {
        // Read once to know which reports to send. With an empty store no request is made and sent
        // never runs.
        final JsonObject kept = AppPreference.getInstance(context).getMyReport();
        for (final String offlineID : kept.keySet()) {
            JsonObject report = kept.getAsJsonObject(offlineID);
            HistoryObject note = new Gson().fromJson(report.get("note"), HistoryObject.class);
            // Each report gets its own connection and its own parts.
            Connection connection = Connection.getController(context);
            // Every stored field except note becomes a string part with the same name, so fields
            // added in createReport are sent without a change here.
            for (String name : report.keySet())
                if (!name.equals("note"))
                    connection.addPart(name, report.get(name).getAsString());
            // The note's text and time are sent as the notes and timestamp parts.
            connection.addPart("notes", note.getHistoryDetails());
            connection.addPart("timestamp", String.valueOf(note.getTimestamp()));
            // Each post is asynchronous, so several reports can be in flight at once.
            connection.post(APIConstant.getSubmitReportAPI(), new Connection.Callback() {
                @Override
                public void onSuccess(String result) {
                    // The store is re-read rather than reusing kept. Saving the old snapshot would
                    // bring back reports that other callbacks had already removed.
                    JsonObject left = AppPreference.getInstance(context).getMyReport();
                    left.remove(offlineID);
                    AppPreference.getInstance(context).saveMyReport(left);
                    // sent may be null; it runs once per accepted report.
                    if (sent != null)
                        sent.run();
                }

                @Override
                public void onFailure() {
                    // A failed send only logs; the report stays stored for the next call.
                    Print.printMessage("RaiAddNotes_Fr", "report " + offlineID + " stays kept");
                }
            });
        }
    }
}
