/*
 * A tab page that shows a centered random integer, drawn anew each time its view is created.
 */
package com.solriza.sdey.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solriza.sdey.weight.tab.TabView;

import java.util.Random;

public class TestFragment1 extends Fragment implements TabView.OnBackPressed {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setText("" + new Random().nextInt());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false means this page never consumes a back press and leaves it to the tab
        // host.
        return false;
    }
}
