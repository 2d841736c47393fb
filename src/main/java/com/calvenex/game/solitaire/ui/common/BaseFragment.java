/*
 * Binds fragment views with ButterKnife in onViewCreated and unbinds them in onDestroyView,
 * following the view's lifecycle rather than the fragment's own.
 */
package com.calvenex.game.solitaire.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds the fragment's views with ButterKnife when its view is created, before the subclass uses
 * them, and unbinds them when the view is destroyed.
 */
public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onViewCreated having run through super, which is what sets unbinder.
        unbinder.unbind();
    }
}
