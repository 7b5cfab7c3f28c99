/*
 * Lists reported issues from the city server. onCreateView binds the list and calls loadIssues.
 * loadIssues builds a city request, lets addParts add subclass parts, and posts it. On success it
 * parses response_data into ReportedIssue objects and shows them through an ArrayAdapter. A tapped
 * row hands its issue to RaiListingDetailFragment through SubCategory_Fr.open, so back returns to
 * this list.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.ReportedIssue;

import java.util.ArrayList;

/**
 * List of the city's reported issues, opened for REPORTISSUE when the menu enables all issues.
 * The list comes from the city server; a tapped row opens RaiListingDetailFragment.
 */
public class RaiListing extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Bound in onCreateView; showIssues replaces its adapter with each answer.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rai_listing, container, false);
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // Runs every time the view is created, so returning from a detail screen loads the list
        // again.
        loadIssues();
        return view;
    }

    private void loadIssues() {
        // When cityCall gives no connection, no request is made and the list stays empty.
        Connection controller = cityCall();
        if (controller == null)
            return;
        // Subclass parts must be added before postData sends the request.
        addParts(controller);
        controller.postData(APIConstant.getReportedIssuesAPI());
        controller.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                // The dialog is closed before parsing, so a malformed answer does not leave it on
                // screen.
                dismissProgressDialog();
                try {
                    // The answer must be an object whose response_data is an array of issues.
                    // Anything else is caught and logged, and the list is left as it was.
                    JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                    ArrayList<ReportedIssue> issues = new Gson().fromJson(answer.get("response_data"),
                            new TypeToken<ArrayList<ReportedIssue>>() {
                            }.getType());
                    showIssues(issues);
                } catch (Exception e) {
                    Print.log(e);
                }
            }
        });
    }

    /** The request's further parts; the user's own reports (MyReports_Fr) ask for the user's issues only. */
    protected void addParts(Connection controller) {
    }

    private void showIssues(ArrayList<ReportedIssue> issues) {
        // If the answer arrives after the fragment has left its activity, nothing is shown.
        if (getActivity() == null)
            return;
        listView.setAdapter(new ArrayAdapter<ReportedIssue>(getActivity(), R.layout.rai_listing_new_item, issues) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused, and only their texts are reset.
                if (row == null)
                    row = LayoutInflater.from(getContext()).inflate(R.layout.rai_listing_new_item, parent, false);
                ReportedIssue issue = getItem(position);
                ((TextView) row.findViewById(R.id.txt_title)).setText(issue.getReport_type());
                ((TextView) row.findViewById(R.id.txt_status)).setText(issue.getReport_status());
                ((TextView) row.findViewById(R.id.tv_address)).setText(issue.getReport_address());
                return row;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = new RaiListingDetailFragment();
        Bundle bundle = new Bundle();
        // The same ReportedIssue object shown in the row is passed on as the reportedIssue
        // argument.
        bundle.putSerializable("reportedIssue", (ReportedIssue) parent.getItemAtPosition(position));
        fragment.setArguments(bundle);
        SubCategory_Fr.open(getActivity(), fragment);
    }
}
