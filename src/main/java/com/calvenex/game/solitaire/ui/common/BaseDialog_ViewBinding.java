/*
 * An empty Unbinder at the root of the dialog bindings: subclass bindings call its constructor and
 * its unbind through super, and both do nothing.
 */
package com.calvenex.game.solitaire.ui.common;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseDialog, the superclass of every dialog's binding. BaseDialog has no views of its
 * own, so this binds nothing.
 */
public class BaseDialog_ViewBinding implements Unbinder {

    public BaseDialog_ViewBinding(BaseDialog target, View source) {
    }

    @Override
    public void unbind() {
    }
}
