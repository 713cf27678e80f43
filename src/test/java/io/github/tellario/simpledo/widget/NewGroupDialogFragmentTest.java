/*
 * Shows NewGroupDialogFragment over a plain FragmentActivity and checks the dialog's title and
 * name field. The dialog must be open, carry the title "New group" and actually draw it, and show
 * an EditText whose hint is "Group name".
 */
package io.github.tellario.simpledo.widget;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.main.MainActivityTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewGroupDialogFragmentTest {

    @Test
    public void showsFieldUnderNewGroupTitle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewGroupDialogFragment fragment = new NewGroupDialogFragment();
        fragment.show(host.getSupportFragmentManager(), "new_group");
        // Runs the pending show transaction now, so getDialog returns the created dialog instead
        // of null.
        host.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New group", shadowOf(dialog).getTitle().toString());
        // the title is drawn, not only stored
        assertFalse(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The MainActivityTest.shows helper must find "New group" in the dialog's view tree.
        assertTrue(MainActivityTest.shows(dialog.getWindow().getDecorView(), "New group"));
        EditText field = (EditText) dialog.findViewById(R.id.edt_group_name);
        // isShown requires the field and all its parents to be visible, so it confirms the field
        // is really on screen.
        assertTrue(field.isShown());
        assertEquals("Group name", field.getHint().toString());
    }
}
