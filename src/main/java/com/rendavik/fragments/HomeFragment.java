/*
 * Serves as the start screen: three images open the alphabet, conversation and vocabulary screens,
 * and the back key must be pressed twice to close the app. onCreateView calls init to set up the
 * host toolbar and the click listeners, then keeps the three lists from its arguments so onClick
 * can pass each list to the screen it opens. A key listener on the root view counts back presses
 * through the exit field and a delayed Handler post. A marker string is saved in
 * onSaveInstanceState and then read back and logged in onActivityCreated.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.Alphabet;
import com.rendavik.pojo.Conversation;
import com.rendavik.pojo.Vocabulary;
import com.rendavik.util.Utility;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set from the arguments in onCreateView and forwarded unchanged by onClick under the same
     * keys.
     */
    private ArrayList<Alphabet> alphabetArrayList;
    private ArrayList<Vocabulary> vocabularyArrayList;
    private ArrayList<Conversation> conversationArrayList;
    private ImageView image_alphabet,image_conversation,image_vocabulary;
    /**
     * Back-press state: 0 means the next back press only shows the hint, and it rises to 1 or more
     * 500 ms after such a press.
     */
    private int exit = 0;

    /**
     * Holds the handler created by the most recent first back press.
     */
    private Handler handler;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * sectionNumber is not stored; the argument bundle is empty.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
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
        View view= inflater.inflate(R.layout.fragment_home, container, false);

        // init runs before the arguments are read, because it touches only views and the host
        // activity.
        init(view);

        Bundle bundle=getArguments();
        if(bundle!=null) {

            alphabetArrayList=(ArrayList<Alphabet>)bundle.getSerializable("alphabetObjects");
            vocabularyArrayList=(ArrayList<Vocabulary>)bundle.getSerializable("vocabularyObjects");
            // This key uses a lower-case o, and onClick writes the same spelling for
            // ConversationFragment.
            conversationArrayList=(ArrayList<Conversation>)bundle.getSerializable("conversationobjects");
        }

        // The root view must be focusable and hold focus to receive the back key through the key
        // listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the ACTION_DOWN of back is handled, so the matching ACTION_UP does not
                // count as a second press.
                if((event.getAction()==KeyEvent.ACTION_DOWN)&&keyCode==KeyEvent.KEYCODE_BACK)
                {
                    // First press: show the hint and schedule exit to rise after 500 ms. A second
                    // press within those 500 ms still sees 0, so it shows the hint again and
                    // schedules another increment.
                    if(exit==0)
                    {
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                exit++;
                            }
                        }, 500);
                        Utility.t(getActivity(), "Press back again to exit");
                    }
                    else
                    {
                        ((HomeActivity) getActivity()).unbindService();
                        // A later press unbinds the host's service, closes the activity and resets
                        // the counter.
                        getActivity().finish();
                        exit = 0;
                    }
                    // Returning true consumes the back event, so the default back handling does
                    // not run.
                    return true;
                }
                return false;
            }
        } );

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Fixed marker string; after a recreation, onActivityCreated logs it to show that saved
        // state came back.
        savedInstanceState.putString("dataGotFromServer", "dana");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            String check =savedInstanceState.getString("dataGotFromServer");
            Utility.p("dataGotFromServer","dataGotFromServer"+check);
        }
    }
    @Override
    public void onClick(View view)
    {
        // Hides the soft keyboard before any navigation.
        Utility.hideKeyboardFrom(getActivity(),view);

        // The three checks are separate ifs, and a click matches at most one of these ids.
        if (view.getId()==R.id.image_alphabet)
        {
            AlphabetFragment alphabetFragment= new AlphabetFragment();
            Bundle bundle = new Bundle();
            // Logs the list size, so alphabetArrayList must have come from the arguments before
            // this image is tapped.
            Utility.p(" onClick ","alphabetObjects.size ="+alphabetArrayList.size());
            bundle.putSerializable("alphabetObjects",alphabetArrayList);
            Log.e("alphabetObjects","bundle ="+bundle);
            alphabetFragment.setArguments(bundle);
            replaceFragmentFrag(alphabetFragment);

            ((HomeActivity)getActivity()).setToolbarTextView("ALPHABET",14,ContextCompat.getColor(getActivity(), R.color.white_color),R.drawable.alphabet_text_background);
        }
        if (view.getId()==R.id.image_conversation)
        {
            ConversationFragment conversationFragment= new ConversationFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("conversationobjects",conversationArrayList);
            Log.e("alphabetObjects","bundle ="+bundle);
            conversationFragment.setArguments(bundle);
            replaceFragmentFrag(conversationFragment);

            ((HomeActivity)getActivity()).setToolbarTextView("CONVERSATION",14,ContextCompat.getColor(getActivity(), R.color.white_color),R.drawable.levelshape);
        }

        if (view.getId()==R.id.image_vocabulary) {
            VocabularyFragment vocabularyFragment = new VocabularyFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("vocabularyObjects",vocabularyArrayList);
            Log.e("alphabetObjects","bundle ="+bundle);
            vocabularyFragment.setArguments(bundle);
            replaceFragmentFrag(vocabularyFragment);

            ((HomeActivity)getActivity()).setToolbarTextView("VOCABULARY",14,ContextCompat.getColor(getActivity(), R.color.white_color),R.drawable.vocabularytextviewbackground);
        }
    }

    /**
     * Casts the host to HomeActivity to set up the toolbar and bottom navigation, then registers
     * this fragment as the click listener for all three images.
     */
    private void init(View view)
    {
        ((HomeActivity) getActivity()).setTBnBNVisibile();
        ((HomeActivity) getActivity()).homeBottomItems();
        ((HomeActivity)getActivity()).setToolbarTextView("SPEAK KUWAITI",20,ContextCompat.getColor(getActivity(), R.color.black_alpha),R.drawable.next_button_border);

        image_alphabet=view.findViewById(R.id.image_alphabet);
        image_alphabet.setOnClickListener(this);

        image_conversation=view.findViewById(R.id.image_conversation);
        image_conversation.setOnClickListener(this);

        image_vocabulary=view.findViewById(R.id.image_vocabulary);
        image_vocabulary.setOnClickListener(this);

    }

    /**
     * Uses the fragment manager this fragment belongs to, replacing R.id.frame and pushing the
     * change onto the back stack so that pressing back returns to this screen.
     */
    void replaceFragmentFrag(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
