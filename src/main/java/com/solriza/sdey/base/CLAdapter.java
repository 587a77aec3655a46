/*
 * List adapter base holding its items in one list: callers add or remove items, and every
 * notifyDataSetChanged first sorts them with getComparator before the views refresh. getView
 * inflates a row only when no recycled view is given, then hands it to the subclass's getViewNew,
 * where ViewHolder.get caches child lookups on the row's tag.
 */
package com.solriza.sdey.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CLAdapter<T> extends android.widget.BaseAdapter {

    private int layoutId;
    protected Context context;
    protected List<T> data = new ArrayList<>();

    public CLAdapter(Context context, int layoutId) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null !");
        }
        this.context = context;
        this.layoutId = layoutId;
    }

    public void addData(T obj) {
        data.add(obj);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting runs on every notify, so a position chosen with addData(int, T) lasts only until
        // the next refresh.
        sortAfterAddData();
        super.notifyDataSetChanged();
    }

    protected void sortAfterAddData() {
        Comparator<T> comparator = getComparator();
        if (comparator != null) {
            Collections.sort(data, comparator);
        }
    }

    protected java.util.Comparator<T> getComparator() {
        // 按消息时间倒序排列
        return (o1, o2) -> {
            EMMessage s1 = (EMMessage) o1;
            EMMessage s2 = (EMMessage) o2;
            return Long.compare(s2.getMsgTime(), s1.getMsgTime());
        };
    }

    public void addData(T[] arr) {
        data.addAll(Arrays.asList(arr));
    }

    public void addData(List<T> list) {
        data.addAll(list);
    }

    public void addData(int location, T obj) {
        data.add(location, obj);
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int location) {
        // An index out of range returns null rather than throwing.
        try {
            return data.get(location);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            if (getViewTypeCount() == 1) {
                view = View.inflate(context, layoutId, null);
            } else {
                // With more than one view type, subclasses must override getConvertViewByViewType,
                // since the default returns null and getViewNew would receive no view.
                view = getConvertViewByViewType(getItemViewType(i));
            }
        }
        return getViewNew(i, view, viewGroup);
    }

    protected abstract View getViewNew(int i, View view, ViewGroup viewGroup);

    protected View getConvertViewByViewType(int type) {
        return null;
    }

    public void remove(T t) {
        data.remove(t);
        notifyDataSetChanged();
    }

    /**
     * Unlike remove(T), this does not notify, so the caller must call notifyDataSetChanged itself.
     */
    public T remove(int position) {
        T t = getItem(position);
        data.remove(t);
        return t;
    }

    public void release() {
        clear();
        // After release, data is null, so any later add, count or notify throws.
        data = null;
        context = null;
    }

    protected void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 强行转换的缓存类
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The row's tag belongs to this cache; a row whose tag holds anything else fails this
            // cast.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

}
