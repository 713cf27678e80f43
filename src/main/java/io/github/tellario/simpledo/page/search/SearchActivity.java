/*
 * Lets the user search calendar entries by keyword and act on the matches. Every typed or
 * submitted query goes both to SearchPresenter.search and to the adapter's keyword, and the
 * presenter answers through showSearchResults with the matching list. Tapping a row opens
 * EditActivity for that entry's id and closes this screen. Tapping a row's status control asks the
 * presenter to toggle completion. Closing the SearchView or pressing home also finishes the
 * activity.
 */
package io.github.tellario.simpledo.page.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.BaseActivity;
import io.github.tellario.simpledo.page.Presenter;
import io.github.tellario.simpledo.page.adapter.CalendarAdapter;
import io.github.tellario.simpledo.page.adapter.ItemClickAdapter;
import io.github.tellario.simpledo.page.edit.EditActivity;

import java.util.List;

public class SearchActivity extends BaseActivity implements SearchPresenter.SearchResultView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.rv_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_empty)
    View mEmptyView;

    CalendarAdapter calendarAdapter;

    /**
     * Returning true consumes the close event, so the SearchView skips its own clear-and-collapse
     * handling and the activity finishes instead.
     */
    SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            SearchActivity.this.finish();
            return true;
        }
    };

    /**
     * Both callbacks call search before hiding the empty view, so for blank text (where search
     * reports null synchronously) any empty view shown by that call is hidden again right after.
     * The view becomes visible again only when a later non-blank result is empty.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            ((SearchPresenter) presenter).search(query);
            calendarAdapter.setKeyword(query);
            mEmptyView.setVisibility(View.GONE);
            // Returning false leaves the SearchView's default submit handling in place. The change
            // callback below returns true instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            ((SearchPresenter) presenter).search(newText);
            calendarAdapter.setKeyword(newText);
            mEmptyView.setVisibility(View.GONE);
            return true;
        }
    };

    /**
     * The position indexes the adapter's current data. Finishing after startActivity takes the
     * search screen off the back stack.
     */
    ItemClickAdapter.OnItemClickListener itemClickListener = new ItemClickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Calendar calendar = calendarAdapter.getItem(position);
            Intent intent = EditActivity.createIntent(context, calendar.getId());
            startActivity(intent);
            finish();
        }
    };

    /**
     * toggleComplete mutates the Calendar object held by the adapter in place. No new search is
     * run here.
     */
    CalendarAdapter.OnStatusClickListener calendarActionListener = new CalendarAdapter.OnStatusClickListener() {
        @Override
        public void onStatusClick(int position) {
            Calendar calendar = calendarAdapter.getItem(position);
            ((SearchPresenter) presenter).toggleComplete(calendar);
        }
    };

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setHomeEnabled(true);

        mSearchView.setOnCloseListener(closeListener);
        mSearchView.setOnQueryTextListener(queryListener);
        // Expands the search field at once instead of showing only the collapsed icon.
        mSearchView.setIconified(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        calendarAdapter = new CalendarAdapter(context);
        mRecyclerView.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(itemClickListener);
        calendarAdapter.setOnStatusClickListener(calendarActionListener);
    }

    @Override
    protected Presenter createPresenter(Intent intent) {
        return newPresenter(intent);
    }

    protected SearchPresenter newPresenter(Intent intent) {
        return new SearchPresenter(this, CalendarApplication.getInstance().getRepository());
    }

    /**
     * Returns true for every item, so no menu event reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * The list is null both for a blank keyword and after a search error. The empty view is only
     * ever shown here; hiding it is left to the query listener.
     */
    @Override
    public void showSearchResults(List<Calendar> calendars) {
        calendarAdapter.setData(calendars);
        if (calendarAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
