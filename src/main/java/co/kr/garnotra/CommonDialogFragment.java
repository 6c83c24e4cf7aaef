package co.kr.garnotra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CommonDialogFragment extends DialogFragment {

    public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    private DialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        String title = bundle.getString("TITLE");
        String message = bundle.getString("MESSAGE");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(findRes("confirm", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(CommonDialogFragment.this);
                }
            }
        }).setNegativeButton(findRes("cancel", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    mListener.onDialogNegativeClick(CommonDialogFragment.this);
                }
            }
        });
        builder.setTitle(title);
        builder.setCancelable(false);

        return builder.create();
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    private int findRes(String str, String type)
    {
        return getResources().getIdentifier(str, type, getActivity().getPackageName());
    }

}
