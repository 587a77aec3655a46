/*
 * Callback with one method that receives the clicked item's position.
 */
package com.solriza.sdey.ui.doctor_work.work;

public interface OnItemClickListener {
    /**
     * item的点击事件
     *
     * @param position
     */
    void onItemClick(int position);
}
