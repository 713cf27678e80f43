/*
 * Callbacks a screen forwards to its presenter across its lifecycle, including saving and
 * restoring state.
 */
package io.github.tellario.simpledo.page;

import android.os.Bundle;

public interface Presenter {

    void create(Bundle savedState);
    void start();
    void stop();
    void destroy();
    void saveState(Bundle outState);
    void restoreState(Bundle savedState);

}
