/*
 * Click callback for a list row, given the clicked row's position.
 */
package com.kc.openset.news;

public interface RecycleItemListener {
    void onItemClick(int position);
}
