package com.calvenex.game.solitaire.ui.common;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the full-screen activities. Binds the activity's views with ButterKnife once the content
 * view is set, and unbinds them when the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private boolean foreground;

    /**
     * True between onResume and onPause.
     */
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}
