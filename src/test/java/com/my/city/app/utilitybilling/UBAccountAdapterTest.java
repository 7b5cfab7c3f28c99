/*
 * Binds one UBAccountAdapter row to two accounts in turn and checks what each load status offers.
 * A LOADED_FAIL account hides the payment section, and its status text sends "retry_loading" with
 * the account. A LOADED_SUCCESS account hides the status text, shows its balance of 12.5 as
 * "$12.50", and its pay button sends "pay_now". Both actions arrive through the one interaction
 * listener, told apart by the Bundle's "action" string.
 */
package com.my.city.app.utilitybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.AccountFinancial;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utilitybilling.adapter.UBAccountAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UBAccountAdapterTest {

    @Test
    public void rowOffersWhatItsLoadStatusAllowsAndSendsTheChosenAction() {
        // The two accounts differ in load status, and only the loaded one gets financial data for
        // the balance check.
        Account failed = new Account(), loaded = new Account();
        failed.setLoadStatus(Account.LoadStatus.LOADED_FAIL);
        loaded.setLoadStatus(Account.LoadStatus.LOADED_SUCCESS);
        AccountFinancial financial = new AccountFinancial();
        financial.setBalance(12.5);
        loaded.setAccountFinancial(financial);
        UBAccountAdapter adapter = new UBAccountAdapter(null, new Fragment());
        adapter.setData(new ArrayList<>(Arrays.asList(failed, loaded)));
        // Actions are collected in order, so index 0 is the retry and index 1 is the payment.
        List<Bundle> actions = new ArrayList<>();
        adapter.setInteractionListener((a, data) -> actions.add(data));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // One row is created and reused for both positions, so the second bind must undo the
        // visibility the first one set.
        BaseViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.accPaymentSection).getVisibility());
        row.itemView.findViewById(R.id.txt_status).performClick();
        // The Bundle carries the very account bound at position 0.
        assertSame(failed, actions.get(0).getSerializable("data"));
        assertEquals("retry_loading", actions.get(0).getString("action"));

        // Rebinding the same row to position 1 switches it to the loaded case.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.txt_status).getVisibility());
        // 12.5 is written with a dollar sign and two decimals.
        assertEquals("$12.50", ((TextView) row.itemView.findViewById(R.id.tv_currentBalanceValue)).getText().toString());
        row.itemView.findViewById(R.id.btn_pay).performClick();
        assertEquals("pay_now", actions.get(1).getString("action"));
    }
}
