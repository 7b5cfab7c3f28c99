/*
 * Collects a requester's first name, last name, email and phone for a request flow, then moves on
 * to the next request screen. onCreate clears the shared Constants.RAI_CONTACT_INFO and reads the
 * category and subcategories from the arguments. onViewCreated binds the fields, prefills them for
 * a logged-in user, and sets the Skip button's visibility and the required-field hints. Next
 * validates the form against the global settings, while Skip bypasses validation. Both store a
 * JSON object in Constants.RAI_CONTACT_INFO and replace content_frame with the fragment that
 * SubCategory_Fr.getAppropriateRAIFragment picks, keeping this one on the back stack.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;
import com.my.city.app.beans.Tyler311Setting;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UsPhoneNumberFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class RAIContactInfoFragment extends BaseFragment implements View.OnClickListener
{
    private EditText firstName, lastName, eMail, phoneNumber;
    private Button nextButton, skipButton;
    /**
     * Filled only by validateForm and read by createContactInfoJSONObject, so validateForm must
     * run before the JSON is built.
     */
    private String first, last, email, phone;

    /**
     * Copied from Constants.const_tyler311Setting in showHideSkipButton; validateForm treats a
     * null value as every field being optional.
     */
    Tyler311Setting tyler311Setting = null;

    private RaiCategory raiCategory;
    private ArrayList<RaiSubcategory> raiSubcategories;


    public RAIContactInfoFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so contact info from an earlier pass is not reused;
        // openNextScreen sets it again.
        Constants.RAI_CONTACT_INFO = null;
        initArguments();
    }

    /**
     * Reads the same "RAI_CAT" and "RAI_SUB_CAT" keys that openNextScreen forwards; any exception,
     * such as missing arguments, is logged and leaves both fields null.
     */
    private void initArguments()
    {
        Bundle bundle;

        try
        {
            bundle = getArguments();
            raiCategory = (RaiCategory) bundle.getSerializable("RAI_CAT");
            raiSubcategories = (ArrayList<RaiSubcategory>) bundle.getSerializable("RAI_SUB_CAT");
        } catch (Exception e)
        {
            Print.printMessage(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.rai_contact_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
    }

    private void initUI(View view)
    {
        try
        {
            nextButton = view.findViewById(R.id.nextButton);
            skipButton = view.findViewById(R.id.skipButton);

            firstName = view.findViewById(R.id.edt_firstName);
            lastName = view.findViewById(R.id.edt_lastName);
            // Only the two name fields get the character filter; email and phone are left
            // unfiltered here.
            addTextWatcher(firstName);
            addTextWatcher(lastName);
            eMail = view.findViewById(R.id.edt_email);

            phoneNumber = view.findViewById(R.id.edt_phoneNumber);
            // The formatter reaches the phone field only through a WeakReference, so it does not
            // hold the view itself.
            UsPhoneNumberFormatter autoPhone = new UsPhoneNumberFormatter(
                    new WeakReference<>(phoneNumber));
            phoneNumber.addTextChangedListener(autoPhone);

            nextButton.setOnClickListener(this);
            skipButton.setOnClickListener(this);

            UserInfo userInfo = AppPreference.getInstance(getContext()).getUserData();
            // Prefills only when stored user data exists and the user is logged in; these setText
            // calls also pass through the name filter and the phone formatter.
            if (userInfo != null && AppPreference.getInstance(getContext()).isUserLogin())
            {
                firstName.setText(userInfo.getFirstName());
                lastName.setText(userInfo.getLastName());
                eMail.setText(userInfo.getEmail());
                phoneNumber.setText(userInfo.getPhoneNumber());
            }

            // Must run after the views are bound, because it sets hints on the edit texts.
            showHideSkipButton();
        } catch (Exception e)
        {
            Print.log(e);
        }

    }

    private void addTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String contactName = charSequence.toString();
                // Every disallowed character is dropped wherever it was typed or pasted; the setText
                // call re-enters this watcher once, with text that matches.
                if (!contactName.matches("^[A-Za-z0-9-' ]*$")) {
                    contactName = contactName.replaceAll("[^A-Za-z0-9-' ]", "");
                    editText.setText(contactName);
                    // Moves the caret to the end, because removing characters would otherwise
                    // leave it at an offset that no longer matches the text.
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * With exactly one subcategory, its contact-info-required string decides: "yes" in any case
     * hides Skip. With zero or several subcategories, the category's flag decides. For example,
     * two subcategories with a required category hide Skip.
     */
    private void showHideSkipButton()
    {
        if (raiSubcategories.size() == 1)
        {
            if (raiSubcategories.get(0).getContactInfoRequired().equalsIgnoreCase("yes"))
            {
                skipButton.setVisibility(View.GONE);
            } else
            {
                skipButton.setVisibility(View.VISIBLE);
            }


        } else
        {
            if (raiCategory.isContactInfoRequired())
            {
                skipButton.setVisibility(View.GONE);
            } else
            {
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        // The field is replaced only when the global setting is non-null; each required field then
        // gets " *" appended to its hint.
        if(Constants.const_tyler311Setting != null){
            tyler311Setting = Constants.const_tyler311Setting;
        }

        if (tyler311Setting.isFirstNameRequired()) {
            firstName.setHint(getString(R.string.first_name) + " *");
        }

        if (tyler311Setting.isLastNameRequired()) {
            lastName.setHint(getString(R.string.last_name) + " *");
        }

        if (tyler311Setting.isEmailAddressRequired()) {
            eMail.setHint(getString(R.string.email_address_text) + " *");
        }

        if (tyler311Setting.isPhoneNumberRequired()) {
            phoneNumber.setHint(getString(R.string.phone_number_text) + " *");
        }

    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if (v.getId() == R.id.nextButton)
            {
                openNextScreen(false);
            } else if (v.getId() == R.id.skipButton)
            {
                openNextScreen(true);
            }
        } catch (Exception e)
        {
            Print.printMessage(e);
        }

    }

    private void openNextScreen(boolean isSkipClicked)
    {
        try
        {
            // The keyboard is hidden first, so it is closed whether validation passes or a toast
            // is shown.
            Functions.hideKeyboard(getActivity());

            if (validateForm(isSkipClicked))
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("RAI_CAT", raiCategory);
                bundle.putSerializable("RAI_SUB_CAT", raiSubcategories);
                // Stored before the next fragment is built so that screen can read it; it is null
                // when all four fields are blank.
                Constants.RAI_CONTACT_INFO = createContactInfoJSONObject();

                Fragment fragment = SubCategory_Fr.getAppropriateRAIFragment(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // The current content_frame fragment is looked up before commit, so the back-stack
                // entry is named after this fragment's class.
                fragmentTransaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getName());
                fragmentTransaction.commit();
            }
        } catch (Exception e)
        {
            Print.printMessage(e);
        }

    }

    private JSONObject createContactInfoJSONObject()
    {
        JSONObject requestBody = new JSONObject();
        try
        {
            boolean flag = false;

            if (first.trim().length() > 0)
            {
                requestBody.put("firstName", first);
                flag = true;
            }

            if (last.trim().length() > 0)
            {
                requestBody.put("lastName", last);
                flag = true;
            }

            if (email.trim().length() > 0)
            {
                requestBody.put("email", email);
                flag = true;
            }

            if (phone.trim().length() > 0)
            {
                requestBody.put("phoneNumber", phone);
                flag = true;
            }
            else if(!flag)
            {
                return null;
            }

        } catch (Exception e)
        {
            Print.printMessage(e);
        }

        return requestBody;
    }

    private boolean validateForm(boolean isSkipClicked)
    {
        // Fields are reset and then re-read on every call, so the JSON always reflects the current
        // text, not an earlier attempt.
        first = "";
        last = "";
        email = "";
        phone = "";

        first = firstName.getText().toString();
        last = lastName.getText().toString();
        email = eMail.getText().toString();
        phone = phoneNumber.getText().toString();


        // Skip returns true only after the texts are captured, so anything already typed is still
        // sent.
        if(isSkipClicked){
            return true;
        }else {

            /**
             * Checking For First Name
             * Here First Name is a Required or Optional Field
             * */
            if (Functions.trim(first).length() == 0
                    && (tyler311Setting != null && tyler311Setting.isFirstNameRequired())) {
                Functions.showToast(getContext(), getString(R.string.please_enter_first_name));
                return false;
            }

            /**
             * Checking For Last Name
             * Here Last Name is a Required or Optional Field
             * */
            if (Functions.trim(last).length() == 0
                    && (tyler311Setting != null && tyler311Setting.isLastNameRequired())) {
                Functions.showToast(getContext(), getString(R.string.please_enter_last_name));
                return false;
            }

            /**
             * Checking For Email field Email Id
             * Here Email Id is a Required or Optional Field
             * */
            if (Functions.trim(email).length() == 0
                    && (tyler311Setting != null && tyler311Setting.isEmailAddressRequired())) {
                Functions.showToast(getContext(), getString(R.string.please_enter_email_address));
                return false;
            }

            // The email format is checked whenever email is non-empty, even if it is optional, so
            // an optional but malformed address still blocks Next.
            if (Functions.trim(email).length() > 0) {
                if (!Functions.validateEmail(email)) {
                    Functions.showToast(getContext(), getString(R.string.plz_enter_valid_email));
                    return false;
                }
            }

            /**
             * Checking For Contact Number
             * Here Contact Number is a Required or Optional Field
             * */
            if (Functions.trim(phone).length() == 0
                    && (tyler311Setting != null && tyler311Setting.isPhoneNumberRequired())) {
                Functions.showToast(getContext(), getString(R.string.please_enter_phone_number));
                return false;
            }
            // As with email, a non-empty phone must pass Functions.chkPhoneNumber whether or not
            // it is required.
            if (Functions.trim(phone).length() > 0) {
                if (!Functions.chkPhoneNumber(phone)) {
                    Functions.showToast(getContext(), getString(R.string.plz_enter_correct_phone));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checking If Login Required
     * Checking if Selected Issue Category Login Required or inner issues category login
     * Required
     */
    private boolean isLoginRequired()
    {
        // Returns true if the globally selected category requires login, or if any entry in
        // Constants.mSubcategoryList does; the loop stops at the first match, and an exception
        // there is logged without changing the result.
        boolean isLoginRequired = false;
        if (Constants.selRaiCategory != null
                && Constants.selRaiCategory.getIsLoginRequired())
        {
            isLoginRequired = true;
        }
        try
        {
            if (Constants.mSubcategoryList != null
                    && Constants.mSubcategoryList.size() > 0)
            {
                for (int i = 0; i < Constants.mSubcategoryList.size(); i++)
                {
                    if (Constants.mSubcategoryList.get(i).isLoginRequired())
                    {
                        isLoginRequired = true;
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            Print.printMessage(e);
        }
        return isLoginRequired;
    }
}
