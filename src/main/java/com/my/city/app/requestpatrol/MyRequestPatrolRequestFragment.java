/*
 * Keeps every request from the server in requests and derives the shown list from it on each
 * filter change, so filtering makes no new call. loadRequests fills requests and calls
 * showRequests. The When dialog sets when through onItemSelected and runs showRequests again. A
 * tap on a request row reaches onInteraction and fills the second list with that request's notes,
 * and each showRequests run empties that list.
 */
package com.my.city.app.requestpatrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.requestpatrol.adapter.MyRPRequestAdapter;
import com.my.city.app.requestpatrol.adapter.RPNoteAdapter;
import com.my.city.app.requestpatrol.model.RequestPatrol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's patrol requests (menu type patrol), from the city server. "When?" (TypesDialogFragment)
 * narrows them to All / Today / Past / Future by their patrol day; a tapped request shows its notes.
 */
public class MyRequestPatrolRequestFragment extends BaseFragment
        implements TypesDialogFragment.OnItemSelectedListener, ViewAdapter.InteractionListener {

    /**
     * The full, unfiltered answer. The adapter only ever gets a new filtered list, never this one.
     */
    private final List<RequestPatrol> requests = new ArrayList<>();
    private MyRPRequestAdapter requestAdapter;
    private RPNoteAdapter noteAdapter;
    private TextView txtFilter;
    /**
     * Index of the When choice; it starts at 0, so the first load shows all requests.
     */
    private int when;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_patrol, container, false);
        txtFilter = view.findViewById(R.id.txt_filter);
        txtFilter.setOnClickListener(v -> openWhen());
        // This fragment owns the adapter and is also its listener, so a tap on a request row comes
        // back to onInteraction.
        requestAdapter = new MyRPRequestAdapter(this);
        requestAdapter.setInteractionListener(this);
        RecyclerView list = view.findViewById(R.id.listView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(requestAdapter);
        noteAdapter = new RPNoteAdapter(this);
        RecyclerView notes = view.findViewById(R.id.statusList);
        notes.setLayoutManager(new LinearLayoutManager(getContext()));
        notes.setAdapter(noteAdapter);
        loadRequests();
        return view;
    }

    private void loadRequests() {
        Connection controller = cityCall();
        // Without a controller, nothing is loaded and both lists stay empty.
        if (controller == null)
            return;
        addSession(controller);
        controller.postData(APIConstant.getMyRequestPatrolAPI());
        controller.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                dismissProgressDialog();
                try {
                    // response_data must be a JSON array of requests; if it is missing or of
                    // another shape, the catch leaves requests as it was.
                    List<RequestPatrol> list = new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject()
                            .get("response_data"), new TypeToken<List<RequestPatrol>>() {
                    }.getType());
                    // The list is cleared and refilled rather than replaced, so the final field
                    // keeps the same list object.
                    requests.clear();
                    requests.addAll(list);
                    showRequests();
                } catch (Exception e) {
                    Print.log(e);
                }
            }
        });
    }

    private void openWhen() {
        TypesDialogFragment dialog = new TypesDialogFragment();
        dialog.setOnItemSelectedListener(this);
        // The current choice is passed so the dialog can mark it and write the chosen text into
        // txtFilter.
        dialog.setTextViewRefAndLastPosition(txtFilter, when);
        dialog.show(getChildFragmentManager(), "TypesDialogFragment");
    }

    /** Shows the requests whose patrol day fits "When?" (0 All, 1 Today, 2 Past, 3 Future); no notes. */
    private void showRequests() {
        // Locale.US keeps the digits Latin. Strings in this zero-padded format compare character
        // by character in day order, as long as patrol_date uses the same format.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<RequestPatrol> shown = new ArrayList<>();
        for (RequestPatrol request : requests) {
            // signum reduces compareTo to -1, 0 or 1; for example, a patrol day before today gives
            // -1 and is kept only under Past (when 2) or All.
            int day = Integer.signum(request.getPatrol_date().compareTo(today));
            // A when outside 0 to 3 shows no request.
            if (when == 0 || (when == 1 && day == 0) || (when == 2 && day < 0) || (when == 3 && day > 0))
                shown.add(request);
        }
        requestAdapter.setData(shown);
        requestAdapter.notifyDataSetChanged();
        // The notes are cleared because the request they belonged to may now be filtered out.
        noteAdapter.setData(new ArrayList<>());
        noteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position, Object item) {
        when = position;
        showRequests();
    }

    @Override
    public void onNothingSelected() {
    }

    /** A tapped request shows its notes. */
    @Override
    public void onInteraction(ViewAdapter adapter, Bundle data) {
        // "data" holds the tapped RequestPatrol. The adapter argument is not checked because only
        // requestAdapter has this fragment as its listener.
        noteAdapter.setData(((RequestPatrol) data.getSerializable("data")).getNotes());
        noteAdapter.notifyDataSetChanged();
    }
}
