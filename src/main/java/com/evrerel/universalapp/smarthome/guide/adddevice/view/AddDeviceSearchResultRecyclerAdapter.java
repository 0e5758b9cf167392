/*
 * Shows the device types that match a typed search string in a RecyclerView, and colours each
 * match inside the type name. The constructor asks SmartHomeDeviceTypeManager2 for every device
 * type of the user's province and keeps them in mAllDeviceTypes. search() then filters that list
 * into mSearchResult and refreshes the list. The rows depend on how the two lists compare: if the
 * result is as large as the full list, a header row comes first; if the result is empty, one
 * empty-state row is shown; otherwise only the matching rows appear. Clicks reach
 * OnItemClickListener through the row's position tag.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceSearchResultRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_DEVICE_TYPE = 1;
    private static final int ITEM_TYPE_EMPTY = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the filtered entries and is refilled in place by search(). When the header is shown,
     * rows map onto this list with an offset of one.
     */
    private List<SmartHomeDeviceType> mSearchResult;
    /**
     * Keeps the search text in lower case, so that onBindViewHolder highlights the same string
     * that search() filtered on. It is null until the first search.
     */
    private String mCurrentSearchString;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Filled only when the manager reports success. After a failure it stays empty, so every
     * search gives an empty result.
     */
    private List<SmartHomeDeviceType> mAllDeviceTypes;

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class DeviceTypeSearchResultItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageDeviceTypeIcon;
        TextView mTextDeviceTypeName;

        DeviceTypeSearchResultItemViewHolder(View itemView) {
            super(itemView);
            mImageDeviceTypeIcon = (ImageView) itemView.findViewById(R.id.image_device_type_icon);
            mTextDeviceTypeName = (TextView) itemView.findViewById(R.id.text_device_type_name);
        }
    }

    public AddDeviceSearchResultRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSearchResult = new ArrayList<SmartHomeDeviceType>();
        mAllDeviceTypes = new ArrayList<SmartHomeDeviceType>();
        // The loaded types are only appended and no refresh is triggered, so they show up the next
        // time search() is called.
        SmartHomeDeviceTypeManager2.getInstance().getAllDeviceTypesByProvince(PersonalInfo.getInstance().getProvinceCode(), new OnRequestDataListener<List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> data) {
                mAllDeviceTypes.addAll(data);
            }

            @Override
            public void onFailed(String errorCode) {

            }
        });
    }

    public void search(String searchString) {
        // searchString must not be null, because it is lower-cased before any check. Matching is a
        // case-insensitive substring test on the type name.
        mCurrentSearchString = searchString.toLowerCase();
        mSearchResult.clear();
        // An empty string keeps every type, which makes both lists the same size and brings in the
        // header row.
        if (TextUtils.isEmpty(mCurrentSearchString)) {
            mSearchResult.addAll(mAllDeviceTypes);
        } else {
            for (SmartHomeDeviceType deviceType : mAllDeviceTypes) {
                if (deviceType.getName().toLowerCase().contains(mCurrentSearchString)) {
                    mSearchResult.add(deviceType);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                itemView = mInflater.inflate(R.layout.sm_list_item_add_device_search_result_header, parent, false);
                viewHolder = new BaseViewHolder(itemView);
                break;
            case ITEM_TYPE_DEVICE_TYPE:
                itemView = mInflater.inflate(R.layout.sm_list_item_add_device_search_result, parent, false);
                viewHolder = new DeviceTypeSearchResultItemViewHolder(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The tag holds the adapter position set in onBindViewHolder, and
                            // getItem turns it back into a device type.
                            mOnItemClickListener.onItemClick(getItem((Integer) v.getTag()));
                        }
                    }
                });
                break;
            case ITEM_TYPE_EMPTY:
                itemView = mInflater.inflate(R.layout.sm_list_item_add_device_search_result_empty, parent, false);
                viewHolder = new BaseViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    interface OnItemClickListener {
        void onItemClick(SmartHomeDeviceType deviceType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_DEVICE_TYPE) {
            SmartHomeDeviceType deviceType = getItem(position);
            if (deviceType != null) {
                DeviceTypeSearchResultItemViewHolder currentHolder = (DeviceTypeSearchResultItemViewHolder) holder;
                String deviceTypeName = deviceType.getName();
                if (!TextUtils.isEmpty(mCurrentSearchString)) {
                    // Collects where each non-overlapping match starts in the lower-cased name.
                    // For the name "Lamp lamp" and the search "lamp", the indexes are 0 and 5.
                    final int searchStringLength = mCurrentSearchString.length();
                    List<Integer> indexes = new ArrayList<Integer>();
                    int startIndex = 0;

                    while (startIndex < deviceTypeName.length()) {
                        int index = deviceTypeName.toLowerCase().indexOf(mCurrentSearchString, startIndex);
                        if (index == -1) {
                            break;
                        }
                        indexes.add(index);
                        startIndex = index + searchStringLength;
                    }

                    // Tags are inserted from the last match backwards so that earlier indexes stay
                    // valid. Wrapping index 5 first leaves characters 0 to 4 untouched. Wrapping
                    // index 0 first would shift the second match by the length of the added tags.
                    for (int i = indexes.size() - 1; i >= 0; i--) {
                        deviceTypeName = colorText(deviceTypeName, indexes.get(i), searchStringLength, "#30c0b1");
                    }
                }
                // Html.fromHtml turns the font tags into coloured text.
                currentHolder.mTextDeviceTypeName.setText(Html.fromHtml(deviceTypeName));
                DeviceIconUtil.displayDeviceIcon(currentHolder.mImageDeviceTypeIcon, String.valueOf(deviceType.getId()));
                // Read back by the click listener set up in onCreateViewHolder.
                currentHolder.itemView.setTag(position);
            }
        }
    }

    /**
     * The closing tag is inserted first, so start still points at the same character when the
     * opening tag goes in.
     */
    private String colorText(String s, int startIndex, int length, String color) {
        final int start = startIndex;
        final int end = startIndex + length;
        String colorStart = "<font color=" + color + ">";
        String colorEnd = "</font>";
        String result = insertText(s, end, colorEnd);
        result = insertText(result, start, colorStart);
        return result;
    }

    /**
     * index must lie between 0 and s.length() inclusive. Each end is handled by plain
     * concatenation, and any index in between by splitting the string there.
     */
    private String insertText(String s, int index, String insertString) {
        if (index == 0) {
            return insertString + s;
        } else if (index == s.length()) {
            return s + insertString;
        } else {
            String s1 = s.substring(0, index);
            String s2 = s.substring(index, s.length());
            return s1 + insertString + s2;
        }
    }

    @Override
    public int getItemCount() {
        // With the header shown, five results give six rows. An empty result gives a single
        // empty-state row.
        if (isSearchResultAll()) {
            return mSearchResult.size() + 1;
        }
        if (isSearchResultEmpty()) {
            return 1;
        }
        return mSearchResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSearchResultAll()) {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            } else {
                return ITEM_TYPE_DEVICE_TYPE;
            }
        }
        if (isSearchResultEmpty()) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_DEVICE_TYPE;
    }

    public SmartHomeDeviceType getItem(int position) {
        // When the full list is shown, position 0 is the header, so later positions shift back by
        // one.
        if (isSearchResultAll() && position != 0) {
            return mSearchResult.get(position - 1);
        }
        if (isSearchResultEmpty()) {
            return null;
        }
        return mSearchResult.get(position);
    }

    /**
     * Compares sizes only. Because mSearchResult is filled only from mAllDeviceTypes, equal sizes
     * are taken to mean that nothing was filtered out. Two empty lists also count as equal.
     */
    private boolean isSearchResultAll() {
        return mAllDeviceTypes.size() == mSearchResult.size();
    }

    private boolean isSearchResultEmpty() {
        return mSearchResult.size() == 0;
    }
}
