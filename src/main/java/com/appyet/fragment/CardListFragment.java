/*
 * Defines the row type of the card list inside an otherwise plain Fragment.
 */
package com.appyet.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The screen of the card list; its rows are CardItems.
 */
public class CardListFragment extends Fragment {

    public static class CardItem {
        /** Null for the header and footer rows. */
        public Long id;
        public boolean header;
        public String title;
        public String badgeText;
        /**
         * Compared as a whole list by CardDiffCallback, so any change in it rebinds the card.
         */
        public List<String> thumbnails;
    }
}
