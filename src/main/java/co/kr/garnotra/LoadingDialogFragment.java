package co.kr.garnotra;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = (bundle.getString("MESSAGE") == null) ? "전자문서를 불러오는 중입니다." : bundle.getString("MESSAGE");
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, message);
        progressDialog.setCancelable(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.setCancelable(true);
                }
            }
        }, 10000);

        return progressDialog;
    }
}
