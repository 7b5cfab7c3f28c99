/*
 * Starts the report-an-issue flow. loadCategories posts the category request through the base
 * class's server call. On success it stores the Tyler311 settings in Constants and lists the
 * categories. A tap writes the chosen category into Constants fields for the later steps, then
 * opens SubCategory_Fr or goes straight to the contact step. BaseFragment.ServerCallback supplies
 * the progress dialog and the failure toasts.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.Tyler311Setting;
import com.my.city.app.utils.Constants;

import java.util.ArrayList;

/**
 * Report-an-issue start screen, opened for REPORTISSUE: the city's issue categories from the
 * server (with the contact fields the city requires). A category with several subcategories
 * opens SubCategory_Fr; otherwise its report goes on to the contact step.
 */
public class LogIntoIssue extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rai_login_fr, container, false);
        listView = view.findViewById(R.id.cat_listview);
        listView.setOnItemClickListener(this);
        // Runs on every view creation, so coming back to this screen asks the server again.
        loadCategories();
        return view;
    }

    private void loadCategories() {
        // Null when offline: cityCall has already shown the no-internet toast, so there is nothing
        // more to do.
        Connection controller = cityCall();
        if (controller == null)
            return;
        controller.postData(APIConstant.getRaiCategoriesAPI());
        controller.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                // ServerCallback closes the dialog only on failure or network error, so a success
                // must close it here.
                dismissProgressDialog();
                try {
                    // The answer is read as response_data holding tyler311_setting and categories.
                    // If parsing throws, the exception is only logged and the list stays empty.
                    JsonObject data = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("response_data");
                    Gson gson = new Gson();
                    Constants.const_tyler311Setting = gson.fromJson(data.get("tyler311_setting"), Tyler311Setting.class);
                    ArrayList<RaiCategory> categories = gson.fromJson(data.get("categories"),
                            new TypeToken<ArrayList<RaiCategory>>() {
                            }.getType());
                    // The answer can arrive after the screen has left its activity; the adapter is
                    // then not set.
                    if (getActivity() != null)
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, categories));
                } catch (Exception e) {
                    Print.log(e);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list holds RaiCategory items, so the tapped item is cast back to one.
        RaiCategory category = (RaiCategory) parent.getItemAtPosition(position);
        // These Constants fields carry the selection into the later report steps, so they are set
        // before either screen opens.
        Constants.selRaiCategory = category;
        Constants.selCategory = position;
        Constants.selCategory_id = category.getId();
        Constants.RAI_CategoryName = category.getName();
        Constants.CATEGORY_TYPE = category.getCategory_type();
        Constants.mSubcategoryList = category.getSubcategories();
        // With more than one subcategory, the category's subcategory list opens with the category
        // passed as RAI_CAT. With one or none, the contact step opens directly with the category's
        // own list.
        if (category.getSubcategories().size() > 1) {
            SubCategory_Fr fragment = new SubCategory_Fr();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RAI_CAT", category);
            fragment.setArguments(bundle);
            SubCategory_Fr.open(getActivity(), fragment);
        } else {
            SubCategory_Fr.openContactInfo(getActivity(), category, category.getSubcategories());
        }
    }
}
