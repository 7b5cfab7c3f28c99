/*
 * Lists the languages stored in the local database and lets the user switch the app language.
 * onViewCreated loads the rows and picks popup_msg for the language that is already saved, then
 * builds the list and the toolbar. The adapter is given this fragment, and
 * performSelectionLanguageClick shows a confirmation dialog. Confirming it sets the global
 * selected language and posts it through LanguageUpdateAPIController. Only a successful response
 * saves the code in preferences and applies the locale through MainActivity. The fragment relies
 * on MainActivity's static instance and toolbar views already being set.
 */
package com.my.city.app.languagesetting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.adapter.LanguageAdapter;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.LanguageUpdateAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.LanguageInfo;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starting with an empty list lets the popup lookup and the adapter work even when the
     * database read fails.
     */
    private List<LanguageInfo> languageInfos = new ArrayList<>();
    CustomTextView txt_header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null root, so its root layout params are not resolved
        // against container.
        return inflater.inflate(R.layout.lyt_language_setting, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If this query throws, languageInfos stays as the empty list from the field.
            languageInfos = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getLanguageInfo(MainActivity.instance);
        } catch (Exception e) {
            Log.e("TAG", "onViewCreated Exception >>> " + e);
        }

        // The saved code must not be null, because isEmpty is called on it directly. Example: with
        // "EN" saved and rows coded "en" and "fr", only the first row matches.
        String savedLangCode = AppPreference.getInstance(getActivity()).getAppLanguage();
        // With no saved language, the popup text of the first row is used, if there is one.
        // Otherwise the last row whose code matches, ignoring case, wins, and popup_msg stays empty
        // when nothing matches.
        if (savedLangCode.isEmpty() && !languageInfos.isEmpty()) {
            popup_msg = languageInfos.get(0).getTranslatePopupMessageMain();
        } else {
            for (int i = 0; i < languageInfos.size(); i++) {
                if (languageInfos.get(i).getLanguageCode().equalsIgnoreCase(savedLangCode)) {
                    popup_msg = languageInfos.get(i).getTranslatePopupMessageMain();
                    Log.d("TAG", "onViewCreated: >>> " + popup_msg);
                }
            }
        }

        // This runs after languageInfos is assigned, so the adapter receives the loaded list
        // rather than the initial empty one.
        initUI(view);
        updateToolbarUI();
    }

    private RecyclerView rvLanguage;

    private void initUI(View view) {
        rvLanguage = view.findViewById(R.id.rvLanguage);
        rvLanguage.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Passing this fragment gives the adapter a way back to performSelectionLanguageClick.
        adapter = new LanguageAdapter(languageInfos, getActivity(), this);
        rvLanguage.setAdapter(adapter);
        txt_header = view.findViewById(R.id.txt_header);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Only selectedCode is used later. selectedName appears in the dialog title alone, and
     * popupMessage is ignored.
     */
    public void performSelectionLanguageClick(String selectedCode, String selectedName, String popupMessage) {
        Log.d("TAG", "performSelectionLanguageClick: >>> " + selectedCode);

        // With name "French" and code "fr" the title ends in "French(fr)". The message is
        // popup_msg, which was chosen for the saved language and not for the one picked.
        showConfirmationDialog(getString(R.string.switch_language_to) + selectedName + "(" + selectedCode + ")", popup_msg, getString(R.string.btn_translate).toUpperCase(), getString(R.string.btn_cancel), new OnConfirmationListener() {
            @Override
            public void onConfirm() {
                callUpdateLanguagePreferenceAPI(selectedCode);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Created lazily on the first online request and reused for later selections.
     */
    LanguageUpdateAPIController mController;
    LanguageAdapter adapter;
    /**
     * Stays empty when no language row matches.
     */
    String popup_msg = "";

    private void callUpdateLanguagePreferenceAPI(String selectedCode) {
        try {
            // The global value is set before the online check, so it changes even when no request
            // is sent, and a failed request does not restore it.
            Constants.device_selected_language = selectedCode;
            // When the device is offline nothing is sent and no message is shown.
            if (Constants.isOnline(getActivity())) {
                if (mController == null)
                    mController = LanguageUpdateAPIController.getController(getActivity());
                // postData is called on the controller before startWebService starts the request.
                mController.postData();
                mController.startWebService(new WebControllerCallback() {

                    @Override
                    public void pre() {
                        // Each result callback below dismisses this dialog.
                        showProgressDialog();
                    }

                    @Override
                    public void postSuccess(Object result) {
                        Log.e("TAG", "postSuccess: >>> " + result);
                        Functions.showToast(getActivity(), result + "");
                        // Both preferences are written only after the server reports success.
                        AppPreference.getInstance(getActivity()).saveAppLanguage(selectedCode);
                        AppPreference.getInstance(getActivity()).setLanguageFromAppsetting(selectedCode);
                        dismissProgressDialog();
                        // The locale is applied last, after the preferences are saved and the
                        // dialog is dismissed.
                        MainActivity.instance.setLocale(selectedCode);
                    }

                    @Override
                    public void postFail(APIController controller, String cause) {
                        Functions.showToast(getActivity(), "" + cause);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetworkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onTokenExp() {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception exception) {
            // Exceptions from controller setup or the request start are only logged.
            Print.printMessage(exception);
        }
    }

    private void updateToolbarUI() {
        // This assumes MainActivity's static toolbar views already exist when the fragment's view
        // is created.
        MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
        MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
        MainActivity.actionbar_left_back.setVisibility(View.VISIBLE);
        MainActivity.actionbar_tv_title.setText(getResources().getString(R.string.title_select_language));
        MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);

        // The back arrow delegates to MainActivity's own back handling.
        MainActivity.actionbar_left_back.setOnClickListener(v -> MainActivity.instance.onBackPressed());
    }
}
