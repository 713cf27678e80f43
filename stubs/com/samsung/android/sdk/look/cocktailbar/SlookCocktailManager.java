/*
 * Stand-in for the panel manager of Samsung's edge panel SDK, which is not served to this build.
 * No device draws the panels here: the manager keeps the views given for each panel id, so what
 * a panel would show can be read back, and records which panel's list was told to reload.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlookCocktailManager {

    private static SlookCocktailManager instance;

    private final Map<Integer, RemoteViews> panels = new HashMap<>();
    private final List<String> dataChanged = new ArrayList<>();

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

    /** The ids of the panels this manager holds views for: the app has one panel provider. */
    public int[] getCocktailIds(ComponentName provider) {
        int[] ids = new int[panels.size()];
        int i = 0;
        for (int id : panels.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
        dataChanged.add(cocktailId + ":" + viewId);
    }

    /** Each panel collection view told to reload, as "cocktailId:viewId", oldest first. */
    public List<String> getDataChanged() {
        return dataChanged;
    }
}
