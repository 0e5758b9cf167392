/*
 * Shows the phone's contacts in a list grouped by letter, with a search box, so the user can pick
 * one number and send it back to the caller. onCreate binds the views and sets up the side bar,
 * the search box and the adapter. It then starts a background load. The load waits for the
 * READ_CONTACTS permission result and queries phone rows from the contacts provider. For each row
 * it strips punctuation from the number and takes a section letter and spelling tokens from the
 * provider's sort key. On the UI thread the finished list replaces mAllContactsList and is sorted
 * with PinyinComparator. Typing in the filter box switches the adapter between that full list and
 * the search results. The loader and the permission callback share the volatile flags isPermit and
 * isChecked. onDestroy clears threadLoadContacts, which lets a waiting loader exit.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.SideBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ContactsActivity extends BaseActivity {
    private static final String NEWLINE = "\n";
    /**
     * Extra key that holds the picked number in the result Intent; InvitefamilyActivcity reads the
     * number back under the same key.
     */
    public static final String Select_Phone_Number = "select_phone_number";
    private String mReadContactsPermissions = "android.permission.READ_CONTACTS";
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so only this
     * request's answer updates the flags.
     */
    private final int REQUEST_CODE = 0x01;
    private ContactsSortAdapter adapter;
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.choose_search_btn)
    ImageView chooseSearchBtn;
    @BindView(R.id.txt_filter_edit)
    ClearEditText txtFilterEdit;
    @BindView(R.id.choose_family_list)
    ListView chooseFamilyList;
    @BindView(R.id.txt_dialog)
    TextView dialogTxt;
    @BindView(R.id.sild_bar)
    SideBar sideBar;
    /*记录展示所有联系人*/
    private List<SortModel> mAllContactsList;
    /**
     * Matches runs of characters in the CJK Unified Ideographs block; parseSortKey splits sort
     * keys on it so only the Latin spelling pieces between the characters remain.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    private PinyinComparator comparator = new PinyinComparator();
    private static final int TAB_LEFT_IDX = 0;
    private static final int TAB_RIGHT_IDX = 1;
    /**
     * Set before the loader runs and cleared in onDestroy; the loader checks it while waiting for
     * a permission answer and returns once it is null.
     */
    private volatile Thread threadLoadContacts = null;
    private String deviceId; //设备ID
    private static final String[] ACTION_TYPES = {
            "1",
            "2",
            "3",
            "4",
    };
    // 电话号码匹配
    private static Pattern NUMBER_PATTERN = Pattern.compile("[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]");

    /**
     * isChecked becomes true when any permission result for REQUEST_CODE arrives, and isPermit
     * holds whether access was granted; both are volatile because the loader thread reads them
     * while the UI thread writes them.
     */
    private volatile boolean isChecked = false;
    private volatile boolean isPermit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contact);
        ButterKnife.bind(this);
        initView();
        // Runs after initView so the adapter already exists when the loader's UI-thread step calls
        // updateListView.
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        // Clearing this reference is the signal the loader's wait loop checks, so a loader still
        // waiting on the permission dialog stops instead of polling after the screen is gone.
        threadLoadContacts = null;
        super.onDestroy();
    }

    private void initView() {
        title.setIvLeftClickListener(v -> finish());
        chooseFamilyList.setOverScrollMode(View.OVER_SCROLL_NEVER);//设置下拉划不去
        sideBar.setmTextDialog(dialogTxt);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // The side bar passes a letter string; its first char is matched against each row's
            // section letter, and -1 means no contact falls under that letter, so the list does
            // not move.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                chooseFamilyList.setSelection(position);
            }
        });
        // Starts empty so the adapter has a list to show until the background load replaces it.
        mAllContactsList = new ArrayList<>();
        comparator = new PinyinComparator();
        Collections.sort(mAllContactsList, comparator);
        adapter = new ContactsSortAdapter(this, mAllContactsList);
        chooseFamilyList.setAdapter(adapter);
        chooseSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus moves to the filter box first so the forced soft keyboard types into it.
                txtFilterEdit.requestFocus();
                //自动输入法显示
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(chooseSearchBtn.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);

            }
        });
        txtFilterEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Any text runs search and shows only the matches, while an empty box restores the
                // full list; the list then jumps to the top because old positions no longer match
                // the new rows.
                String str = txtFilterEdit.getInputText();
                if (str.length() > 0) {
                    List<SortModel> searchList = search(str);
                    adapter.updateListView(searchList);
                } else {
                    adapter.updateListView(mAllContactsList);
                }
                chooseFamilyList.setSelection(0);
            }
        });
        chooseFamilyList.setOnScrollListener(new MyScrollListener());
    }

    /**
     * Called from the loader thread; returns whether READ_CONTACTS is already granted. When it is
     * not and the platform is Android 6.0 (M) or later, it also opens the system dialog, whose
     * answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestPermissions() {
        // 检测是否有权限
        int permissionCheck = ActivityCompat.checkSelfPermission(this, mReadContactsPermissions);
        boolean result = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !result) {
            Logger.debug(TAG, "No Permission !");
            requestPermissions(new String[]{mReadContactsPermissions}, REQUEST_CODE);
        } else {
            Logger.verbose(TAG, "Has Permission !");
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is read because a single permission was requested. isChecked is
        // set even when grantResults is empty, as happens with a cancelled request, so the loader
        // stops waiting; isPermit then keeps the value it had before.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermit = true;
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // 没有授权
                    isPermit = false;
                }
            }
            isChecked = true;
            if (grantResults.length > 0) {
                Logger.debug("grantResults", "授权结果 : " + ((grantResults[0] == PackageManager.PERMISSION_GRANTED) ? true : false));
            }
        }
    }

    /**
     * Both callbacks are empty, so scrolling the list does no extra work.
     */
    private static class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    }

    private void loadContacts() {
        threadLoadContacts = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the permission is already granted the wait is skipped. Otherwise the loop
                // sleeps in 100 ms steps until the permission callback sets isChecked, or until
                // onDestroy nulls threadLoadContacts.
                isPermit = requestPermissions();
                if (!isPermit) {
                    while (!isChecked) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (threadLoadContacts == null) {
                            return;
                        }
                    }
                }
                // A denied grant ends the load, so the empty list set up in initView stays on
                // screen.
                if (!isPermit) {
                    return;
                }
                Logger.verbose(TAG, "Load contacts...");
                Cursor cursor = null;
                final List<SortModel> contactsList = new ArrayList<>();
                try {
                    // Returns one row per phone number, so a contact with two numbers gives two
                    // rows; rows are ordered by the provider's primary sort key using localized
                    // collation.
                    cursor = getContentResolver().query(
                            CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{
                                    CommonDataKinds.Phone.DISPLAY_NAME,
                                    CommonDataKinds.Phone.NUMBER,
                                    CommonDataKinds.Phone.SORT_KEY_PRIMARY}, null, null,
                            CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
                    // With no cursor or no rows the load ends without touching the UI.
                    if (cursor == null || cursor.getCount() == 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    int idxPhoneNumber = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                    int idxDisplayName = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
                    int idxSortKey = cursor.getColumnIndex(CommonDataKinds.Phone.SORT_KEY_PRIMARY);

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String number = cursor.getString(idxPhoneNumber);

                            //对电话号码进行过滤
                            number = TextUtils.isEmpty(number) ? number : stringFilter(number);
                            // Rows whose number is empty, either as read or after stringFilter
                            // removes its punctuation, are skipped.
                            if (TextUtils.isEmpty(number)) {
                                continue;
                            }
                            String name = cursor.getString(idxDisplayName);
                            String sortKey = cursor.getString(idxSortKey);
                            SortModel model = new SortModel(name, number, sortKey);
                            String strLetters = getSortLetterBySortKey(sortKey);
                            // The section letter comes from the sort key when the key starts with
                            // A–Z. A null key, or one that starts with a non-letter, falls back to
                            // the first pinyin letter of the display name, and that can still be
                            // "#".
                            if (strLetters == null || "#".equals(strLetters)) {
                                strLetters = getSortLetter(name);
                            }
                            model.sortLetters = strLetters;
                            model.sortToken = parseSortKey(sortKey);
                            contactsList.add(model);
                        }
                    }
                } catch (Exception e) {
                    // On any error while reading, the partly built list is dropped and the list on
                    // screen is left as it was.
                    Logger.error(TAG, "", e);
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                //关闭游标
                cursor.close();

                //更新到UI线程中去
                runOnUiThread(() -> {
                    // The list is replaced and sorted on the UI thread, so the adapter's list
                    // never changes under the ListView. Collections.sort is stable, so contacts
                    // with the same letter keep the provider's sort-key order, and "#" rows go
                    // after the letters.
                    mAllContactsList = contactsList;
                    Collections.sort(mAllContactsList, comparator);
                    adapter.updateListView(mAllContactsList);
                });
            }
        });
        ThreadUtils.execute(threadLoadContacts);
    }

    /**
     * 根据名字的拼音获取首字母，非英文字母用#代替
     */
    private String getSortLetter(String name) {
        // Turns the name into pinyin with CharacterParser and upper-cases its first char; a null
        // name, or a first char outside A–Z, gives "#". A name whose spelling starts with "z"
        // gives "Z".
        String letter = "#";
        if (name == null) {
            return letter;
        }
        //汉字转换成拼音
        String pinyin = CharacterParser.getInstance().getSelling(name);
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            letter = sortString.toUpperCase(java.util.Locale.CHINESE);
        }
        return letter;
    }

    /**
     * 从sort_key中提取显示字母
     */
    private String getSortLetterBySortKey(String sortKey) {
        // A null or blank key returns null so the caller falls back to the name. Otherwise the
        // first non-space char decides: key "zhang san" gives "Z", and key "123" gives "#".
        if ((sortKey == null) || ("".equals(sortKey.trim()))) {
            return null;
        }
        String letter = "#";
        // 转化为大写拼音
        String spell = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        // 正则表达式，判断首字母是否是英文字母
        if (spell.matches("[A-Z]")) {
            letter = spell.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * 从sort_key中提取simpleSpell和wholeSpell
     */
    public SortToken parseSortKey(String sortKey) {
        // Removes spaces, splits on runs of Chinese characters, and from each non-empty piece adds
        // the first char to simpleSpell and the whole piece to wholeSpell. For example, "ZHANG 张
        // SAN 三" becomes "ZHANG张SAN三", splits into ["ZHANG","SAN"], and gives simpleSpell "ZS" and
        // wholeSpell "ZHANGSAN". A null or empty key returns a token with both fields set to "".
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String str = sortKey.replace(" ", "");
            String[] tempStrings = str.split(chReg);
            for (int i = 0; i < tempStrings.length; i++) {
                if (tempStrings[i].length() > 0) {
                    token.simpleSpell += tempStrings[i].charAt(0);
                    token.wholeSpell += tempStrings[i];
                }
            }
        }
        return token;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private List<SortModel> search(String filterStr) {
        // Number mode applies when the input starts with a digit, "+" or "/". It removes dashes
        // and whitespace from the filter, so "138-0013" becomes "1380013", and matches that
        // against simpleNumber, or the raw input against the name. Any other input is matched
        // without regard to case against the name, the sort key without spaces, simpleSpell and
        // wholeSpell, so "zs" finds simpleSpell "ZS". Rows with a null number or name never match.
        List<SortModel> filterDateList = new ArrayList<>();
        if (filterStr.matches("^([0-9]|[/+]).*")) { //匹配号码
            String filterNumber = filterStr.replaceAll("\\-|\\s", "");
            for (SortModel sortModel : mAllContactsList) {
                if ((sortModel.number != null) && (sortModel.name != null)) {//如果是电话或者名字包含关键字
                    if (sortModel.simpleNumber.contains(filterNumber) || sortModel.name.contains(filterStr)) {//加入过滤数据组
                        if (!filterDateList.contains(sortModel)) {
                            filterDateList.add(sortModel);
                        }
                    }
                }
            }
        } else {
            for (SortModel sortModel : mAllContactsList) {
                if ((sortModel.number != null) && (sortModel.name != null)) {
                    //姓名
                    if (sortModel.name.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                            //sort_key
                            || sortModel.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").
                            contains(filterStr.toLowerCase(Locale.CHINESE))
                            //简拼
                            || sortModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).
                            contains(filterStr.toLowerCase(Locale.CHINESE))
                            //全拼
                            || sortModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).
                            contains(filterStr.toLowerCase(Locale.CHINESE))) {
                        if (!filterDateList.contains(sortModel)) {
                            filterDateList.add(sortModel);
                        }
                    }
                }
            }
        }
        return filterDateList;
    }

    /**
     * 过滤电话号码格式，去掉空格、横线和特殊符号
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The input must not be empty, since its first char is read. A leading "+" is kept, every
        // char in NUMBER_PATTERN (ASCII and full-width punctuation, including "(", ")" and "-") is
        // removed, and leftover spaces are dropped. For example, "+86 (138) 0013-8000" becomes
        // "+8613800138000".
        String number = str;
        String prefix = "";
        if ("+".equals(str.substring(0, 1))) {
            number = str.substring(1, str.length());
            prefix = "+";
        }
        number = NUMBER_PATTERN.matcher(number).replaceAll("").trim();
        return prefix + number.replace(" ", "");
    }

}
