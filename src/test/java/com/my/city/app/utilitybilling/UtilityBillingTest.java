/*
 * End-to-end Robolectric tests of utility billing for a signed-in resident, run against the test
 * server from ServerTestSupport, whose data each test may edit before or after opening billing.
 * signIn saves the user and session before every test. openBilling then launches the app, taps the
 * dashboard's billing tile, and waits until every account has finished loading. Helpers find the
 * accounts screen inside the billing fragment and lay out its list so that rows exist to inspect.
 * Each test checks row balances, the summed total, payment, AutoPay, retry, refresh or service
 * requests, waiting through the helper's await for asynchronous server results.
 */
package com.my.city.app.utilitybilling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.HomeFragment;
import com.my.city.app.LaunchTest;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.fragment.EnrollAutoPayFragment;
import com.my.city.app.utilitybilling.fragment.UBServiceRequestSelectionFragment;
import com.my.city.app.utilitybilling.fragment.UBAccountFragment;
import com.my.city.app.utilitybilling.fragment.UtilityBillingPaymentFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.UILApplication;
import com.my.city.stub.CityData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Utility billing opened by a signed-in resident with two accounts, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillingTest extends ServerTestSupport {

    /**
     * Both fields are set only by openBilling, so each test calls it before touching them.
     */
    private FragmentActivity activity;
    private UtilityBillingMainFragment billing;

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so the app starts already signed in.
        AppPreference preference = AppPreference.getInstance(UILApplication.application);
        // the city's login type ("0") counts a user with saved details; the server knows the user by the session
        preference.saveUserInfoForDefaultLoginType("Jane", "Resident", "resident@riverton.example", "(555) 010-0199");
        // The session key is the one CityData uses for the resident.
        preference.saveSessionData(new JSONObject().put("session_id", CityData.SESSION_KEY));
        preference.setUserLogin(true);
    }

    /**
     * Starts the app from the launcher, taps the billing tile on the main screen's dashboard and
     * waits until no account is loading.
     */
    private void openBilling() throws Exception {
        // The splash activity is launched first, and the Intent it starts is then used to build
        // the main activity.
        Activity splash = LaunchTest.launch();
        Intent next = LaunchTest.await(() -> shadowOf(splash).getNextStartedActivity());
        // setup() drives the activity through create, start and resume so that its fragments
        // attach.
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the main screen fetches the city's site settings at its start
        LaunchTest.await(UILApplication.application::getIncodeUtilitySiteSetting);
        // tapped again when the main screen's start-up refresh put a new home screen in first
        for (int attempt = 0; attempt < 3 && !(shownScreen() instanceof UtilityBillingMainFragment); attempt++) {
            // Each attempt waits for the home screen's list, because a refreshed home screen may
            // have replaced the one tapped earlier; three attempts bound the loop.
            RecyclerView tiles = LaunchTest.await(() -> shownScreen() instanceof HomeFragment
                    ? (RecyclerView) activity.findViewById(R.id.arcRecyclerView) : null);
            // The RecyclerView creates tile views only once it is measured and laid out, so
            // without this step the tile search finds nothing.
            tiles.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            tiles.layout(0, 0, 720, 1280);
            tile(tiles, "Utility Billing").performClick();
        }
        // The cast fails if three taps never opened billing.
        billing = (UtilityBillingMainFragment) shownScreen();
        awaitLoaded();
    }

    /** The clickable view that holds the text. */
    private static View tile(View view, String text) {
        // Searches depth first for a TextView with exactly this text. Once found, the result
        // climbs through each ancestor frame until it reaches one with a click listener, ending at
        // the view first passed in if none has one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found.hasOnClickListeners() ? found : view;
        }
        // Null lets the parent frame go on to its next child.
        return null;
    }

    private void awaitLoaded() throws Exception {
        // Returning null means keep waiting. An empty account list is treated as not loaded yet,
        // so a screen that has not fetched its accounts cannot pass as done.
        await(() -> {
            if (billing.getAccounts().isEmpty())
                return null;
            for (Account account : billing.getAccounts())
                if (account.getLoadStatus() == Account.LoadStatus.LOADING)
                    return null;
            return true;
        });
        // Idling runs UI updates posted after the last load, before assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UBAccountFragment accountsScreen() {
        // The accounts screen is a child of the billing fragment, not of the activity.
        return (UBAccountFragment) billing.getChildFragmentManager().findFragmentById(R.id.mainContentContainer);
    }

    private View view(int id) {
        return accountsScreen().requireView().findViewById(id);
    }

    private View row(int position, int id) {
        // A fresh layout at 1080 by 1920 binds holders for the current data. Only positions that
        // fit in that height have a holder to return.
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
        // Idling first commits pending fragment transactions, so the lookup sees the screen just
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Both rows and their summed balance; refresh asks the server again; pay all opens both. */
    @Test
    public void accountsBalanceRefreshAndPayAll() throws Exception {
        openBilling();
        // The total $133.35 is row 0's $91.25 plus row 1's $42.10.
        assertEquals("100-200-300", text(row(0, R.id.accountName)));
        assertEquals("$91.25", text(row(0, R.id.tv_currentBalanceValue)));
        assertEquals("100-200-400", text(row(1, R.id.accountName)));
        assertEquals("$133.35", text(view(R.id.tv_currentBalanceValue)));
        assertEquals(View.VISIBLE, view(R.id.btn_viewPayment).getVisibility());

        view(R.id.btn_viewPayment).performClick();
        // Pay all passes both accounts to the payment screen under "account".
        Fragment payment = await(() -> shownScreen() instanceof UtilityBillingPaymentFragment ? shownScreen() : null);
        assertEquals(2, ((ArrayList<?>) payment.requireArguments().getSerializable("account")).size());
        // Returns to billing so the refresh below runs on the accounts screen.
        activity.getSupportFragmentManager().popBackStackImmediate();

        server.getData().accounts.get("100-200-400").detailUnavailable = true;
        // Calling onRefresh directly re-requests every account, and now the second one's detail
        // fails.
        accountsScreen().onRefresh();
        await(() -> billing.getAccounts().get(1).getLoadStatus() == Account.LoadStatus.LOADED_FAIL ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        // With one account failed, the total is hidden as INVISIBLE rather than shown as a partial
        // sum.
        assertEquals(View.INVISIBLE, view(R.id.tv_currentBalanceValue).getVisibility());
    }

    /** One account's detail fails: its row offers a retry and the total waits for it. */
    @Test
    public void failedDetailIsRetried() throws Exception {
        // The failure is set before opening, so the first load of 100-200-400 fails.
        server.getData().accounts.get("100-200-400").detailUnavailable = true;
        openBilling();
        assertEquals(Account.LoadStatus.LOADED_FAIL, billing.getAccounts().get(1).getLoadStatus());
        assertEquals(View.VISIBLE, row(1, R.id.txt_status).getVisibility());
        assertEquals(View.GONE, row(0, R.id.txt_status).getVisibility());
        // Pay all stays GONE while an account has not loaded.
        assertEquals(View.GONE, view(R.id.btn_viewPayment).getVisibility());

        server.getData().accounts.get("100-200-400").detailUnavailable = false;
        // The row's status text is the retry action, and the server now answers it.
        row(1, R.id.txt_status).performClick();
        awaitLoaded();
        // After the retry, the total returns to $91.25 plus $42.10.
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
        // The user's two payment methods are passed along, and a not-yet-enrolled account shows no
        // cancel button.
        assertEquals(2, ((ArrayList<?>) screen.requireArguments().getSerializable("paymentMethods")).size());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.btn_cancelAutopay).getVisibility());

        ((ListView) screen.requireView().findViewById(R.id.listView)).setItemChecked(1, true);
        screen.requireView().findViewById(R.id.btn_submit).performClick();
        // Choosing the second method and submitting enrols the account with "PM2", and the app
        // returns to billing.
        await(() -> billing.getAccounts().get(1).getAutoPayInfo().isEnrolled() ? true : null);
        assertEquals("PM2", billing.getAccounts().get(1).getAutoPayInfo().getPaymentMethodId());
        assertTrue(shownScreen() instanceof UtilityBillingMainFragment);
    }

    /** Pay on a row: refused with no payment method chosen; paid with one, the balances come anew from the server. */
    @Test
    public void payOneAccountWithAPaymentMethod() throws Exception {
        openBilling();
        row(0, R.id.btn_pay).performClick();
        Fragment payment = await(() -> shownScreen() instanceof UtilityBillingPaymentFragment ? shownScreen() : null);
        // The title shows the single account's due amount.
        assertEquals("Total $91.25", text(payment.requireView().findViewById(R.id.txt_title)));
        ListView methods = payment.requireView().findViewById(R.id.listView);
        assertEquals("Checking 6789", methods.getAdapter().getItem(1));

        payment.requireView().findViewById(R.id.btn_pay).performClick();
        // Paying without a checked method only shows a toast and stays on the payment screen.
        assertEquals("Select a payment method", ShadowToast.getTextOfLatestToast());
        assertTrue(shownScreen() instanceof UtilityBillingPaymentFragment);

        methods.setItemChecked(1, true);
        payment.requireView().findViewById(R.id.btn_pay).performClick();
        // Success is awaited as billing being shown again with a total of $42.10, which is the
        // other account alone once row 0 is paid to $0.00.
        await(() -> shownScreen() instanceof UtilityBillingMainFragment
                && "$42.10".equals(text(view(R.id.tv_currentBalanceValue))) ? true : null);
        assertEquals("$0.00", text(row(0, R.id.tv_currentBalanceValue)));
    }

    /**
     * Pay all starts each account at what is due: nothing for one paid up or in credit. With no
     * amount the page refuses; typed amounts, one on the credit account, are paid and the total follows.
     */
    @Test
    public void payAllPaysWhatIsDue() throws Exception {
        CityData data = server.getData();
        // A -91.25 payment brings 100-200-300 to zero, the paid-up case.
        data.accounts.get("100-200-300").transactions.add(new CityData.Transaction("T4", "Payment", -91.25, "2025-12-10T00:00:00"));
        CityData.UtilityAccount trash = data.accounts.get("400-500-600");
        // Assigning 400-500-600 to the resident adds a third account; its -45.00 payment leaves
        // -$15.00, the credit case.
        trash.user = CityData.RESIDENT;
        trash.transactions.add(new CityData.Transaction("T10", "Payment", -45.00, "2025-12-10T00:00:00"));
        openBilling();
        view(R.id.btn_viewPayment).performClick();
        ViewGroup page = (ViewGroup) await(() -> shownScreen() instanceof UtilityBillingPaymentFragment ? shownScreen() : null).requireView();
        // The page alternates a label and an amount field per account, so the fields sit at
        // children 1, 3 and 5.
        EditText paidUp = (EditText) page.getChildAt(1), due = (EditText) page.getChildAt(3), credit = (EditText) page.getChildAt(5);
        assertEquals("400-500-600   -$15.00", text(page.getChildAt(4)));
        // Only the account that owes starts with an amount; the paid-up and credit fields start
        // empty.
        assertEquals("|42.10|", paidUp.getText() + "|" + due.getText() + "|" + credit.getText());
        assertEquals("Total $42.10", text(page.findViewById(R.id.txt_title)));

        ((ListView) page.findViewById(R.id.listView)).setItemChecked(0, true);
        // An emptied field with a method checked is refused with a toast.
        due.setText("");
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("Enter an amount to pay", ShadowToast.getTextOfLatestToast());
        due.setText("42.10");
        credit.setText("5");
        // The total follows the typed amounts: 42.10 + 5 = 47.10.
        assertEquals("Total $47.10", text(page.findViewById(R.id.txt_title)));
        page.findViewById(R.id.btn_pay).performClick();
        await(() -> shownScreen() instanceof UtilityBillingMainFragment
                && "-$20.00".equals(text(view(R.id.tv_currentBalanceValue))) ? true : null);
        assertEquals("$0.00", text(row(1, R.id.tv_currentBalanceValue)));
        // The credit account goes from -$15.00 to -$20.00 after the extra 5, and the total is 0 +
        // 0 - 20.00.
        assertEquals("-$20.00", text(row(2, R.id.tv_currentBalanceValue)));
    }

    /** The row's actions differ from the screen's background; "More" sends a tapped request for its account. */
    @Test
    public void rowActionsShowAndServiceRequestIsSent() throws Exception {
        openBilling();
        ImageView background = activity.findViewById(R.id.main_iv);
        // The background's colour is read so that each row action's text colour can be compared
        // with it.
        int backgroundColour = ((GradientDrawable) background.getDrawable()).getColor().getDefaultColor();
        for (int id : new int[]{R.id.btn_viewPayment, R.id.autoPayLayout, R.id.arrow})
            assertNotEquals(backgroundColour, ((TextView) row(1, id)).getCurrentTextColor());

        row(1, R.id.arrow).performClick();
        Fragment screen = await(() -> shownScreen() instanceof UBServiceRequestSelectionFragment ? shownScreen() : null);
        assertEquals("Service requests: 100-200-400", text(screen.requireView().findViewById(R.id.txt_title)));
        ListView requests = screen.requireView().findViewById(R.id.listView);
        // Taps the third request in the list; the server records it with the account number, as
        // checked below.
        requests.performItemClick(null, 2, 2);
        // The toast comes from an asynchronous reply, so it is awaited.
        assertEquals("Your request was received.", await(ShadowToast::getTextOfLatestToast));
        assertArrayEquals(new String[]{"100-200-400", "service_level"}, server.getData().serviceRequests.get(0));
    }

    /** Changing an enrolled account's method tells the accounts screen, whose account holds the new method. */
    @Test
    public void autoPayChangeIsTold() throws Exception {
        openBilling();
        AtomicReference<Intent> told = new AtomicReference<>();
        // Listens on the local broadcast action the AutoPay screen sends after a change.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.set(intent);
            }
        }, new IntentFilter("action_update_autopayinfo"));
        row(0, R.id.autoPayLayout).performClick();
        Fragment screen = await(() -> shownScreen() instanceof EnrollAutoPayFragment ? shownScreen() : null);
        ((ListView) screen.requireView().findViewById(R.id.listView)).setItemChecked(1, true);
        screen.requireView().findViewById(R.id.btn_submit).performClick();
        // -1 would mean the Intent had no position; 0 is the row that was changed.
        assertEquals(0, await(told).getIntExtra("position", -1));
        assertEquals("PM2", billing.getAccounts().get(0).getAutoPayInfo().getPaymentMethodId());
    }

    /** A city that takes one account per payment shows no pay-all button. */
    @Test
    public void payAllFollowsSiteSetting() throws Exception {
        CityData.City city = server.getData().cities.get(CityData.CITY_ID);
        // The waste site's setting allows online payments, one account at a time.
        city.siteSettings.put("utility", city.siteSettings.get("waste"));
        openBilling();
        assertEquals("$133.35", text(view(R.id.tv_currentBalanceValue)));
        // The total still shows; only pay all is hidden.
        assertEquals(View.GONE, view(R.id.btn_viewPayment).getVisibility());
    }
}
