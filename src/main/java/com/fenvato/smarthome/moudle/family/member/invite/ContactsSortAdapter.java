/*
 * Backs the contacts ListView and answers its section lookups. Each row shows a name and a number,
 * and the first row of each section letter also shows that letter as a header. The activity
 * changes the shown list through updateListView. Section lookups scan that list in order, so they
 * expect it to be sorted by sortLetters. Tapping a row sends its number back to the calling
 * activity under ContactsActivity.Select_Phone_Number and finishes that activity.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {
    private Activity mContext;
    /**
     * Keyed by phone number and filled with "N" for the list passed to the constructor; getNumbers
     * treats a value of "Y" as selected.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private List<Contact> contactList = new ArrayList<Contact>();
    private final String TAG = ContactsSortAdapter.class.getName();
    /**
     * mAllContactsList is the list now on screen, while mSelectedList keeps the constructor's list
     * and is not touched by updateListView.
     */
    private List<SortModel> mAllContactsList;
    private List<SortModel> mSelectedList;


    public ContactsSortAdapter(Activity context, List<SortModel> list) {
        mContext = context;
        mSelectedList = list;
        mAllContactsList = list;
        // getCount reads mAllContactsList, so that field must be set before this loop runs;
        // duplicate numbers share one map entry.
        for (int i = 0; i < getCount(); i++) {
            map.put(list.get(i).getNumber(), "N");
        }
    }

    public void updateListView(List<SortModel> list) {
        // A null list becomes an empty one, so getCount and getView never work on null; a non-null
        // list is kept by reference.
        if (list == null) {
            mAllContactsList = new ArrayList<>();
        } else {
            mAllContactsList = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mAllContactsList.size();
    }

    public Object getItem(int position) {
        return mAllContactsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    //根据map中得值，返回选择的联系人
    public List<Contact> getNumbers() {
        // Clears and refills the same contactList each call, so a list returned earlier changes on
        // the next call; only the rows now shown are checked.
        contactList.clear();
        for (int i = 0; i < getCount(); i++) {
            String number = mAllContactsList.get(i).getNumber();
            if ("Y".equals(map.get(number))) {
                //记录下来，后面做处理
                Contact mContact = new Contact();
                mContact.setName(mAllContactsList.get(i).getName());
                mContact.setNumber(number);
                contactList.add(mContact);
            }
        }

        return contactList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final SortModel mContent = mAllContactsList.get(position);
        ViewHolder viewHolder = null;
        // A recycled row reuses its cached ViewHolder from the tag; only a new row is inflated and
        // looked up.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater from = LayoutInflater.from(mContext);
            convertView = from.inflate(R.layout.item_invite_family, null);
            viewHolder.personNumber = (TextView) convertView.findViewById(R.id.person_number);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.person_name);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.txt_catalog);
            viewHolder.familyItemLine = convertView.findViewById(R.id.family_item_line);
            viewHolder.family_item_line2 = convertView.findViewById(R.id.family_item_line2);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取首字母作为目录catalog
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，为组中第一个数据
        if (position == getPositionForSection(section)) {

            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.sortLetters);
            viewHolder.familyItemLine.setVisibility(View.GONE);
            viewHolder.family_item_line2.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.familyItemLine.setVisibility(View.VISIBLE);
            viewHolder.family_item_line2.setVisibility(View.GONE);
        }
        viewHolder.setPosition(mContent.getNumber());
        viewHolder.personName.setText(mContent.getName());
        viewHolder.personNumber.setText(mContent.getNumber());

        // A new listener is set on each bind and captures this row's model, so a recycled view
        // always returns the number it now shows; holder and check_state are read only for
        // logging.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewHolder holder = (ViewHolder) v.getTag();
                String check_state = map.get(mContent.getNumber());
                Logger.error(TAG, "check_state=" + check_state);
                Logger.debug(TAG, "chouse data :" + mContent.getName() + "," + mContent.getNumber());

                Intent intent = new Intent();
                intent.putExtra(ContactsActivity.Select_Phone_Number, mContent.getNumber());
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
        return convertView;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first char of sortLetters as its code, so "Z" gives 90.
        return mAllContactsList.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现在ListView中的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top, upper-casing each row's letter, and returns the first match; -1
        // means no row has that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mAllContactsList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(java.util.Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // The section array is empty, so the ListView's own fast-scroll labels have nothing to
        // show; letter jumps go through the SideBar.
        return new Object[0];
    }

    public List<SortModel> getSelectedList() {
        return mSelectedList;
    }

    public class ViewHolder {
        /**
         * 获取展示的名字首字母
         */
        public TextView tvLetter;
        public RadioButton mRadioButton;
        //获取用户名字
        public TextView personName;
        //获取用户电话号码
        public TextView personNumber;
        /*首选项的下划线*/
        public View familyItemLine;
        /*首选项第二个下划线*/
        public View family_item_line2;

        public void setPosition(String name) {
        }
    }
}
