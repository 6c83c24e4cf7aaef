package co.kr.garnotra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class NoticeDialogFragment extends DialogFragment{

    public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
    }

    private DialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle bundle = (getArguments() == null) ? new Bundle() : getArguments();
        int layout = bundle.getInt("layout");
        String notice = bundle.getString("notice");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(findRes("submit", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(NoticeDialogFragment.this);
                }
            }
        });

        View v = getActivity().getLayoutInflater().inflate(layout, null);
        TextView tv_notice = (TextView)v.findViewById(findRes("tv_notice", "id"));
        tv_notice.setText(notice);
        builder.setView(v);

        return builder.create();
    }

    public void setDilaogListener(DialogListener listener) {
        mListener = listener;
    }

    private int findRes(String str, String type)
    {
        return getResources().getIdentifier(str, type, getActivity().getPackageName());
    }

}
