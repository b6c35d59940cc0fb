// Stand-in for FlowHelper's tablib (com.zhengsr.tablib, not served): the labels of a
// LabelFlowLayout and what a tap on one does. Members the app calls only. Java, as the library is,
// so that its callers may take the views and data as nullable or not.
package com.zhengsr.tablib.view.adapter;

import android.view.View;
import android.widget.TextView;
import java.util.List;

public abstract class LabelFlowAdapter<T> {
    private final int layoutId;
    private final List<T> data;

    public LabelFlowAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<T> getData() {
        return data;
    }

    public abstract void bindView(View view, T data, int position);

    public void onItemClick(View view, T data, int position) {
    }

    /** A label's state changed: the view is marked selected or not. */
    public void onItemSelectState(View view, boolean selected) {
        view.setSelected(selected);
    }

    public void onReachMaxCount(List<Integer> selectedList, int maxCount) {
    }

    public void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
