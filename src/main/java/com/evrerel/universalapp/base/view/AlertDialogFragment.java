/*
 * Builds the app's common dialogs inside a support DialogFragment: a one-line or two-line tip with
 * OK and cancel buttons, a text entry dialog with an optional length limit, a titled list, and two
 * progress dialogs the user cannot cancel. onCreateDialog reads the dialog kind and its texts from
 * the fragment arguments, under the string keys declared here, and hands off to one of the create
 * methods. Button clicks in the tip and edit dialogs go to the single AlertDialogListener, which
 * is looked up when the click happens. Taps on list rows go to the item click listener, which is
 * read once when the list dialog is built. A text watcher, if set, must likewise be in place
 * before the edit dialog is built.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.gifview.GifView;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends DialogFragment {

    private static MyLogger LOGGER = MyLogger.getLogger(AlertDialogFragment.class.getSimpleName());

    /**
     * Values for the TYPE argument. onCreateDialog treats any value other than 0, 2, 3 and 4,
     * including TYPEEDIT, as the edit dialog.
     */
    public static final int TYPETIP = 0;//单 TextView.
    public static final int TYPEEDIT = 1;
    public static final int TYPELIST = 2;
    public static final int TYPEPROCESS = 3;
    public static final int TYPETOPPROCESS = 4;
    /**
     * Keys for the fragment arguments. LIMITSIZE holds an int, CANCELSHOWN a boolean, LIST a
     * string array list, and the others strings.
     */
    public static final String LIMITSIZE = "limit_size";
    public static final String ORIGINTEXT = "origin_text";
    public static final String HINTTEXT = "hint_text";
    public static final String TITLETEXT = "title_text";
    public static final String TIPTEXT = "tip_text";
    public static final String DESCRIPTIONTEXT = "description_text";
    public static final String LIST = "list";
    public static final String CANCELSHOWN = "cancel_shown";
    public static final String CANCELCOLOR = "cancel_color";
    public static final String TYPE = "type";
    public static final String OKTEXT = "ok_text";
    public static final String CANCELTEXT = "cancel_text";
    public static final String TIPSUBTEXT = "tip_sub_text";

    /**
     * Receives clicks from both buttons of the tip and edit dialogs. It is read at click time, so
     * it may be set after the dialog is created.
     */
    private AlertDialogListener listener;
    /**
     * Attached to the list view only when the list dialog is created, so setting it later does not
     * reach an existing dialog.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Added to the edit dialog's EditText when not null. createBaseEditTextDialog creates or
     * adjusts it when a positive limit size is given.
     */
    private TextWatcher mTextWatcher;

    public interface AlertDialogListener {

        /**
         * info holds the EditText contents for the edit dialog and is null for the tip dialogs.
         */
        void onClick(View view, String info);
    }

    /**
     * The type defaults to TYPETIP when absent. CANCELSHOWN defaults to true, so the cancel button
     * shows unless the caller turns it off.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle argus = getArguments();

        // With no arguments there is nothing to configure, so the base class dialog is returned.
        if (argus == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            int type = argus.getInt(TYPE, TYPETIP);
            boolean cancelShown = argus.getBoolean(CANCELSHOWN, true);

            if (type == TYPELIST) {
                // A list type without a LIST entry also falls back to the base dialog rather than
                // building an empty list.
                if (argus.getStringArrayList(LIST) == null) {
                    return super.onCreateDialog(savedInstanceState);
                } else {
                    String title = argus.getString(TITLETEXT);

                    return createListDialog(title, argus.getStringArrayList(LIST));
                }
            } else if (type == TYPETIP) {
                String tip = argus.getString(TIPTEXT);
                String cancelcolor = argus.getString(CANCELCOLOR);
                String tipsub = argus.getString(TIPSUBTEXT);

                // The two-line layout is used only when both a cancel color and a sub text are
                // present. For example, CANCELCOLOR "grey" with TIPSUBTEXT set gives the two-line
                // dialog, while TIPSUBTEXT alone gives the one-line dialog and the sub text is not
                // shown.
                if (!TextUtils.isEmpty(cancelcolor)) {
                    if (!TextUtils.isEmpty(tipsub)) {
                        return createBaseTipSubDialog(tip, tipsub, cancelShown, cancelcolor);
                    } else {
                        return createBaseTipDialog(tip, cancelShown, cancelcolor);
                    }
                } else {
                    // An empty color string gives the cancel button the default color in
                    // updateBaseTipView.
                    return createBaseTipDialog(tip, cancelShown, "");
                }
            } else if (type == TYPEPROCESS) {
                String tip = argus.getString(TIPTEXT);

                return createProcessDialog(tip);
            } else if (type == TYPETOPPROCESS) {
                String tip = argus.getString(TIPTEXT);

                return createHorizontalTopProcessDialog(tip);
            } else {
                // Defaults to -1 when absent, and createBaseEditTextDialog then applies no length
                // limit.
                int limitSize = argus.getInt(LIMITSIZE, -1);

                String hint = argus.getString(HINTTEXT);
                String origin = argus.getString(ORIGINTEXT);
                String title = argus.getString(TITLETEXT);
                String tip = argus.getString(TIPTEXT);
                String description = argus.getString(DESCRIPTIONTEXT);
                LOGGER.d("originText --> " + origin);
                return createBaseEditTextDialog(origin, hint, title, tip, description, limitSize, cancelShown);
            }
        }
    }

    /**
     * Centered loading dialog with an animated GIF sized to the dialog_progress_icon dimension in
     * both directions. Back and outside touches do not close it, so the caller must dismiss it.
     */
    private Dialog createProcessDialog(String tip) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_progress, null, false);

        GifView gifView = (GifView) view.findViewById(R.id.gif_view_dialog_progress);
        int size = getResources().getDimensionPixelSize(R.dimen.dialog_progress_icon);
        gifView.setShowDimension(size, size);
        gifView.setGifImage(R.drawable.loading_white_gif);

        TextView tipView = (TextView) view.findViewById(R.id.text_view_dialog_progress);

        // A null or empty tip hides the text view, so only the spinner shows.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }

        Dialog dialog = new Dialog(getActivity(), R.style.DialogProgress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Static, so it can be built from any Activity without this fragment. Returns null when
     * activity is null. It shows a spinning image near the top of the screen, and the user cannot
     * cancel it.
     */
    public static Dialog createHorizontalTopProcessDialog(Activity activity, String tip) {
        if (activity == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.dialog_progress_horizontal_up, null, false);

        TextView tipView = (TextView) view.findViewById(R.id.text_view_dialog_progress);
        ImageView gifView = (ImageView) view.findViewById(R.id.gif_view_dialog_progress);

        // The spin starts at build time, before the dialog is shown.
        Animation ani = AnimationUtils.loadAnimation(activity, R.anim.common_spin_nostop);

        gifView.startAnimation(ani);

        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }

        Dialog dialog = new Dialog(activity, R.style.DialogProgress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        // Moves the window to the top, 36 dp down (converted to pixels), and lightens the dim
        // behind it to 0.1.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.1f;
        lp.gravity = Gravity.TOP;
        lp.y = CommonUtil.dip2px(activity, 36.0f);
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Uses the hosting activity. When the fragment is not attached, getActivity returns null, so
     * this returns null too.
     */
    private Dialog createHorizontalTopProcessDialog(String tip) {
        return createHorizontalTopProcessDialog(getActivity(), tip);
    }

    /**
     * The title and LIST strings are shown in a custom view. The item click listener is read now,
     * so a listener set later is not seen by this dialog. Tapping a row does not dismiss the
     * dialog by itself.
     */
    private AlertDialog createListDialog(String title, ArrayList<String> strings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.layout_list_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.text_view_title);
        titleView.setText(title);

        ListView listView = (ListView) view.findViewById(R.id.list_view_list_dialog);

        DialogListAdapter adapter = new DialogListAdapter(strings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(getItemClickListener());

        builder.setView(view);
        AlertDialog dialog = builder.create();
        return dialog;
    }


    /**
     * Fills the one-line tip layout. The OK and cancel labels come from the OKTEXT and CANCELTEXT
     * arguments and keep the layout's own text when those are empty. It reads getArguments
     * directly, so the fragment must have arguments.
     */
    private void updateBaseTipView(View view, String text, boolean cancelShown, String cancelColor) {
        String okText = getArguments().getString(OKTEXT);
        String cancelText = getArguments().getString(CANCELTEXT);

        Button cancel = (Button) view.findViewById(R.id.button_tip_dialog_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }

        // Only the exact string "grey" selects cor4. Any other value, including empty, gives cor1.
        if (!TextUtils.isEmpty(cancelColor) && "grey".equals(cancelColor)) {
            cancel.setTextColor(ResourceUtil.getColor(getResources(), R.color.cor4));
        } else {
            cancel.setTextColor(ResourceUtil.getColor(getResources(), R.color.cor1));
        }
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space.
        cancel.setVisibility(cancelShown ? View.VISIBLE : View.GONE);

        Button ok = (Button) view.findViewById(R.id.button_tip_dialog_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }

        TextView tv = (TextView) view.findViewById(R.id.text_view_tip_dialog_text);
        tv.setText(text);

        // One handler serves both buttons. It passes the clicked view and null info, so the
        // listener tells OK from cancel by the view. Clicks do nothing while the listener is null,
        // and the handler does not dismiss the dialog.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, null);
                }
            }
        };

        ok.setOnClickListener(l);
        cancel.setOnClickListener(l);

    }

    /**
     * Same steps as updateBaseTipView on the two-line layout, plus setting the sub text line. It
     * also needs fragment arguments for the button labels.
     */
    private void updateBaseTipSubView(View view, String text, String textSub, boolean cancelShown, String cancelColor) {
        String okText = getArguments().getString(OKTEXT);
        String cancelText = getArguments().getString(CANCELTEXT);

        Button cancel = (Button) view.findViewById(R.id.button_tip_dialog_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }

        if (!TextUtils.isEmpty(cancelColor) && "grey".equals(cancelColor)) {
            cancel.setTextColor(ResourceUtil.getColor(getResources(), R.color.cor4));
        } else {
            cancel.setTextColor(ResourceUtil.getColor(getResources(), R.color.cor1));
        }
        cancel.setVisibility(cancelShown ? View.VISIBLE : View.GONE);

        Button ok = (Button) view.findViewById(R.id.button_tip_dialog_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }

        TextView tv = (TextView) view.findViewById(R.id.text_view_tip_dialog_text);
        tv.setText(text);

        // onCreateDialog only routes here with a non-empty sub text.
        TextView tvSub = (TextView) view.findViewById(R.id.text_view_tip_dialog_text_sub);
        tvSub.setText(textSub);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, null);
                }
            }
        };

        ok.setOnClickListener(l);
        cancel.setOnClickListener(l);

    }


    /**
     * 修改Tip布局设置
     */
    private void updateBaseTipViewDouble(View view, String title, String tipText, View.OnClickListener onClickListener) {
        Button cancel = (Button) view.findViewById(R.id.button_tip_dialog_cancel);
        Button ok = (Button) view.findViewById(R.id.button_tip_dialog_ok);
        TextView titleView = (TextView) view.findViewById(R.id.text_view_tip_dialog_text);
        TextView tv = (TextView) view.findViewById(R.id.text_view_tip_dialog_text_sub);
        titleView.setText(title);
        tv.setText(tipText);
        ok.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }


    /**
     * Public so callers can build the tip dialog directly. It still reads OKTEXT and CANCELTEXT
     * from the fragment arguments.
     */
    public AlertDialog createBaseTipDialog(String text, boolean cancelShown, String cancelColor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.layout_tip_dialog, null);

        updateBaseTipView(view, text, cancelShown, cancelColor);

        builder.setView(view);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * Two-line variant of createBaseTipDialog, using the layout that has the sub text line.
     */
    public AlertDialog createBaseTipSubDialog(String text, String textSub, boolean cancelShown, String cancelColor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.layout_tip_dialog_doubleline, null);

        updateBaseTipSubView(view, text, textSub, cancelShown, cancelColor);

        builder.setView(view);
        AlertDialog dialog = builder.create();

        return dialog;
    }


    /**
     * 双行Tip对话框
     */
    public AlertDialog createBaseTipDialogDouble(String title, String tipText, View.OnClickListener onClickListener) {

        // Reads no fragment arguments, so it works on a fragment without any. The given handler,
        // not the AlertDialogListener, receives both button clicks. Button labels, colors and
        // cancel visibility stay as the layout defines them.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.layout_tip_dialog_doubleline, null);

        Button cancel = (Button) view.findViewById(R.id.button_tip_dialog_cancel);
        Button ok = (Button) view.findViewById(R.id.button_tip_dialog_ok);
        TextView titleView = (TextView) view.findViewById(R.id.text_view_tip_dialog_text);
        TextView tv = (TextView) view.findViewById(R.id.text_view_tip_dialog_text_sub);
        titleView.setText(title);
        tv.setText(tipText);
        ok.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        builder.setView(view);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * A null title or tip hides its view, but an empty one is shown blank. The description is
     * hidden when it is null or empty.
     */
    private void updateBaseEditTextView(View view, String origin, String hint, String title, String tip, String description, boolean cancelShown) {

        Button cancel = (Button) view.findViewById(R.id.button_edit_dialog_cancel);
        cancel.setVisibility(cancelShown ? View.VISIBLE : View.GONE);

        Button ok = (Button) view.findViewById(R.id.button_edit_dialog_ok);

        TextView titleView = (TextView) view.findViewById(R.id.text_view_edit_dialog_title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        final EditText editText = (EditText) view.findViewById(R.id.edit_text_edit_dialog_text);
        if (hint != null) {
            editText.setHint(hint);
        }
        // Placing the cursor at the end lets the user append to the prefilled text. The watcher is
        // only added further down, so the prefilled text is not cut to the limit.
        if (!TextUtils.isEmpty(origin)) {
            editText.setText(origin);
            Editable etext = editText.getText();
            Selection.setSelection(etext, etext.length());
        }

        TextView tv = (TextView) view.findViewById(R.id.text_view_edit_dialog_tip);
        if (tip == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(tip);
        }

        // The watcher field is added to this new EditText each time an edit dialog is built.
        if (mTextWatcher != null) {
            editText.addTextChangedListener(mTextWatcher);
        }

        TextView descTextView = (TextView) view.findViewById(R.id.text_view_edit_dialog_description);
        if (TextUtils.isEmpty(description)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setText(description);
        }

        // Both buttons report the current text, and the listener tells them apart by the clicked
        // view. Nothing here dismisses the dialog.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && editText.getText() != null) {
                    listener.onClick(v, editText.getText().toString());
                }
            }
        };

        ok.setOnClickListener(l);
        cancel.setOnClickListener(l);
    }

    /**
     * Only a positive limitSize installs or updates the length watcher. With -1 or 0, any watcher
     * set through setmTextWatcher is used as it is. A watcher that is not an EditTextWatcher is
     * kept, and the limit is then ignored.
     */
    private AlertDialog createBaseEditTextDialog(String origin, String hint, String title, String tip, String description, int limitSize,
                                                 boolean cancelShown) {

        if (limitSize > 0) {
            // Example: limitSize 20 with no watcher creates EditTextWatcher(20). A later call with
            // 8 changes that same watcher to 8.
            if (mTextWatcher == null) {
                mTextWatcher = new EditTextWatcher(limitSize);
            } else if (mTextWatcher instanceof EditTextWatcher) {
                ((EditTextWatcher) mTextWatcher).setLimitSize(limitSize);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.layout_edit_dialog, null);

        updateBaseEditTextView(view, origin, hint, title, tip, description, cancelShown);

        builder.setView(view);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * Caps the text at limitSize characters by cutting the excess from the end after each change.
     * It is an inner class, so it needs an enclosing fragment instance.
     */
    public class EditTextWatcher implements TextWatcher {
        /**
         * The initial 10 is always replaced by the constructor argument.
         */
        private int limitSize = 10;

        public EditTextWatcher(int limitSize) {
            this.limitSize = limitSize;
        }

        public int getLimitSize() {
            return limitSize;
        }

        public void setLimitSize(int limitSize) {
            this.limitSize = limitSize;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOGGER.d("createBaseEditTextDialog --> onTextChanged --> " + s + " , start:" + start + " , before:" + before + " , count:" + count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LOGGER.d("createBaseEditTextDialog --> beforeTextChanged --> " + s + " , start:" + start + " , after:" + after + " , count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LOGGER.d("createBaseEditTextDialog --> beforeTextChanged --> " + s.toString());
            // Example: with limit 5, typing into "abcd" until it reads "abcdefg" (length 7)
            // deletes from 5 to 7, leaving "abcde". The cut is from the end even when the new text
            // went in the middle. The delete fires this callback again, where the length is no
            // longer over the limit, so it stops.
            if (s.length() > limitSize) {
                s.delete(limitSize, s.length());
            }
        }
    }

    /**
     * Shows each string as one row. The adapter keeps the given list without copying it, so
     * changes to that list show after notifyDataSetChanged.
     */
    public static class DialogListAdapter extends BaseAdapter {
        private List<String> data;

        public DialogListAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when rows are inserted or removed.
            return position;
        }

        /**
         * Recycled rows reuse the Holder stored as the view tag, so only new rows inflate the
         * layout and look up the text view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.list_item_dialog_simple, parent, false);

                holder.titleView = (TextView) convertView.findViewById(R.id.text_view_item_list_dialog);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.titleView.setText((String) getItem(position));

            return convertView;
        }

        class Holder {
            TextView titleView;
        }
    }


    public AlertDialogListener getListener() {
        return listener;
    }

    /**
     * Can be set at any time before a button is clicked.
     */
    public void setListener(AlertDialogListener listener) {
        this.listener = listener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Must be set before the list dialog is created.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TextWatcher getmTextWatcher() {
        return mTextWatcher;
    }

    /**
     * Must be set before the edit dialog is created. A positive LIMITSIZE argument then adjusts it
     * only if it is an EditTextWatcher.
     */
    public void setmTextWatcher(TextWatcher mTextWatcher) {
        this.mTextWatcher = mTextWatcher;
    }

    /**
     * Dialog that, while shown, spins the image with id gif_view_dialog_progress in its content
     * and stops the spin on dismiss.
     */
    public class LoadingDialog extends Dialog {

        Animation mRotateAnimation;

        public LoadingDialog(@NonNull Context context) {
            super(context);
        }

        public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * The view lookup runs after super.show, so the content view must be set before show is
         * called. Without that image view nothing spins.
         */
        @Override
        public void show() {
            super.show();

            ImageView gifView = (ImageView) findViewById(R.id.gif_view_dialog_progress);
            if (gifView != null) {
                // One full turn around the image's center, lasting the platform's long animation
                // time and repeating forever.
                mRotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
                mRotateAnimation.setRepeatCount(Animation.INFINITE);
                gifView.startAnimation(mRotateAnimation);
            }
        }

        @Override
        public void dismiss() {
            // The animation is cancelled and cleared before dismissing, so a later show starts a
            // fresh one.
            if (mRotateAnimation != null) {
                mRotateAnimation.cancel();
                mRotateAnimation = null;
            }

            super.dismiss();
        }
    }

}
