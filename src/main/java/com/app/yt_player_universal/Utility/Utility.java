package com.app.yt_player_universal.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;

import com.app.yt_player_universal.ListenerClass.AlertInterface;
import com.app.yt_player_universal.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Connection check, the app's alerts and its progress dialog, all on the given context.
 */
public class Utility {
    private static final String NO_INTERNET =
            "No internet connection or the server is not reachable. Please try again.";

    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public boolean checkInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A not cancelable alert with the message, or the no-internet text when it is empty. Retry
     * closes it and, when the activity is an AlertInterface, calls onRetry() to start over.
     */
    public void sweetAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message.isEmpty() ? NO_INTERNET : message)
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) -> {
                    dialog.dismiss();
                    if (activity instanceof AlertInterface) {
                        ((AlertInterface) activity).onRetry();
                    }
                })
                .show();
    }

    public void sweetAlertOK(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("No internet connection")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The no-internet alert with an "Oops..." title. alertType 1 is the error kind, the only one
     * the callers pass.
     */
    public void SweetAlertInternetError(Activity activity, int alertType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Oops...")
                .setMessage(NO_INTERNET)
                .setPositiveButton("OK", null);
        if (alertType == 1) {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
        }
        builder.show();
    }

    /**
     * Whole days from startDate to endDate (negative when endDate is earlier).
     */
    public long printDifference(Date startDate, Date endDate) {
        return TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime());
    }

    /**
     * A not cancelable, untitled dialog holding a ProgressBar; the caller shows and dismisses it.
     */
    public Dialog getProgressDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        return dialog;
    }

    public void stationErrorAlert() {
        new AlertDialog.Builder(context)
                .setMessage("This station cannot be played right now. Please try again later.")
                .setPositiveButton("OK", null)
                .show();
    }
}
