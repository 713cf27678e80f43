/*
 * Binds the dialog's name field by finding its id in the inflated layout, and fails if the view is
 * absent or is not an EditText. unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package io.github.tellario.simpledo.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;

public class NewGroupDialogFragment_ViewBinding<T extends NewGroupDialogFragment> implements Unbinder {
  protected T target;

  public NewGroupDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_group_name, "field 'mEdtName'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    


    target.mEdtName = null;

    this.target = null;
  }
}
