/*
 * Caches five child views of a device row: a type icon, a label, a description, a lock icon and a
 * play icon. Each is stored by its setter and read by the matching getter. The holder keeps
 * references only and never creates, inflates or updates the views.
 */
package com.jalvinex.wamsharelive;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于设备列表中的设备的ListView中缓存列表项视中的子图 和 TextView
 * */
class DeviceItemViewHolder {

    /**
     * There are five independent slots, three ImageView and two TextView, and setting one leaves
     * the others unchanged.
     */
    private ImageView deviceTypeImageView;
    private TextView deviceLabelTextView;
    private TextView deviceDescriptionTextView;
    private ImageView deviceLockImageView;
    private ImageView devicePlayImageView;

    /**
     * All five slots start as null. If a setter was skipped for a row, its getter returns null,
     * and a caller that calls a method on that result throws NullPointerException.
     */
    public DeviceItemViewHolder() {
        this.deviceTypeImageView = null;
        this.deviceLabelTextView = null;
        this.deviceDescriptionTextView = null;
        this.deviceLockImageView = null;
        this.devicePlayImageView = null;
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
     *  获取设备列表控件的ListView中非分组列表项中每个项中的设备描述的TextView对象
     *  @return 设备列表控件的ListView中非分组列表项中每个项中的设备描述的TextView对象
     * */
    public TextView GetDeviceDescriptionTextView() {
        return this.deviceDescriptionTextView;
    }

    /**
     * 获取设备列表控件的ListView中非分组列表项中每个项中的设备锁定的ImageView对象
     * @return 设备列表控件的ListView中非分组列表项中每个项中的设备锁定的ImageView对象
     * */
    public ImageView GetDeviceLockImageView() {
        // The lock and play icons have the same ImageView type as the type icon, so passing the
        // wrong view to a setter is not caught at compile time.
        return this.deviceLockImageView;
    }

    /**
     * 获取设备列表控件的ListView中非分组列表项中每个项中的设备播放的ImageView对象
     * @return 设备列表控件的ListView中非分组列表项中每个项中的设备播放的ImageView对象
     * */
    public ImageView GetDevicePlayImageView() {
        return this.devicePlayImageView;
    }

    /**
     * 设置设备列表控件的ListView中非分组列表项中每个项中的类型的ImageView对象
     * @param imageView 设备列表控件的ListView中非分组列表项中每个项中的类型的ImageView对象
     * */
    public void SetDeviceTypeImageView(ImageView imageView) {
        // Each setter overwrites the stored reference without any check and accepts null.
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
     *  设置设备列表控件的ListView中非分组列表项中每个项中的设备描述的TextView对象
     *  @param textView 设备列表控件的ListView中非分组列表项中每个项中的设备描述的TextView对象
     * */
    public void SetDeviceDescriptionTextView(TextView textView) {
        this.deviceDescriptionTextView = textView;
    }

    /**
     * 设置设备列表控件的ListView中非分组列表项中每个项中的设备锁定的ImageView对象
     * @param imageView 设备列表控件的ListView中非分组列表项中每个项中的设备锁定的ImageView对象
     * */
    public void SetDeviceLockImageView(ImageView imageView) {
        this.deviceLockImageView = imageView;
    }

    /**
     * 设置设备列表控件的ListView中非分组列表项中每个项中的设备播放的ImageView对象
     * @param imageView 设备列表控件的ListView中非分组列表项中每个项中的设备播放的ImageView对象
     * */
    public void SetDevicePlayImageView(ImageView imageView) {
        this.devicePlayImageView = imageView;
    }
}
