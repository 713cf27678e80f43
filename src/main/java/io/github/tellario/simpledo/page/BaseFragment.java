/*
 * Fragment counterpart of the activity base: builds its presenter from the fragment arguments in
 * onCreate but calls the presenter's create only in onViewCreated, once the fragment's view
 * exists. Start, stop and destroy are forwarded after the framework's own callbacks, and messages
 * appear as a reused Snackbar on the fragment's view.
 */
package io.github.tellario.simpledo.page;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements BaseView<T> {
    /**
     * Holds the host activity captured in onCreate; getContext and the resource helpers return or
     * use it, so they see null before onCreate.
     */
    protected Context context;

    protected T presenter;

    private Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // May return null, in which case every presenter call in this class is skipped.
        presenter = createPresenter(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (presenter != null) {
            presenter.create(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.destroy();
        }
    }

    protected abstract T createPresenter(Bundle arguments);

    @Override
    public Context getContext() {
        return context;
    }

    public void showSnackbar(View view, String message, int duration) {
        // The Snackbar keeps the view and duration of its first message; later calls only swap the
        // text.
        if(snackbar == null) {
            snackbar = Snackbar.make(view, message, duration);
        } else {
            snackbar.setText(message);
        }
        snackbar.show();
    }

    @Override
    public void showQuickMessage(int resId) {
        showQuickMessage(getString(resId));
    }
    @Override
    public void showLongMessage(int resId) {
        showLongMessage(getString(resId));
    }
    @Override
    public String getStringRes(int resId) {
        // Reads through the captured activity, so calling this before onCreate throws a
        // NullPointerException.
        return context.getString(resId);
    }
    @Override
    public int getColorRes(int resId) {
        return context.getResources().getColor(resId);
    }

    public void showQuickMessage(String message) {
        showShortMessage(message);
    }
    public void showLongMessage(String message) {
        showMessage(message, Snackbar.LENGTH_LONG);
    }
    public void showShortMessage(String message) {
        showMessage(message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Nothing is shown when getView() returns null.
     */
    public void showMessage(String message, int duration) {
        if(getView() != null) {
            showSnackbar(getView(), message, duration);
        }
    }

}
