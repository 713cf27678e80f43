/*
 * Binds SearchActivity's four view fields by id from the inflated layout and clears them again on
 * unbind. The findRequired lookups fail with a message naming the field when a view is missing or
 * has the wrong type.
 */
package io.github.tellario.simpledo.page.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding<T extends SearchActivity> extends BaseActivity_ViewBinding<T> {

  public SearchActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for the nulling below, regardless of what
    // super.unbind does to the field.
    T target = this.target;

    super.unbind();

    target.mToolbar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
