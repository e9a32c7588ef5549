/*
 * Shows a static page inflated from fragment_snabook; it reads no arguments and loads no data, and
 * init is empty, so it only keeps its view and host context.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavan.R;

public class NoMenuFoundFragment extends Fragment {
    Context context;
    View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_snabook, container, false);
        context = getActivity();
        init();
        return view;
    }



    private void init(){
    }





}
