package com.cf.anm.view;

/**
 * Create menu.
 * 功能：用于添加SwipeMenu实体对象
 *
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add items to the menu passed in.
     */
    void create(SwipeMenu menu);

}
