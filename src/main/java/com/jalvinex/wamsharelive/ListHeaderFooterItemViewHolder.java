/*
 * Caches the single icon view of a header or footer row. The setter stores it and the getter
 * returns it, and the class holds no other state.
 */
package com.jalvinex.wamsharelive;

import android.widget.ImageView;

/**
 * 用于列表头和列表脚中的ListView中缓存列表项视中的子图 和 TextView
 * */
class ListHeaderFooterItemViewHolder {

    /**
     * Stays null until SetListHeaderFooterImageView runs, so the getter returns null before that.
     */
    private ImageView listHeaderFooterImageView;

    public ListHeaderFooterItemViewHolder() {
        this.listHeaderFooterImageView = null;
    }

    /**
     * 获取列表头和列表尾的列表项中的图标的ImageView对象
     * @return 列表头和列表尾的列表项中的图标的ImageView对象
     * */
    public ImageView GetListHeaderFooterImageView() {
        return this.listHeaderFooterImageView;
    }

    /**
     * 设置列表头和列表尾的列表项中的图标的ImageView对象
     * @param imageView 列表头和列表尾的列表项中的图标的ImageView对象
     * */
    public void SetListHeaderFooterImageView(ImageView imageView) {
        this.listHeaderFooterImageView = imageView;
    }
}
