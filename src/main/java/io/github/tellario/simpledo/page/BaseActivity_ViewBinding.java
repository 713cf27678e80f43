/*
 * Fills a BaseActivity's root view field from the R.id.root view under the given source and clears
 * it again on unbind.
 */
package io.github.tellario.simpledo.page;

import android.view.View;

import butterknife.Unbinder;

import io.github.tellario.simpledo.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = source.findViewById(R.id.root);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRootView = null;

        this.target = null;
    }
}
