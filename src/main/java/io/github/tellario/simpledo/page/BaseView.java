/*
 * What a presenter may call on its screen: messages, resource lookups and a Context.
 */
package io.github.tellario.simpledo.page;

import android.content.Context;

public interface BaseView<T extends Presenter> {

    void showQuickMessage(int resId);
    void showLongMessage(int resId);
    String getStringRes(int resId);
    int getColorRes(int resId);
    Context getContext();

}
