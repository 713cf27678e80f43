/*
 * Base screen that links an Activity's lifecycle to an optional presenter and offers Snackbar
 * messages. onCreate calls setupViews, then createPresenter with the launching Intent, then the
 * presenter's create. Later lifecycle and state callbacks are forwarded only when a presenter
 * exists, so a subclass may return null. Messages given by resource id become strings and go
 * through showMessage, which shows one reused Snackbar on the bound root view or, failing that, on
 * the window's decor root.
 */
package io.github.tellario.simpledo.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;

import io.github.tellario.simpledo.R;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements BaseView<P> {
    protected Context context;

    /**
     * Filled from R.id.root by the view binding; showMessage replaces a null value with the decor
     * view's root and keeps it.
     */
    @BindView(R.id.root) protected View mRootView;

    protected P presenter;

    /**
     * Created on the first message and reused afterwards, so a newer message replaces the text of
     * the one on screen instead of stacking.
     */
    private Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupViews so subclasses can use context while building their views.
        context = this;

        // Views are set up before the presenter is created so the presenter's create can already
        // reach them.
        setupViews(savedInstanceState);
        presenter = createPresenter(getIntent());
        if (presenter != null) {
            presenter.create(savedInstanceState);
        }
    }

    protected abstract P createPresenter(Intent intent);

    protected abstract void setupViews(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (presenter != null) {
            presenter.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        // The presenter starts before the framework's onStart and, in onStop, stops before the
        // framework's onStop.
        if(presenter != null) {
            presenter.start();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(presenter != null) {
            presenter.stop();
        }
        super.onStop();
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void showSnackbar(View view, String message, int duration) {
        // Only the first call uses view and duration; later calls only change the text and show
        // the same Snackbar again.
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
    public void showMessage(String message, int duration) {
        // Without a bound root, fall back to the decor view's root; return silently if the window
        // has none yet.
        if(mRootView == null) {
            Window window = getWindow();
            if (window.getDecorView() == null || window.getDecorView().getRootView() == null) {
                return;
            } else {
                mRootView = window.getDecorView().getRootView();
            }
        }

        if(mRootView != null) {
            showSnackbar(mRootView, message, duration);
        }

    }

    protected void setHomeEnabled(boolean enabled) {
        // Does nothing until setSupportActionBar has supplied an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

}
