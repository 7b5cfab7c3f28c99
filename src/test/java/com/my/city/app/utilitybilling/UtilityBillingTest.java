package com.my.city.app.utilitybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.utilitybilling.fragment.EnrollAutoPayFragment;
import com.my.city.app.utilitybilling.fragment.UBAccountFragment;
import com.my.city.app.utilitybilling.fragment.UtilityBillingPaymentFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Utility billing opened by a signed-in resident with two accounts, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillingTest extends ServerTestSupport {

    private FragmentActivity activity;
    private UtilityBillingMainFragment billing;

    @Before
    public void signIn() throws Exception {
        Constants.android_DeviceId = "device-ub";
        Utils.city_UDID = CityData.CITY_ID;
        AppPreference preference = AppPreference.getInstance(UILApplication.application);
        preference.setUserLogin(true);
        preference.saveSessionData(new JSONObject().put("session_id", CityData.SESSION_KEY));
    }

    /** Fetches the city's site settings, opens billing and waits until no account is loading. */
    private void openBilling() throws Exception {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setUtilityBillingEnabled(true);
        UILApplication.application.fetchIncodeSiteSettings(cityInfo);
        await(UILApplication.application::getIncodeUtilitySiteSetting);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.content_frame);
        activity.setContentView(frame);
        billing = new UtilityBillingMainFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, billing).commitNow();
        awaitLoaded();
    }

    private void awaitLoaded() throws Exception {
        await(() -> {
            if (billing.getAccounts().isEmpty())
                return null;
            for (Account account : billing.getAccounts())
                if (account.getLoadStatus() == Account.LoadStatus.LOADING)
                    return null;
            return true;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UBAccountFragment accountsScreen() {
        return (UBAccountFragment) billing.getChildFragmentManager().findFragmentById(R.id.mainContentContainer);
    }

    private View view(int id) {
        return accountsScreen().requireView().findViewById(id);
    }

    private View row(int position, int id) {
        RecyclerView list = (RecyclerView) view(R.id.accountsInfoListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Fragment shownScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Both rows and their summed balance; refresh asks the server again; pay all opens both. */
    @Test
    public void accountsBalanceRefreshAndPayAll() throws Exception {
        openBilling();
        assertEquals("100-200-300", text(row(0, R.id.accountName)));
        assertEquals("$91.25", text(row(0, R.id.tv_currentBalanceValue)));
        assertEquals("100-200-400", text(row(1, R.id.accountName)));
        assertEquals("$133.35", text(view(R.id.tv_currentBalanceValue)));
        assertEquals(View.VISIBLE, view(R.id.btn_viewPayment).getVisibility());

        view(R.id.btn_viewPayment).performClick();
        UtilityBillingPaymentFragment payment = (UtilityBillingPaymentFragment) shownScreen();
        assertEquals(2, ((ArrayList<?>) payment.requireArguments().getSerializable("account")).size());
        activity.getSupportFragmentManager().popBackStackImmediate();

        server.getData().accounts.get("100-200-400").detailUnavailable = true;
        accountsScreen().onRefresh();
        await(() -> billing.getAccounts().get(1).getLoadStatus() == Account.LoadStatus.LOADED_FAIL ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view(R.id.tv_currentBalanceValue).getVisibility());
    }

    /** One account's detail fails: its row offers a retry and the total waits for it. */
    @Test
    public void failedDetailIsRetried() throws Exception {
        server.getData().accounts.get("100-200-400").detailUnavailable = true;
        openBilling();
        assertEquals(Account.LoadStatus.LOADED_FAIL, billing.getAccounts().get(1).getLoadStatus());
        assertEquals(View.VISIBLE, row(1, R.id.txt_status).getVisibility());
        assertEquals(View.GONE, row(0, R.id.txt_status).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_viewPayment).getVisibility());

        server.getData().accounts.get("100-200-400").detailUnavailable = false;
        row(1, R.id.txt_status).performClick();
        awaitLoaded();
        assertEquals("$133.35", text(view(R.id.tv_currentBalanceValue)));
        assertEquals(View.VISIBLE, view(R.id.btn_viewPayment).getVisibility());
    }

    /** AutoPay opens for an account with the user's payment methods; enrolling updates its row. */
    @Test
    public void autoPayOpensAndEnrolsAccount() throws Exception {
        openBilling();
        row(1, R.id.autoPayLayout).performClick();
        Fragment screen = await(() -> shownScreen() instanceof EnrollAutoPayFragment ? shownScreen() : null);
        assertEquals("100-200-400", ((Account) screen.requireArguments().getSerializable("account")).getAccountNumber());
        assertEquals(2, ((ArrayList<?>) screen.requireArguments().getSerializable("paymentMethods")).size());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.btn_cancelAutopay).getVisibility());

        ((ListView) screen.requireView().findViewById(R.id.listView)).setItemChecked(1, true);
        screen.requireView().findViewById(R.id.btn_submit).performClick();
        await(() -> billing.getAccounts().get(1).getAutoPayInfo().isEnrolled() ? true : null);
        assertEquals("PM2", billing.getAccounts().get(1).getAutoPayInfo().getPaymentMethodId());
        assertTrue(shownScreen() instanceof UtilityBillingMainFragment);
    }

    /** A city that takes one account per payment shows no pay-all button. */
    @Test
    public void payAllFollowsSiteSetting() throws Exception {
        CityData.City city = server.getData().cities.get(CityData.CITY_ID);
        // The waste site's setting allows online payments, one account at a time.
        city.siteSettings.put("utility", city.siteSettings.get("waste"));
        openBilling();
        assertEquals("$133.35", text(view(R.id.tv_currentBalanceValue)));
        assertEquals(View.GONE, view(R.id.btn_viewPayment).getVisibility());
    }
}
