package com.belnevio.sakurashinobi.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belnevio.sakurashinobi.wallpaper.R;

/**
 * Asks a simple question before the first start. A right answer dismisses the dialog and calls
 * OnCorrectAnswer; a wrong or empty one is refused and the dialog stays; cancel calls OnCancel.
 */
public class AntiBotDialog extends DialogFragment {
    private Listener mListener;

    public AntiBotDialog(Listener listener) {
        mListener = listener;
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText answer = new EditText(requireContext());
        answer.setId(android.R.id.input);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.anti_bot_question)
                .setView(answer)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mListener.OnCancel();
                    }
                })
                .create();
        // The positive button is wired after show, so that a wrong answer keeps the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getString(R.string.anti_bot_answer).equals(answer.getText().toString().trim())) {
                            dismiss();
                            mListener.OnCorrectAnswer();
                        } else {
                            answer.setError(getString(R.string.anti_bot_wrong));
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public interface Listener {
        void OnCorrectAnswer();

        void OnCancel();
    }
}
