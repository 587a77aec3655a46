package com.solriza.sdey.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.hyphenate.easeui.widget.EaseTitleBar;

/**
 * Base of the chat screens' fragments. Once the view exists it finds the title bar (R.id.title_bar,
 * may be absent) and runs initView() then setUpView(). The login user and the wait dialog come
 * from BaseFragment.
 */
public abstract class EaseBaseFragment extends BaseFragment {
    protected EaseTitleBar titleBar;
    protected InputMethodManager inputMethodManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getView() != null) {
            titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        }
        initView();
        setUpView();
    }

    /**
     * Hides the soft keyboard if the window shows one.
     */
    protected void hideSoftKeyboard() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Finds the views.
     */
    protected abstract void initView();

    /**
     * Fills the views and attaches the listeners.
     */
    protected abstract void setUpView();
}
