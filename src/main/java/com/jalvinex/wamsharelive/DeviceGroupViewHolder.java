/*
 * Caches the three child views of a group row: a type icon, a name label and a count label. The
 * row builder stores them through the setters and later reads them through the getters, so the
 * holder does no lookup or drawing itself.
 */
package com.jalvinex.wamsharelive;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于设备列表中的分组的ListView中缓存列表项视中的子图 和 TextView
 * */
class DeviceGroupViewHolder {

    /**
     * Each reference stays null until its setter runs, so a getter called before setup returns
     * null.
     */
    private ImageView groupTypeImageView;
    private TextView groupNameTextView;
    private TextView groupCountTextView;

    /**
     * Assigning null repeats the default Java already gives reference fields; the constructor
     * takes no views.
     */
    public DeviceGroupViewHolder() {
        this.groupTypeImageView = null;
        this.groupNameTextView = null;
        this.groupCountTextView = null;
    }

    /**
     * 获取程序列表控件的ListView子项中的每个分组的类型的ImageView对象
     * @return 程序列表控件的ListView子项中的每个分组的类型的ImageView对象
     * */
    public ImageView GetGroupTypeImageView() {
        return this.groupTypeImageView;
    }

    /**
     * 获取程序列表控件的ListView子项中的每个分组的名称的TextView对象
     * @return 程序列表控件的ListView子项中的每个分组的名称的TextView对象
     * */
    public TextView GetGroupNameTextView() {
        return this.groupNameTextView;
    }

    /**
     * 获取程序列表控件的ListView中程序中的每个分组的分组用户数目的TextView对象
     * @return 程序列表控件中的ListView子项中的每个分组的分组用户数目的TextView对象
     * */
    public TextView GetGroupCountTextView() {
        return this.groupCountTextView;
    }

    /**
     * 设置程序列表控件的ListView子项中的每个分组的类型的ImageView对象
     * @param imageView 程序列表控件的ListView子项中的每个分组的类型的ImageView对象
     * */
    public void SetGroupTypeImageView(ImageView imageView) {
        // Each setter replaces any earlier reference, and null is accepted without a check.
        this.groupTypeImageView = imageView;
    }

    /**
     * 设置程序列表控件的ListView的子项中每个Item的分组名称的TextView控件的引用
     * @param textView 程序列表控件的ListView的子项中每个Item的分组名称的TextView控件的引用
     * */
    public void SetGroupNameTextView(TextView textView) {
        this.groupNameTextView = textView;
    }

    /**
     * 设置程序列表控件的ListView的子项中每个Item的分组用户数目的TextView控件的引用
     * @param textView 程序列表控件的ListView的子项中每个Item的分组用户数目的TextView控件的引用
     * */
    public void SetGroupCountTextView(TextView textView) {
        this.groupCountTextView = textView;
    }
}
