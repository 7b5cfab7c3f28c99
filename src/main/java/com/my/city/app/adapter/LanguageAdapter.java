package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.beans.LanguageInfo;
import com.my.city.app.languagesetting.LanguageSettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Language rows; tapping one highlights it and clears the rest.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    // creating a variable for list of languages
    private List<LanguageInfo> languageRVModalArrayList;

    /**
     * Keeps every inflated row, so the highlight loop covers views that have been recycled or
     * moved off screen too.
     */
    List<View> itemViewList = new ArrayList<>();

    /** Position of the tapped language, highlighted again whenever a row is bound to it. */
    int selectedPosition = -1;

    Fragment frg;

    // creating a constructor for our variables.
    public LanguageAdapter(List<LanguageInfo> languageRVModalArrayList, Context context, Fragment frg) {
        this.languageRVModalArrayList = languageRVModalArrayList;
        this.frg = frg;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // on below line we are inflating our layout
        // file for our recycler view items.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item , parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        itemViewList.add(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                for (View item : itemViewList) {


                    // The tapped row is the clicked view itself; getAdapterPosition is an index
                    // into the language list only, since views are reused across positions.
                    if (v == item) {
                        item.setBackgroundResource(R.color.light_grey);
                        selectedPosition = myViewHolder.getAdapterPosition();

                        ((LanguageSettingFragment) frg).performSelectionLanguageClick(languageRVModalArrayList.get
                                (myViewHolder.getAdapterPosition()).getLanguageCode(), languageRVModalArrayList.get
                                (myViewHolder.getAdapterPosition()).getLanguageName(), languageRVModalArrayList.get
                                (myViewHolder.getAdapterPosition()).getTranslatePopupMessageMain());

                    } else {
                        item.setBackgroundResource(R.color.transparent);
                    }
                }



            }
        });

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // on below line we are setting data to our text view.
        holder.lngTV.setText(languageRVModalArrayList.get(position).getLanguageName());
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.light_grey : R.color.transparent);
    }

    @Override
    public int getItemCount() {
        // in this method we are returning
        // the size of our array list.
        return languageRVModalArrayList.size();
    }

    // creating a class for view holder.
    public class ViewHolder extends RecyclerView.ViewHolder {

        // on below line we are creating variables
        // for our items for recycler view.
        private TextView lngTV;
        private LinearLayout ll_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // on below line we are initializing our
            // items of recycler view with their ids.
            lngTV = (TextView) itemView.findViewById(R.id.tv_language);
            // ll_item is looked up here but not used.
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

        }
    }
}
