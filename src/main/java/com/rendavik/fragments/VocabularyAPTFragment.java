/*
 * Lists one vocabulary section's words in a single-column recycler and opens the chosen word in
 * VocabularySelectedSectionFragment. onCreateView takes the word list and heading from its
 * arguments, shows the heading and a word count, and attaches an AnimalAdapter that reports taps
 * through onClickCallback. The callback passes the same list, the heading and the tapped position
 * on to the next fragment and pushes it onto the back stack.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.AnimalAdapter;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.pojo.APT;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.Utility;

import java.util.ArrayList;

public class VocabularyAPTFragment extends Fragment {
    RecyclerView animals_recyclerview;
    /**
     * Reset to an empty list on each onCreateView, then replaced by the list from the arguments;
     * the click callback indexes into it by adapter position.
     */
    ArrayList<APT> APTArrayList;
    String SectionHeading;
    Button vocabulary_page_Two;
    TextView tv_SectionHeading, tv_count_elements;

    public static VocabularyAPTFragment newInstance(String param1, String param2) {
        VocabularyAPTFragment fragment = new VocabularyAPTFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public VocabularyAPTFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        APTArrayList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_vocabulary_animals, container, false);
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        ((HomeActivity) getActivity()).setToolbarTextView("VOCABULARY", 14, ContextCompat.getColor(getActivity(), R.color.white_color), R.drawable.vocabularytextviewbackground);
        tv_SectionHeading = view.findViewById(R.id.tv_SectionHeading);
        tv_count_elements = view.findViewById(R.id.tv_count_elements);
        animals_recyclerview = view.findViewById(R.id.animals_recyclerview);
        Bundle bundle = this.getArguments();
        // Without arguments, the heading and count stay as laid out and no adapter is attached, so
        // nothing is listed.
        if (bundle != null) {
            APTArrayList = (ArrayList<APT>) bundle.getSerializable("APTObjects");
            SectionHeading = bundle.getString("SectionHeading");
            tv_SectionHeading.setText(SectionHeading);
            // For example, a list of 12 entries shows 12 WORDS TOTAL.
            String elementsCount = APTArrayList.size() + " WORDS TOTAL";
            tv_count_elements.setText(elementsCount);
            // A grid with one span lays the items out in a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            animals_recyclerview.setLayoutManager(layoutManager);

            AnimalAdapter animalAdapter = new AnimalAdapter(getActivity(), APTArrayList, SectionHeading, onClickCallback);
            animals_recyclerview.setAdapter(animalAdapter);
        }

        return view;
    }

    /**
     * Created with the fragment, before any view exists, and handed to the adapter built in
     * onCreateView; it reads APTArrayList as it stands at tap time.
     */
    OnClickListener.OnClickCallback onClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(int position) {
            Utility.p("APTArrayList", "LockStatus" + APTArrayList.get(position).getLockStatus());
            Utility.p("APTArrayList", "position" + position);

            // Lock status 1 and lock status 0 both open the section screen at this position; any
            // other value ignores the tap.
            if (APTArrayList.get(position).getLockStatus() == 1) {
                replaceFragmentWithData(position, new VocabularySelectedSectionFragment());
            } else if (APTArrayList.get(position).getLockStatus() == 0) {
                replaceFragmentWithData(position, new VocabularySelectedSectionFragment());
            }
        }

        @Override
        public void onClick(int position, StorePurchaseDetails collection) {

        }
    };

    /**
     * Forwards the section under the same keys this fragment reads, SectionHeading and APTObjects,
     * plus the tapped index under position. It adds the transaction to the back stack, so back
     * returns to this list.
     */
    private void replaceFragmentWithData(int position, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("SectionHeading", SectionHeading);
        bundle.putInt("position", position);
        bundle.putSerializable("APTObjects", APTArrayList);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same replace and back-stack push as replaceFragmentWithData, but no arguments are set on the
     * fragment.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
