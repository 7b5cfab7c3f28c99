/*
 * Lists opinion questions read through DBParser.getOpinions, where each entry is an array holding
 * the opinion id at index 0 and the question at index 1. If the tables give nothing when the view
 * is created, the fragment posts to the opinions endpoint. It writes each opinion into the
 * question table and each of its answers into the answer table, then reads the tables again and
 * rebinds the list. A tap stores the position and id both in Constants and in the arguments, then
 * swaps in OpinionSingleView_Fr.
 */
package com.my.city.app.opinion;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's opinions (OPINION), kept in the opinion tables (DBParser.tableName[9] and [10]):
 * the menu clears them, so the screen fetches them from the city server first; a tapped opinion
 * opens OpinionSingleView_Fr.
 */
public class OpinionMain_Fr extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Kept in the same order as the adapter rows, so a clicked position indexes straight into it.
     */
    private List<String[]> opinions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Borrows the rai listing layout, which provides the R.id.listview used here.
        View view = inflater.inflate(R.layout.fragment_rai_listing, container, false);
        MainActivity.actionbar_tv_title.setText(Constants.parent_name);
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // Shows what is already stored first; the server is asked only when that comes back empty.
        showOpinions();
        if (opinions.isEmpty())
            loadOpinions();
        return view;
    }

    private void loadOpinions() {
        // When cityCall gives null, nothing is fetched and the list stays empty.
        Connection controller = cityCall();
        if (controller == null)
            return;
        controller.postData(APIConstant.getOpinionsAPI());
        controller.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                // The dialog is dismissed before parsing so it closes even if the response is
                // malformed.
                dismissProgressDialog();
                try {
                    SQLiteDatabase db = UILApplication.application.getDbHelper().getWritableDatabase();
                    // Expects {"response_data":[{"opinion_id","question","answers":[...]}]}; a
                    // missing key throws, and rows inserted before that point stay because the
                    // loop runs without a transaction.
                    for (JsonElement element : JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("response_data")) {
                        JsonObject opinion = element.getAsJsonObject();
                        ContentValues values = new ContentValues();
                        values.put("opinion_id", opinion.get("opinion_id").getAsString());
                        values.put("question", opinion.get("question").getAsString());
                        // The question row gets opinion_id and question; the same ContentValues is
                        // then reused for the answers.
                        db.insert(DBParser.tableName[9], null, values);
                        for (JsonElement answer : opinion.getAsJsonArray("answers")) {
                            // Dropping "question" and overwriting "answer" gives one row per
                            // answer, e.g. answers ["Yes","No"] for id 7 store {7,Yes} and {7,No}.
                            values.remove("question");
                            values.put("answer", answer.getAsString());
                            db.insert(DBParser.tableName[10], null, values);
                        }
                    }
                    // Reads the tables again so the list shows exactly what was stored.
                    showOpinions();
                } catch (Exception e) {
                    Print.log(e);
                }
            }
        });
    }

    private void showOpinions() {
        // The network reply may arrive after the fragment has detached, and the adapter needs a
        // live Activity context.
        if (getActivity() == null)
            return;
        opinions = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getOpinions();
        List<String> questions = new ArrayList<>();
        for (String[] opinion : opinions)
            questions.add(opinion[1]);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, questions));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are stored both globally in Constants and in the fragment arguments.
        Constants.opinionPos = position;
        Constants.opinionId = opinions.get(position)[0];
        Fragment fragment = new OpinionSingleView_Fr();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_position", Constants.opinionPos);
        bundle.putString("selected_opinion_id", Constants.opinionId);
        fragment.setArguments(bundle);
        // No back-stack entry is added, so Back does not return to this list through this
        // transaction.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
