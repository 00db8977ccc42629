/*
 * Keeps the child views of one inflated list row so each id goes through findViewById only once;
 * the setters fill those cached views and return the holder for chaining.
 */
package com.sylevo.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, found once and kept; the row's view carries its holder as tag.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        // attachToRoot is false, so the row gets the ListView's layout params without being added
        // to it; the adapter returns the row instead.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder when the ListView hands the row back for reuse.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row with its holder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A view that is not found is stored as null and looked up again on the next call, since
        // SparseArray.get also returns null for a missing key.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view frees its space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorResId) {
        TextView tv = getView(viewId);
        tv.setTextColor(mContext.getResources().getColor(colorResId));
        return this;
    }
}
