/*
 * Static about screen with a toolbar whose home arrow closes it and a button that opens
 * GameActivity.
 */
package io.github.tellario.simpledo.page.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity;
import io.github.tellario.simpledo.page.Presenter;
import io.tellario.game.GameActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Called after setSupportActionBar, since setHomeEnabled needs the action bar set.
        setHomeEnabled(true);
    }

    @Override
    protected Presenter createPresenter(Intent intent) {
        // No presenter, so the base class skips every presenter call for this screen.
        return null;
    }

    @OnClick(R.id.btn_game)
    protected void onGameClick() {
        startActivity(new Intent(this, GameActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item counts as handled; only the home item closes the screen.
        return true;
    }

}
