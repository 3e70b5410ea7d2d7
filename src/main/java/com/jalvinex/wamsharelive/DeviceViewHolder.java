/*
 * Caches three child views of a device row: a type icon, a label and an online user count label.
 * Setters store the references and getters return them unchanged, with no view lookup inside the
 * class.
 */
package com.jalvinex.wamsharelive;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于设备列表中的设备的ListView中缓存列表项视中的子图 和 TextView
 * */
class DeviceViewHolder {

    /**
     * Unlike DeviceItemViewHolder, this holder keeps a user count text in place of the
     * description, lock and play views.
     */
    private ImageView deviceTypeImageView;
    private TextView deviceLabelTextView;
    private TextView deviceUserCountTextView;

    /**
     * Every slot stays null until its setter is called.
     */
    public DeviceViewHolder() {
        this.deviceTypeImageView = null;
        this.deviceLabelTextView = null;
        this.deviceUserCountTextView = null;
    }

    /**
     * 获取设备列表控件的ListView中非分组列表项中每个项中的类型的ImageView对象
     * @return 设备列表控件中的ListView中非分组列表项中每个项中的设备的类型的ImageView对象
     * */
    public ImageView GetDeviceTypeImageView() {
        return this.deviceTypeImageView;
    }

    /**
     * 获取设备列表控件的ListView中非分组列表项中每个项中的设备标签的TextView对象
     * @return 设备列表控件中的ListView中非分组列表项中每个项中的设备标签的TextView对象
     * */
    public TextView GetDeviceLabelTextView() {
        return this.deviceLabelTextView;
    }

    /**
     *  获取设备列表控件的ListView中非分组列表项中每个项中的在线人数的TextView对象
     *  @return 获取设备列表控件的ListView中非分组列表项中每个项中的在线人数的TextView对象
     * */
    public TextView GetDeviceUserCountTextView() {
        return this.deviceUserCountTextView;
    }

    /**
     * 设置设备列表控件的ListView中非分组列表项中每个项中的类型的ImageView对象
     * @param imageView 设备列表控件的ListView中非分组列表项中每个项中的类型的ImageView对象
     * */
    public void SetDeviceTypeImageView(ImageView imageView) {
        this.deviceTypeImageView = imageView;
    }

    /**
     * 设置设备列表控件的ListView中非分组列表项中每个项中的设备标签的TextView对象
     * @param textView 设备列表控件的ListView中非分组列表项中每个项中的设备标签的TextView对象
     * */
    public void SetDeviceLabelTextView(TextView textView) {
        this.deviceLabelTextView = textView;
    }

    /**
     *  设置设备列表控件的ListView中非分组列表项中每个项中的在线人数的TextView对象
     *  @param textView 设备列表控件的ListView中非分组列表项中每个项中的在线人数的TextView对象
     * */
    public void SetDeviceUserCountTextView (TextView textView) {
        // Both TextView setters take the same type, so swapping the label and count views compiles
        // without error. Only the method called decides which slot a view lands in.
        this.deviceUserCountTextView = textView;
    }
}
