/*
 * Builds a configurable alert-style dialog from one inflated layout. A Builder collects a title, a
 * message or custom view, optional text input, an optional checkbox and up to three buttons.
 * create() inflates dialog_app_basic, shows or hides each part from those settings, and returns an
 * AppBasicDialog linked back to the builder. Through that link, getEditText reads the input value
 * that the positive-button handler copies into the builder. show() widens the window after the
 * platform has shown it, and none of the button handlers here dismiss the dialog, so the supplied
 * listeners must do that.
 */
package com.fenvato.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvato.cmcc.R;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.views.adapter.TextLengthFilter;

/**
 * 描述:通用Dialog
 */
public class AppBasicDialog extends Dialog {

    public AppBasicDialog(Context context, int theme) {
        super(context, theme);
    }

    public AppBasicDialog(Context context) {
        super(context);
    }

    /**
     * Assigned in Builder.create(), which shares the same builder whose editValue getEditText
     * reads.
     */
    private AppBasicDialog.Builder builder;

    protected void setBuilder(AppBasicDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the builder's editValue, which starts as the value given to setEditValue. It is
     * replaced by the field's text only when the positive button is clicked on an input dialog, so
     * before that click, or when no positive listener was set, text typed into the field does not
     * show up here.
     */
    public String getEditText() {
        return builder.getEditValue();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the window has been created and this width replaces the one
        // applied during creation. With a reported screen width of 1080, the window becomes
        // (int)(1080 * 0.74) = 799 pixels, a little wider than the 756 pixels that create()
        // requests for the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = 0.70;
        params.width = (int) (SystemUtils.getWidth() * (width + 0.04));
        getWindow().setAttributes(params);
    }

    /**
     * 参数配置类
     */
    public static class Builder {
        /**
         * Overwritten by each create() call; the click handlers work on views captured from the
         * layout inflated in that call.
         */
        private View layout = null;
        private Context context;
        /**
         * When false, create() hides the edit field, and if no message or content view is set it
         * also hides the whole content area.
         */
        private Boolean isInput;
        private String title;
        private String editValue;
        private String checkTipValue;
        private String message;
        private Boolean edIsPwd = false;
        /**
         * Values of 0 or less make create() skip the length filter entirely.
         */
        private int edtTextEms = 32;//文本输入框最大包含字节数
        /**
         * Passed to TextLengthFilter together with edtTextEms; stays 0 unless a tip resource is
         * supplied.
         */
        private int edtTextLengthTips = 0;//文本输入框最大包含字节的提示文本
        /**
         * Ignored when edIsPwd is true, because create() then forces a password text type.
         */
        private int edtTextInputType = InputType.TYPE_CLASS_TEXT;
        /**
         * Shown as the field's hint only while the field lacks focus; the focus listener rereads
         * this field each time focus leaves.
         */
        private String hint = "";
        /**
         * When true, create() hides the positive button and its divider after all other button
         * setup, even if positive text was given.
         */
        private Boolean isHintPostivieBtn = false;
        private String positiveButtonText;
        private String negativeButtonText;
        private String feedbackButtonText;
        private Boolean hasCheckBox = false;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener feedbackButtonClickListener;
        /**
         * Defaults to true and is overwritten with the checkbox state only when the positive
         * button is clicked while the checkbox is shown; otherwise isbCheck keeps returning the
         * last value.
         */
        private boolean bCheck = true;

        public boolean isbCheck() {
            return bCheck;
        }

        public void setbCheck(boolean bCheck) {
            this.bCheck = bCheck;
        }

        public String getEditValue() {
            return editValue;
        }

        public Builder setEditValue(String value) {
            this.editValue = value;
            return this;
        }

        public String getCheckTipValue() {
            return checkTipValue;
        }

        /**
         * Returns void, so it cannot be chained. The checkbox appears only when this text is
         * non-empty and the builder was made with hasCheckBox true.
         */
        public void setCheckTipValue(String checkTipValue) {
            this.checkTipValue = checkTipValue;
        }

        public Builder setEdIsPwd(boolean flag) {
            edIsPwd = flag;
            return this;
        }

        public Builder setEdtTextEms(int edtTextEms) {
            this.edtTextEms = edtTextEms;
            return this;
        }

        public Builder setEdtTextInputType(int edtTextInputType) {
            this.edtTextInputType = edtTextInputType;
            return this;
        }

        /**
         * Sets the same limit as setEdtTextEms plus the string resource handed to the length
         * filter.
         */
        public Builder setEdtTextLength(int edtTextLength, @StringRes int edtTextLengthTips) {
            this.edtTextEms = edtTextLength;
            this.edtTextLengthTips = edtTextLengthTips;
            return this;
        }

        public Builder setEdtTextLengthTips(@StringRes int edtTextLengthTips) {
            this.edtTextLengthTips = edtTextLengthTips;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public Builder setHint(String str) {
            hint = str;
            return this;
        }

        public Builder setHint(int RString) {
            hint = context.getString(RString);
            return this;
        }

        public Builder setIsHintPostivieBtn(Boolean flag) {
            isHintPostivieBtn = flag;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Leaves hasCheckBox false, so the checkbox stays hidden whatever checkTipValue holds.
         */
        public Builder(Context context, Boolean isInput) {
            this.context = context;
            this.isInput = isInput;
        }

        public Builder(Context context, Boolean isInput, boolean hasCheckBox) {
            this.context = context;
            this.isInput = isInput;
            this.hasCheckBox = hasCheckBox;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setFeedbackButton(int feedbackButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Unlike the other button setters this has no String overload, and create() does not
            // touch the feedback button at all when the resulting text is empty.
            this.feedbackButtonText = context.getString(feedbackButtonText);
            this.feedbackButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog. Most settings are read only
         * here, so setters must come first; the hint, editValue and bCheck are also read or
         * written later by the handlers.
         */
        public AppBasicDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AppBasicDialog dialog = new AppBasicDialog(context, R.style.appBasicDialog);
            // Links the dialog to this builder so getEditText sees the values the positive handler
            // writes back.
            dialog.setBuilder(this);
            // 实例化自定义布局文件
            layout = inflater.inflate(R.layout.dialog_app_basic, null);
            // 把布局文件添加为自定义Dialog的内容视图
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) (SystemUtils.getWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));
            // 为对话框设置标题
            TextView titleText = ((TextView) layout.findViewById(R.id.dialog_title));
            titleText.setText(title);
            // Hidden whenever StringUtils.isEmpty reports the title empty, which includes a title
            // that was never set.
            titleText.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            final EditText inputText = ((EditText) layout.findViewById(R.id.dialog_edit));
            inputText.setText(editValue);
            // The password flag takes precedence over edtTextInputType.
            if (edIsPwd) {
                inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                inputText.setInputType(edtTextInputType);
            }
            inputText.setHint(getHint());
            // Clears the hint while the field is focused and restores it from getHint() on blur,
            // so a hint changed on the builder later appears at the next blur.
            inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputText.setHint("");
                    } else {
                        inputText.setHint(getHint());
                    }
                }
            });

