/*
 * Gives each full-screen activity the saved locale, a ButterKnife binding made in setContentView,
 * and a foreground flag set by resume and cleared by pause. Subclasses must set their content
 * through setContentView(int) to get their views bound; the binding is released in onDestroy.
 */
package com.calvenex.game.solitaire.ui.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvenex.game.solitaire.util.LocaleUtil;

/**
 * Base of the full-screen activities. Binds the activity's views with ButterKnife once the content
 * view is set, and unbinds them when the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private boolean foreground;

    /** Every screen opens in the language saved in the settings. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtil.wrapContextWithLocale(base));
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here means subclass fields are ready as soon as setContentView returns; a later
        // call replaces the earlier Unbinder.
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
        // An activity that never set a content view has no Unbinder, so the null check is needed.
        if (unbinder != null) unbinder.unbind();
    }
}
