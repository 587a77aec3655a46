/*
 * Shows one centered TextView whose text is taken from the CONTENT argument.
 */
package com.solriza.sdey.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {
    public static final String CONTENT = "content";

    private TextView mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        // setArguments must be called before the view is created, or getArguments() returns null
        // and this line throws.
        String text = getArguments().getString(CONTENT);
        mTextView.setText(text);
        return mTextView;
    }
}