            // The checkbox, its description and its divider are hidden first and shown together
            // only when hasCheckBox is true and checkTipValue is non-empty; the positive handler
            // uses the same test before reading the checkbox.
            final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dialog_checkBox);
            checkBox.setVisibility(View.GONE);
            layout.findViewById(R.id.checkBoxDisc).setVisibility(View.GONE);
            layout.findViewById(R.id.dialog_checkBox_line).setVisibility(View.GONE);
            if (hasCheckBox && !StringUtils.isEmpty(checkTipValue)) {
                ((TextView) layout.findViewById(R.id.checkBoxDisc)).setText(checkTipValue);
                layout.findViewById(R.id.dialog_checkBox_line).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.checkBoxDisc).setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
            }
            if (!isInput) {
                layout.findViewById(R.id.dialog_edit).setVisibility(View.GONE);
            } else {//调整edittext内容的上和下以及左、右距离。
                // setPadding takes raw pixels, giving 20px left, right and bottom and no top
                // padding.
                layout.findViewById(R.id.cont_layout).setPadding(20, 0, 20, 20);
            }

            // The array given to setFilters replaces any filters the layout set on the field.
            if (edtTextEms > 0) {
                inputText.setFilters(new InputFilter[]{new TextLengthFilter(edtTextEms, edtTextLengthTips)});
            }
            // Positive and negative buttons are shown whenever their text is non-null, even if
            // empty. A null text hides the button together with the shared btn_vertical_line
            // divider.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_btn))
                        .setText(positiveButtonText);
                // With text but no listener, the button is shown with no click handler, so
                // editValue and bCheck are never updated from it.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.positive_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Copies the typed text and checkbox state into the builder
                                    // before calling the listener, so the listener can read them
                                    // through getEditText() or isbCheck().
                                    if (isInput) {
                                        editValue = inputText.getText().toString();
                                    }
                                    if (hasCheckBox && !StringUtils.isEmpty(checkTipValue)) {
                                        bCheck = checkBox.isChecked();
                                    }
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positive_btn)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.btn_vertical_line).setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negative_btn))
                        .setText(negativeButtonText);
                // The negative listener receives BUTTON_NEGATIVE, and typed text is not copied
                // back on this path.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negative_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negative_btn)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.btn_vertical_line).setVisibility(View.GONE);
            }
            //多加了一个反馈按钮
            if (!TextUtils.isEmpty(feedbackButtonText)) {
                // Unlike the other two buttons, this one is gated on TextUtils.isEmpty, so an
                // empty string leaves it unconfigured. Its listener receives BUTTON_POSITIVE as
                // the which argument.
                Button feedback = ((Button) layout.findViewById(R.id.feedback_btn));
                feedback.setText(feedbackButtonText);
                feedback.setVisibility(View.VISIBLE);
                View verticalLine = layout.findViewById(R.id.feedback_vertical_line);
                verticalLine.setVisibility(View.VISIBLE);
                feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedbackButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // 设置Dialog内容
            if (message != null) {
                // A non-null message wins over contentView, so when both are set the custom view
                // is never added. The custom-view branch removes every existing child of
                // cont_layout before adding the view.
                layout.findViewById(R.id.dialog_info).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.dialog_info)).setText(message);
            } else if (contentView != null) {
                // 如果没有则将其他页面的View设置为Dialog内容
                ((LinearLayout) layout.findViewById(R.id.cont_layout))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.cont_layout))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // For a dialog that is not an input dialog, an empty message hides the whole content
            // area, unless a view was set with setContentView.
            if (TextUtils.isEmpty(message) && !isInput && contentView == null) {
                // Example: with message set to "" on a non-input builder, the branch above still
                // sets dialog_info, and this step then hides cont_layout.
                layout.findViewById(R.id.cont_layout).setVisibility(View.GONE);
            }

            // Runs after the button setup, so it overrides a positive button that had text.
            if (isHintPostivieBtn) {
                layout.findViewById(R.id.positive_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.btn_vertical_line).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Touches outside the window do not close the dialog, while back-key cancellation
            // stays at the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
