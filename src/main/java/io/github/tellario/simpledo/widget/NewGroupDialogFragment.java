package io.github.tellario.simpledo.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.tellario.simpledo.R;

public class NewGroupDialogFragment extends DialogFragment{

    @BindView(R.id.edt_group_name)
    EditText mEdtName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppTheme's dialog theme hides a plain dialog's title; this one draws the title set below.
        setStyle(STYLE_NORMAL, R.style.TitledDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the view itself.
        View view = inflater.inflate(R.layout.dialog_new_group,container,false);
        // Fills mEdtName from the inflated view.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState );

        // getDialog() can be null, so the title is set only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null){
            dialog.setTitle(R.string.group_new);
        }
    }
}
