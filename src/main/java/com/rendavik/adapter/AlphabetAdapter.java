/*
 * Shows one RecyclerView row per Alphabet with its master alphabet name, and opens
 * AlphabetDetailFragment when a row is tapped. The tap replaces the content of the view with id
 * frame in the hosting activity, passing the row position, that entry's sub-alphabets and the
 * whole alphabet list as serializable arguments, with a custom animation and a back-stack entry so
 * back returns to the list.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.fragments.AlphabetDetailFragment;
import com.rendavik.pojo.Alphabet;
import com.rendavik.pojo.SubAlphabet;

import java.util.ArrayList;

public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHoldar> {
    ArrayList<Alphabet> alphabetArrayList;
    /**
     * Overwritten on every bind with the bound row's sub-alphabets, so it holds only the most
     * recently bound row; the click handler reads the list again from alphabetArrayList.
     */
    ArrayList<SubAlphabet> subAlphabetObjects;
    Context context;

    boolean flag = false;

    public AlphabetAdapter(Context context, ArrayList<Alphabet> alphabetObjects) {
        this.context = context;
        this.alphabetArrayList = alphabetObjects;


    }

    @NonNull
    @Override
    public AlphabetViewHoldar onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabetlistitem, parent, false);
        AlphabetViewHoldar holdar = new AlphabetViewHoldar(view);

        return holdar;
    }

    @Override
    public void onBindViewHolder(@NonNull AlphabetViewHoldar holder, final int position) {

        subAlphabetObjects = new ArrayList<>();
        holder.tv_alpha1.setText((alphabetArrayList.get(position)).getMaster().getAlphabetName());
        subAlphabetObjects = alphabetArrayList.get(position).getSubAlphabets();

        // Gives each row's image a transition name unique to its position, e.g. transition3 for
        // position 3.
        holder.img_alphabet.setTransitionName("transition" + position);
        flag = true;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the view's context assumes the list sits directly in an
                // AppCompatActivity; any other context type would throw ClassCastException here.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                AlphabetDetailFragment alphabetDetailFragment = new AlphabetDetailFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                // The detail fragment receives both the tapped entry's sub-alphabets and the full
                // list with the position, so it can find the entry by index as well.
                args.putSerializable("subAlphabetObjects", alphabetArrayList.get(position).getSubAlphabets());
                args.putSerializable("AlphabetObjects", alphabetArrayList);
                Log.e("Subbbbbbbbbbbbbbbbb", "bundle =" + args);
                alphabetDetailFragment.setArguments(args);

                fragmentTransaction.setCustomAnimations(R.anim.wave, R.anim.wave);
                fragmentTransaction.replace(R.id.frame, alphabetDetailFragment);
                // The back-stack entry lets the back key pop the detail fragment and bring the
                // list back.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return alphabetArrayList.size();
    }

    class AlphabetViewHoldar extends RecyclerView.ViewHolder {
        public TextView tv_alpha1;
        public ImageView img_alphabet;


        public AlphabetViewHoldar(@NonNull View itemView) {
            super(itemView);
            tv_alpha1 = itemView.findViewById(R.id.tv_alpha1);
            img_alphabet = itemView.findViewById(R.id.img_alphabet);

        }
    }
}
