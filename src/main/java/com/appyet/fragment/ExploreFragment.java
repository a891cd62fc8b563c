/*
 * Shows the explore rows in a RecyclerView built in code and lets the search row filter them:
 * onCreateView hands the adapter a copy of items, and search builds a filtered list from the full
 * items each time and passes it to adapter.updateItems. Because the full list is kept apart from
 * the adapter's list, clearing the search can bring every row back.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.personal.loans.installment.loan.app.R;

import app.list.HomeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The explore screen: a list of the rows its host hands it, narrowed by the search row.
 */
public class ExploreFragment extends Fragment {

    public static class HomeItem {
        /** "_HEADER", "_GROUP", "_SEARCH", or any other value for a regular item. */
        public String type;
        public String title;
        public String subtitle;
        public String badgeText;
        public boolean selected;
        public ArrayList<String> thumbnails;
    }

    /** All rows, set by the host before the view is created. */
    public List<HomeItem> items = new ArrayList<>();
    public HomeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the app's Application class to be ApplicationContext.
        ApplicationContext context = (ApplicationContext) requireContext().getApplicationContext();
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter refills its own list in place, so it gets a copy of the rows.
        adapter = new HomeListAdapter(context, this, new ArrayList<>(items), R.layout.home_item, false,
                context.themeManager.isDarkTheme());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Shows the rows whose title contains the query, ignoring case, with the header and search
     * rows. A null or empty query shows all rows again.
     */
    public void search(String query) {
        List<HomeItem> shown = new ArrayList<>();
        for (HomeItem item : items) {
            // Header and search rows always stay, so the search box never filters itself away;
            // group rows stay only if their title matches. Both sides are lowercased with
            // Locale.ROOT, so matching does not depend on the device language, and rows with a
            // null title drop out of a non-empty query. Example: "loan" keeps "Home Loans" and
            // "loan rates" and drops "Savings".
            if (TextUtils.isEmpty(query) || "_HEADER".equals(item.type) || "_SEARCH".equals(item.type)
                    || (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                shown.add(item);
            }
        }
        // adapter is set in onCreateView, so search may only be called after the view exists.
        adapter.updateItems(shown);
    }
}
