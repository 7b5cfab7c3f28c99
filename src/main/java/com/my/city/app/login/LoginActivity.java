package com.my.city.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Functions;

import org.json.JSONObject;

import java.util.Date;

/**
 * Insite sign-in screen, started for results 102 (side menu) and 103 (menu item). The city server
 * checks the email and password; on success the session and the user's details are stored (the
 * session also counts as the biometric session), and the result (RESULT_OK) carries back the extras
 * it was started with (key_side_menu_item, key_dashboard_menu, key_open_page_id, broad_cast_action)
 * for MainActivity to reopen the target, with the user's linked utility account as "UB". Unless
 * is_show_continue_as_guest is false, the user may go on as a guest instead (RESULT_CANCELED).
 * Opened from the start, or after the main screen closed (logout), it goes on to a new main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /** When the user last logged out, stamped before the sign-in page opens after a logout. */
    public static Date lastLoggedOutTime;

    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.edt_email);
        password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_signIn).setOnClickListener(v -> signIn());
        View guest = findViewById(R.id.skipButton);
        guest.setVisibility(getIntent().getBooleanExtra("is_show_continue_as_guest", true) ? View.VISIBLE : View.GONE);
        guest.setOnClickListener(v -> {
            AppPreference.getInstance(this).setAppUseAsGuest(true);
            done(RESULT_CANCELED, new Intent());
        });
    }

    /** Hands the result with the start extras to the main screen that asked, or opens a new one with them. */
    private void done(int resultCode, Intent result) {
        result.putExtras(getIntent());
        if (getCallingActivity() == null || MainActivity.instance == null || MainActivity.instance.isFinishing())
            startActivity(new Intent(this, MainActivity.class).putExtras(result));
        else
            setResult(resultCode, result);
        finish();
    }

    private void signIn() {
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        if (mail.length() == 0 || pass.length() == 0) {
            Functions.showToast(this, getString(R.string.both_username_password_required));
            return;
        }
        Connection connection = BaseFragment.cityCall(this);
        connection.addPart("email", mail);
        connection.addPart("password", pass);
        connection.post(APIConstant.getUserLoginAPI(), new Connection.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject user = new JSONObject(result).getJSONObject("response_data");
                    AppPreference preference = AppPreference.getInstance(LoginActivity.this);
                    preference.saveSessionData(new JSONObject().put("session_id", user.remove("session_id")));
                    Intent data = new Intent();
                    if (user.has("ub_account"))
                        data.putExtra("UB", GetAccountUserAPIController.parseUBAccountJson((JSONObject) user.remove("ub_account")));
                    preference.saveUserData(user);
                    preference.setUserLogin(true);
                    preference.setIsBiometricSessionValid(true);
                    done(RESULT_OK, data);
                } catch (Exception e) {
                    Print.log(e);
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                Functions.showToast(LoginActivity.this, getString(R.string.invalid_login));
            }
        });
    }
}
