/*
 * Stand-in for the panel manager of Samsung's edge panel SDK, which is not served to this build.
 * No device draws the panels here: the manager keeps the views given for each panel id, so what
 * a panel would show can be read back.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

public class SlookCocktailManager {

    private static SlookCocktailManager instance;

    private final Map<Integer, RemoteViews> panels = new HashMap<>();

    public static synchronized SlookCocktailManager getInstance(Context context) {
        if (instance == null) {
            instance = new SlookCocktailManager();
        }
        return instance;
    }

    public void updateCocktail(int cocktailId, RemoteViews remoteViews) {
        panels.put(cocktailId, remoteViews);
    }

    /** The views last given for this panel, or null. */
    public RemoteViews getCocktailViews(int cocktailId) {
        return panels.get(cocktailId);
    }
}
