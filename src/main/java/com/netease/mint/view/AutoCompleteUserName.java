/*
 * An AutoCompleteTextView that suggests email addresses while a username is typed. After each text
 * change it rebuilds its adapter's list by joining the text before any "@" with each fixed domain
 * suffix, then opens the drop-down. The adapter's filter returns that prebuilt list as it is, so
 * the constraint never narrows the suggestions. Picking a suggestion moves focus to the next view
 * below.
 */
package com.netease.mint.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteUserName extends AutoCompleteTextView {
    /**
     * Matches exactly 11 digits: "1", then 3, 5 or 8, then nine more digits, e.g. "13812345678".
     */
    public static final String PHONE_MATCH_REGULAR = "[1][358]\\d{9}";
    public static final String[] EMAIL_SUFFIX = {"@163.com", "@126.com", "@vip.163.com", "@vip.126.com", "@yeah.net",
            "@qq.com", "@gmail.com", "@sina.com", "@hotmail.com"};

    public AutoCompleteUserName(Context context) {
        super(context);
        init(context);
    }

    public AutoCompleteUserName(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        getDropDownBackground().setAlpha(255);
        setDropDownBackgroundResource(R.drawable.bg_auto_complete);
        final MyAdatper adapter = new MyAdatper(context);
        setAdapter(adapter);
        // 290 is in raw pixels, not dp.
        setDropDownHeight(290);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempStr = s.toString();
                // The list is cleared on every change, so an empty field shows no suggestions even
                // though showDropDown is still called.
                adapter.items.clear();
                if (tempStr.length() > 0) {
                    for (int i = 0; i < EMAIL_SUFFIX.length; i++) {
                        int index = tempStr.indexOf("@");
                        if(index!=-1){
                            tempStr=tempStr.substring(0,index);
                        }
                        adapter.items.add(tempStr + EMAIL_SUFFIX[i]);
                    }
                }
                adapter.notifyDataSetChanged();
                showDropDown();
            }
        });

        // A threshold of 1 lets the drop-down appear after a single typed character.
        setThreshold(1);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves focus to the next focusable view below; if there is none, focus stays
                // here.
                View next = focusSearch(View.FOCUS_DOWN);
                if (next != null) {
                    next.requestFocus();
                }
            }
        });
    }

    @Override
    public void showDropDown() {
        try {
            // Any exception from the superclass is logged and swallowed, so a failed show does not
            // reach the caller.
            super.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    class MyAdatper extends BaseAdapter implements Filterable {

        /**
         * Package-visible so the outer text watcher fills it directly; getView and the filter read
         * the same list.
         */
        List<String> items;
        private final Context mContext;

        public MyAdatper(Context ctx) {
            mContext = ctx;
            items = new ArrayList<>();
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int index) {
            return items == null ? null : items.get(index);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {

            if (view == null) {
                // The gravity and color setup runs only for newly inflated views, while height,
                // gravity and padding below are set again on every bind.
                view = LayoutInflater.from(getContext()).inflate(R.layout.login_auto_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setGravity(Gravity.LEFT);
                tv.setTextColor(AutoCompleteUserName.this.getResources().getColor(R.color.mint_c999999));
            }

            TextView tv = (TextView) view.findViewById(R.id.tv);
            // 36dp row height and 10dp left padding, converted using the application context.
            tv.setHeight(UIUtil.dip2px(PlatformConfig.getAppContext(), 36));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setPadding(UIUtil.dip2px(PlatformConfig.getAppContext(), 10),0,0,0);
            tv.setText(items.get(position));

            return view;
        }

        private MyFilter mFilter;

        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new MyFilter();
            }
            return mFilter;
        }

        private class MyFilter extends Filter {

            /**
             * Ignores the constraint and returns the adapter's current list object itself, so the
             * filter never changes what is shown.
             */
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (items == null) {
                    items = new ArrayList<>();
                }
                filterResults.values = items;
                filterResults.count = items.size();
                return filterResults;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Empty results call notifyDataSetInvalidated and others call
                    // notifyDataSetChanged; any exception is logged.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
