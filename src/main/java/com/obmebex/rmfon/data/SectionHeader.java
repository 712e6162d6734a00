package com.obmebex.rmfon.data;

import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;

/**
 * A header row of a recycler list. The id names the section it opens (a category id, or a
 * podcast category name).
 */
public class SectionHeader implements IRecyclerElement {
    private String _title;
    private String _id;
    public boolean _withoutClick;
    public boolean _podcast;

    public SectionHeader(String title, String id) {
        this(title, id, false);
    }

    public SectionHeader(String title, String id, boolean withoutClick) {
        this(title, id, withoutClick, false);
    }

    public SectionHeader(String title, String id, boolean withoutClick, boolean podcast) {
        _title = title;
        _id = id;
        _withoutClick = withoutClick;
        _podcast = podcast;
    }

    public String get_id() {
        return _id;
    }

    @Override
    public String getTitle() {
        return _title;
    }
}
