package co.kr.garnotra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {

    public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
    }

    private DialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = (getArguments() == null) ? new Bundle() : getArguments();
        String title = bundle.getString("TITLE");
        String message = bundle.getString("MESSAGE");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(findRes("submit", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(AlertDialogFragment.this);
                }
            }
        });
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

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
