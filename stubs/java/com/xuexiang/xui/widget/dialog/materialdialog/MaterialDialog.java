/*
 * Stand-in for XUI's MaterialDialog (com.xuexiang.xui, not served): a platform AlertDialog with
 * the title, the content, a custom view or a text input, and a positive and a negative button.
 * The positive button hands the input to the InputCallback and then calls onPositive; with an
 * input it stays disabled while the text is empty (unless allowed) or its length is outside
 * inputRange. Both buttons close the dialog.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Copies the builder's settings onto a platform AlertDialog, so the look is the platform's rather
 * than XUI's Material layout; the input check first runs on show, because the positive button only
 * exists then, and again after each edit.
 */
public class MaterialDialog extends AlertDialog {
    private View customView;
    private EditText inputEditText;

    protected MaterialDialog(Context context) {
        super(context);
    }

    public View getCustomView() {
        return customView;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private boolean cancelable = true;
        private int customViewRes;
        private int inputType = -1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean allowEmptyInput;
        private InputCallback inputCallback;
        private int inputMin;
        private int inputMax = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The layout shown as the dialog's body; wrapInScrollView is left to the platform. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customViewRes = layoutRes;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            inputCallback = callback;
            return this;
        }

        /** The input's length must lie within min..max for the positive button to work. */
        public Builder inputRange(int min, int max) {
            inputMin = min;
            inputMax = max;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setCancelable(cancelable);
            if (customViewRes != 0) {
                dialog.customView = LayoutInflater.from(context).inflate(customViewRes, null);
                dialog.setView(dialog.customView);
            }
            if (inputCallback != null) {
                dialog.inputEditText = new EditText(context);
                dialog.inputEditText.setHint(inputHint);
                dialog.inputEditText.setText(inputPrefill);
                if (inputType != -1) {
                    dialog.inputEditText.setInputType(inputType);
                }
                dialog.setView(dialog.inputEditText);
                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        checkInput(dialog);
                        dialog.inputEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                checkInput(dialog);
                            }
                        });
                    }
                });
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The input reaches its callback before onPositive runs, whereas in the
                        // library onPositive is called first.
                        if (inputCallback != null) {
                            inputCallback.onInput(dialog, dialog.inputEditText.getText());
                        }
                        if (onPositive != null) {
                            onPositive.onClick(dialog, DialogAction.POSITIVE);
                        }
                    }
                });
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Only the positive button is enabled or disabled; unlike the library, no length counter
         * or error colour is shown under the input when inputRange is set.
         */
        private void checkInput(MaterialDialog dialog) {
            int length = dialog.inputEditText.length();
            boolean ok = (allowEmptyInput || length > 0) && length >= inputMin && (inputMax < 0 || length <= inputMax);
            if (dialog.getButton(BUTTON_POSITIVE) != null) {
                dialog.getButton(BUTTON_POSITIVE).setEnabled(ok);
            }
        }
    }
}
