/*
 * Extends the root binding with the toolbar field and a click listener on the game button that
 * calls onGameClick.
 */
package io.github.tellario.simpledo.page.about;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding<T extends AboutActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can detach the listener from the button.
     */
    private View gameButton;

    public AboutActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        View view = Utils.findRequiredView(source, R.id.btn_game, "method 'onGameClick'");
        gameButton = view;
        // The debouncing listener drops clicks that arrive right after one it has handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGameClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind, which clears this.target and throws if unbinding was already
        // done.
        T target = this.target;

        super.unbind();

        target.mToolbar = null;

        this.gameButton.setOnClickListener(null);
        gameButton = null;
    }
}
