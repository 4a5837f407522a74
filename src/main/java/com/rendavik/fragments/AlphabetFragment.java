/*
 * Shows a two-column grid of alphabet entries passed in through the fragment's arguments, and
 * restyles the host activity's toolbar and bottom navigation while it is shown. onCreateView sets
 * the toolbar to the alphabet title and onDestroy puts back the home title and colours, so the
 * host must be a HomeActivity.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.AlphabetAdapter;
import com.rendavik.pojo.Alphabet;

import java.util.ArrayList;

public class AlphabetFragment extends Fragment {

    ArrayList<Alphabet> alphabetArrayList;
    private RecyclerView alphabet_recyclerView;

    /**
     * Both parameters are ignored and the returned fragment carries an empty bundle, so callers
     * that want a filled grid must put the list under alphabetObjects themselves.
     */
    public static AlphabetFragment newInstance(String param1, String param2) {
        AlphabetFragment fragment = new AlphabetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alphabet, container, false);
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        ((HomeActivity) getActivity()).setToolbarTextView("ALPHABET", 14, ContextCompat.getColor(getActivity(), R.color.white_color), R.drawable.alphabet_text_background);

        alphabet_recyclerView = rootView.findViewById(R.id.alphabet_recyclerView);

        // The list is read under the key alphabetObjects. Without arguments the grid gets no
        // layout manager or adapter. An empty bundle yields a null list, which is handed to the
        // adapter as is.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            alphabetArrayList = (ArrayList<Alphabet>) bundle.getSerializable("alphabetObjects");
            Log.e("alphabetObjects", "bundle =" + alphabetArrayList);
            // Span count 2 fills rows left to right, so entries 0 and 1 share the first row and
            // entry 2 starts the second.
            GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 2);
            alphabet_recyclerView.setLayoutManager(mLayoutManager2);
            AlphabetAdapter alphabetAdapter = new AlphabetAdapter(getActivity(), alphabetArrayList);
            alphabet_recyclerView.setAdapter(alphabetAdapter);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha), R.drawable.next_button_border);

    }


}
