/*
 * Base adapter for ListView rows: getView asks ViewHolder for a recycled or a new row of the one
 * layout, then lets the subclass's convert fill it from the item at that position. Row counts come
 * from the held list, and a null list counts as zero rows.
 */
package com.sylevo.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout; convert fills a row from its item. setDatas keeps
 * the list given, so a caller that changes that list only needs notifyDataSetChanged().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so convert runs on views that may still show an earlier item's state
        // and must set every view it changes.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
