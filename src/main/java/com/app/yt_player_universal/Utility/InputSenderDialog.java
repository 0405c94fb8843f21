/*
 * Builds the whole window in the constructor: no title bar, the input_sender_dialog layout, and
 * handlers on both buttons that read the field's current text, pass it to the listener, then
 * dismiss.
 */
package com.app.yt_player_universal.Utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.app.yt_player_universal.R;

/**
 * The admin password dialog. OK and Cancel both hand the typed text to the listener and close the
 * dialog.
 */
public class InputSenderDialog extends Dialog {

    public interface InputSenderDialogListener {
        void onOK(String password);

        void onCancel(String password);
    }

    private final EditText inputText;

    public InputSenderDialog(Context context, InputSenderDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_sender_dialog);
        inputText = findViewById(R.id.input_text);
        findViewById(R.id.ok_button).setOnClickListener(v -> {
            listener.onOK(inputText.getText().toString());
            dismiss();
        });
        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            listener.onCancel(inputText.getText().toString());
            dismiss();
        });
    }

    /**
     * Replaces the field's text; the buttons pass whatever the field holds at the time they are
     * pressed.
     */
    public void setNumber(String number) {
        inputText.setText(number);
    }
}
