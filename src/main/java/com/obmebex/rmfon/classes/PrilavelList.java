package com.obmebex.rmfon.classes;

import java.util.ArrayList;

/**
 * A list of elements with ids, searched by id.
 */
public class PrilavelList<T extends IIdComparable> extends ArrayList<T> {

    public PrilavelList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * The first element whose id equals the given one, or null. An int id matches Integer ids
     * through boxing.
     */
    public T findById(Object id) {
        for (T element : this) {
            if (element.getId().equals(id)) {
                return element;
            }
        }
        return null;
    }
}
