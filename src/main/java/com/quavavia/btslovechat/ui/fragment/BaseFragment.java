/*
 * Fragment base that builds its view through four subclass hooks, called by onCreateView in a
 * fixed order: create the view, set up components, bind views, then attach listeners.
 */
package com.quavavia.btslovechat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract View getViews(LayoutInflater inflater, ViewGroup container);

    public abstract void initComponents();

    public abstract void setEventViews();

    public abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, container);

        initComponents();
        // initViews gets the view that getViews returned, so it can look up children there.
        initViews(view);
        setEventViews();

        return view;


    }

}
