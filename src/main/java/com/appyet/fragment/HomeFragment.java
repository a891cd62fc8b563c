/*
 * Defines the home row type inside an otherwise plain Fragment; its rows are compared by
 * HomeDiffCallback and, unlike explore rows, carry no subtitle.
 */
package com.appyet.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The home screen; its rows are HomeItems.
 */
public class HomeFragment extends Fragment {

    public static class HomeItem {
        /** "_HEADER", "_GROUP", "_SEARCH", or any other value for a regular item. */
        public String type;
        public String title;
        public String badgeText;
        public boolean selected;
        public List<String> thumbnails;
    }
}
