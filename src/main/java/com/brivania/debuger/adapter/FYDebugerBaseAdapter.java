/*
 * Base of the debugger's list adapters: it holds a list and a row layout id, inflates or reuses
 * rows in getView, and leaves filling each row to the subclass's bindView. setText lets subclasses
 * fill a row's text views by resource name through FYResUtils.
 */
package com.brivania.debuger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;

import java.util.List;

/**
 * Rows of one layout over a list; the subclass fills a row's text views.
 */
abstract class FYDebugerBaseAdapter<T> extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<T> mList;
    private int mLayoutId;

    /**
     * A null list makes getCount throw.
     */
    FYDebugerBaseAdapter(List<T> list, int layoutId) {
        mList = list;
        mLayoutId = layoutId;
    }

    /**
     * Called for new and reused rows alike, so it must set every field a row shows, or a reused
     * row keeps its old text.
     */
    abstract void bindView(View row, T item);

    /**
     * The view id is resolved by name on each call; an unknown name gives 0, findViewById returns
     * null and setText throws.
     */
    static void setText(View row, String id, CharSequence text) {
        ((TextView) row.findViewById(FYResUtils.getId(id))).setText(text);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but not attaching gives the row the parent's layout params
            // and leaves the ListView to attach it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        }
        bindView(convertView, mList.get(position));
        return convertView;
    }
}
