/*
 * Gives Presenter a base whose lifecycle hooks do nothing. Its only behaviour is collecting Rx
 * subscriptions in one CompositeDisposable and disposing all of them in destroy(). Subclasses pass
 * each subscription to addDisposable and override the hooks they need.
 */
package io.github.tellario.simpledo.util;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.github.tellario.simpledo.page.Presenter;

public class BasePage implements Presenter{
    protected CompositeDisposable disposables;

    @Override
    public void create(Bundle savedInstanceState) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // The container stays null if addDisposable was never called. Once disposed, a
        // CompositeDisposable disposes anything added to it later at once.
        if (disposables != null){
            disposables.dispose();
        }
    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * The container is made lazily, then each disposable goes to add().
     */
    protected void addDisposable(Disposable disposable){
        if (disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
