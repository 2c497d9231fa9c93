/*
 * Binds a list of CategoryData to rows that hold a category name and a checkbox, reusing rows
 * through a ViewHolder. Two records follow each checkbox. A click listener writes the checked
 * state into the item stored in the checkbox tag. A checked-change listener adds or removes the
 * item's category id in selectedCategoryList and copies the list size into the static count. Each
 * bind sets the checkbox from the item's selected flag with the change listener detached, so
 * rebinding a reused row leaves the list alone.
 */
package com.miraren.registration.businesscategory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.R;
import com.miraren.registration.CategoryData;

import java.util.ArrayList;

public class BusinessCategoryAdapter extends BaseAdapter {
    Context context;
    Typeface face, faceArial;
    LayoutInflater inflater;
    /**
     * Static, so all adapter instances share it and it holds the size from whichever instance
     * changed last.
     */
    public static int count = 0;
    /**
     * Ids of the categories the user has checked through this adapter; getView creates it on first
     * use.
     */
    public ArrayList<String> selectedCategoryList = null;
    public ArrayList<CategoryData> businessCategoryData = new ArrayList<CategoryData>();

    public BusinessCategoryAdapter(Context con, ArrayList<CategoryData> arrayList) {
        context = con;
        // Keeps the caller's list object, not a copy.
        businessCategoryData = arrayList;
        face = Typeface.createFromAsset(context.getAssets(), "fonts/button_and_other_content.ttf");
        faceArial = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
    }

    @Override
    public int getCount() {
        return businessCategoryData.size();
    }

    @Override
    public Object getItem(int pos) {
        return businessCategoryData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Made once and kept while rows are bound, so it and count hold every checked change.
        if (selectedCategoryList == null) {
            selectedCategoryList = new ArrayList<String>();
        }
        View vi = convertView;
        try {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            if (vi == null) {
                vi = mInflater.inflate(R.layout.custom_registration, null);
                holder = new ViewHolder();

                holder.txtCategoryName = (TextView) vi.findViewById(R.id.txt_category_name);
                holder.chkCategory = (CheckBox) vi.findViewById(R.id.chk_category);

                vi.setTag(holder);

                // Set only when a row is inflated, yet it reads the item from the checkbox tag,
                // which every bind resets, so it always updates the row's current item.
                holder.chkCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        CategoryData c = (CategoryData) cb.getTag();
                        c.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final CategoryData data = businessCategoryData.get(position);
            holder.txtCategoryName.setText(data.getcategoryName());
            // The listener left from a recycled row's previous item is removed first, so showing
            // this item's state changes no selection; the new listener is set below.
            holder.chkCategory.setOnCheckedChangeListener(null);
            holder.chkCategory.setChecked(data.isSelected());
            holder.txtCategoryName.setTypeface(faceArial);
            // Must point at this position's item before any click, because the click listener
            // above reads the tag.
            holder.chkCategory.setTag(data);

            // Passes the raw category name to the label lookup, which writes to the same text view
            // set above.
            ConstantData.getLableFromDb(context, data.getcategoryName(), holder.txtCategoryName);

            /** Hide the keyboard when a category checkbox is touched */
            holder.chkCategory.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ConstantData.hideSoftKeyboard(((Activity) context));
                    // Returning false leaves the touch unconsumed, so the checkbox still toggles.
                    return false;
                }
            });

            holder.chkCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A user toggle fires this with the new state. For example, checking ids A and
                    // then B gives [A, B] and count 2, and unchecking A then leaves [B] and count
                    // 1. remove drops only the first equal id string.
                    if (holder.chkCategory.isChecked()) {

                        selectedCategoryList.add(data.getcategoryId());

                    } else if (!holder.chkCategory.isChecked()) {

                        selectedCategoryList.remove(data.getcategoryId());
                    }
                    count = selectedCategoryList.size();
                }
            });

        } catch (Exception e) {
            // Any exception while binding is only logged, and vi is returned as it stands.
            Log.e("Warning", e + "");
        }

        return vi;
    }

    public class ViewHolder {
        TextView txtCategoryName;
        CheckBox chkCategory;
    }

}
