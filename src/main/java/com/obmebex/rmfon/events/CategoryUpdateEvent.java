/*
 * Wraps one int category value, set by the constructor and returned by get_category.
 */
package com.obmebex.rmfon.events;

public class CategoryUpdateEvent {
    private int _category;

    public CategoryUpdateEvent(int category) {
        this._category = category;
    }

    public int get_category() {
        return _category;
    }
}
