/*
 * Builds, binds and handles clicks for one account row of UBAccountAdapter. getInstance inflates
 * the layout and attaches the activity, fragment, adapter and view type to the holder. The
 * constructor looks up the views once and registers the holder as the click listener for five of
 * them. onBindViewHolder keeps the bound Account and switches between the loading, failed and
 * loaded views. onClick turns the clicked view's id into an action name and sends the kept Account
 * with it.
 */
package com.my.city.app.utilitybilling.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.beans.Account;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utils.CustomTextView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Row of a utility-billing account: its number, and by its load status a spinner, the balance
 * with its actions (pay now, autopay, the bill PDF, more) or a retry. Each action goes to the
 * adapter's InteractionListener as {"data": account, "action": name, "index": row}.
 */
public class UBAccountViewHolder extends BaseViewHolder<Account> implements View.OnClickListener {

    private final CustomTextView accountName;
    private final CustomTextView balance;
    private final View progress;
    private final View actions;
    private final View retry;
    private final View openPdf;
    /**
     * The Account from the latest onBindViewHolder; onClick sends this one, which changes each
     * time the holder is recycled for another row.
     */
    private Account data;

    public UBAccountViewHolder(@NonNull View itemView) {
        super(itemView);
        accountName = itemView.findViewById(R.id.accountName);
        balance = itemView.findViewById(R.id.tv_currentBalanceValue);
        progress = itemView.findViewById(R.id.accountDetailProgressBar);
        actions = itemView.findViewById(R.id.accPaymentSection);
        retry = itemView.findViewById(R.id.txt_status);
        openPdf = itemView.findViewById(R.id.btn_viewPayment);
        // All five views share this one listener and onClick tells them apart by id. Each id must
        // exist in the layout, because findViewById's result is used without a null check.
        for (int id : new int[]{R.id.btn_pay, R.id.autoPayLayout, R.id.btn_viewPayment, R.id.arrow, R.id.txt_status}) {
            itemView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, Account data) {
        this.data = data;
        accountName.setText(data.getAccountNumber());
        Account.LoadStatus status = data.getLoadStatus();
        // loaded needs both a LOADED_SUCCESS status and financial data. A success without
        // financial data therefore shows no spinner, no retry and no actions, and leaves the
        // balance blank.
        boolean loaded = status == Account.LoadStatus.LOADED_SUCCESS && data.getAccountFinancial() != null;
        progress.setVisibility(status == Account.LoadStatus.LOADING ? View.VISIBLE : View.GONE);
        retry.setVisibility(status == Account.LoadStatus.LOADED_FAIL ? View.VISIBLE : View.GONE);
        actions.setVisibility(loaded ? View.VISIBLE : View.GONE);
        // Formats the balance as US currency, so 1234.5 shows as $1,234.50. The text is cleared in
        // every other case, so a recycled row never keeps the previous account's balance.
        balance.setText(loaded ? NumberFormat.getCurrencyInstance(Locale.US)
                .format(data.getAccountFinancial().getBalance()) : "");
        // TextUtils.isEmpty treats null and "" alike, so the PDF button is hidden in both cases.
        openPdf.setVisibility(TextUtils.isEmpty(data.getPdfInfo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row itself. The holder is
     * wired to its activity, fragment and adapter before it is returned.
     */
    public static UBAccountViewHolder getInstance(ViewGroup parent, int viewType, FragmentActivity activity,
                                                  Fragment fragment, RecyclerView.Adapter<BaseViewHolder> viewAdapter) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lyt_user_account_info_view_holder, parent, false);
        UBAccountViewHolder viewHolder = new UBAccountViewHolder(itemView);
        viewHolder.setActivity(activity);
        viewHolder.setFragment(fragment);
        viewHolder.setViewAdapter(viewAdapter);
        viewHolder.setViewType(viewType);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        ViewAdapter.InteractionListener listener = getInteractionListener();
        // Without a listener, clicks are silently ignored.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // R.id.arrow and any other unmatched id fall through to "more_action".
        String action = id == R.id.btn_pay ? "pay_now"
                : id == R.id.autoPayLayout ? "open_autopay"
                : id == R.id.btn_viewPayment ? "open_pdf"
                : id == R.id.txt_status ? "retry_loading"
                : "more_action";
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("action", action);
        // getAdapterPosition is the row's current place in the adapter. It can be
        // RecyclerView.NO_POSITION (-1) while the layout is being updated.
        args.putInt("index", getAdapterPosition());
        listener.onInteraction((ViewAdapter) getViewAdapter(), args);
    }
}
