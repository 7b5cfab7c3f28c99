/*
 * Shows a dialog listing four fixed time ranges, "All", "Today", "Past" and "Future", and reports
 * which one the user taps. onCreate builds the label list, and onViewCreated wires the views and
 * then the list adapter. A row tap dismisses the dialog, calls the registered listener with the
 * label's index in the full list, and writes the label into a TextView supplied by the host. The
 * host must call setOnItemSelectedListener and setTextViewRefAndLastPosition before a row is
 * tapped, because the click handler uses both.
 */
package com.my.city.app.requestpatrol;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.my.city.app.R;
import com.my.city.app.adapter.IssueSpinnerAdapter;
import com.my.city.app.utils.Constants;

import java.util.ArrayList;

public class TypesDialogFragment extends DialogFragment implements View.OnClickListener {

    private View cancelbtn;
    private EditText edt_search;
    private ListView mListView;
    private IssueSpinnerAdapter typesAdapter = null;
    /**
     * Full, unfiltered label list; an index into it is what the listener receives as the position.
     */
    private ArrayList<String> types = new ArrayList<>();
    /**
     * TextView that shows the chosen label after a tap; the host supplies it.
     */
    private TextView viewRef;
    private int lastPosition;
    private RelativeLayout toolbarView;
    private OnItemSelectedListener onItemSelectedListener = null;

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list keeps exactly four labels, at indices 0 to 3, each time onCreate runs.
        types = new ArrayList<>();
        types.add("All");
        types.add("Today");
        types.add("Past");
        types.add("Future");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog's window hosts this view.
        return inflater.inflate(R.layout.dialog_lyt_state_plate, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI has to come first because initAdapter uses the mListView that initUI looks up.
        initUI(view);
        initAdapter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, and the dialog gets its
        // content only after this method returns, so the title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initAdapter() {
        // Built once per fragment instance and reused if the view is recreated.
        if (typesAdapter == null) {
            typesAdapter = new IssueSpinnerAdapter(getActivity(), this, types);
        }
        mListView.setAdapter(typesAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    dismiss();
                    String type = null;
                    // Label at the clicked position of the adapter, which may be a filtered
                    // subset.
                    type = typesAdapter.getItem(position);
                    int pos = 0;
                    // The adapter may be filtered, so its position can differ from the position in
                    // the full list; the label is matched back to its index in types. If
                    // nothing matches, pos stays 0.
                    for(int i=0;i<types.size();i++) {
                        if (types.get(i).equalsIgnoreCase(type)) {
                            pos = i;
                            break;
                        }
                    }
                    // Example: if filtering left only "Past", the clicked position is 0 but pos is
                    // 2, so the listener gets 2 and "Past".
                    onItemSelectedListener.onItemSelected(pos, type);
                    viewRef.setText(typesAdapter.getItem(position));
                } catch (Exception e) {
                }
            }
        });
    }

    private void initUI(View view) {
        try {
            mListView = view.findViewById(R.id.listView);

            cancelbtn = view.findViewById(R.id.cancelbtn);
            // Taps on the cancel button go to onClick.
            cancelbtn.setOnClickListener(this);
            toolbarView = view.findViewById(R.id.toolbar);
            toolbarView.setBackgroundColor(Constants.topBar_Color);
            view.findViewById(R.id.searchBox).setVisibility(View.GONE);
            edt_search = view.findViewById(R.id.edt_search);
            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Filtering narrows the adapter's items, which is why item clicks map
                    // positions back through types.
                    typesAdapter.getFilter().filter(editable);
                }
            });

            TextView title = view.findViewById(R.id.titleTxt);
            title.setText("When?");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Only a view with the cancel id dismisses the dialog.
        if (view.getId() == R.id.cancelbtn) {
            dismiss();
        }
    }

    /**
     * Stores the TextView that receives the chosen label, along with a position value from the
     * host.
     */
    public void setTextViewRefAndLastPosition(TextView textView, int lastPosition) {
        viewRef = textView;
        this.lastPosition = lastPosition;
    }

    /**
     * Callback for the host; onItemSelected gets the index in types and the label.
     */
    public interface OnItemSelectedListener {

        void onItemSelected(int position, Object item);

        void onNothingSelected();
    }
}
