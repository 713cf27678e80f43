/*
 * Stand-in for the provider class of Samsung's edge panel SDK, which is not served to this build.
 * Written from the app's own calls: a broadcast receiver that hands the panel ids of an update
 * broadcast to onUpdate, with the manager that takes each panel's views.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SlookCocktailProvider extends BroadcastReceiver {

    /** The broadcast the edge panel host sends when panels are to be drawn. */
    public static final String ACTION_COCKTAIL_UPDATE = "com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE";
    public static final String EXTRA_COCKTAIL_IDS = "cocktailIds";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COCKTAIL_UPDATE.equals(intent.getAction())) {
            int[] ids = intent.getIntArrayExtra(EXTRA_COCKTAIL_IDS);
            onUpdate(context, SlookCocktailManager.getInstance(context), ids == null ? new int[0] : ids);
        }
    }

    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
    }

    public void onEnabled(Context context) {
    }

    public void onDisabled(Context context) {
    }
}
