/*
 * Mutable description of one browse row, with its header title and id, the adapter holding its
 * items and a page counter; each setter returns this, so a row can be built in one chained
 * expression.
 */
package com.melverio.movie;

import androidx.leanback.widget.ArrayObjectAdapter;

public class CategoryRow {
    private String title;
    private int id;
    private ArrayObjectAdapter adapter;
    private int page;

    public int getPage() {
        return page;
    }

    public CategoryRow setPage(int page) {
        this.page = page;
        return this;
    }

    public int getId() {
        return id;
    }

    public CategoryRow setId(int id) {
        this.id = id;
        return this;
    }

    public ArrayObjectAdapter getAdapter() {
        return adapter;
    }

    public CategoryRow setAdapter(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CategoryRow setTitle(String title) {
        this.title = title;
        return this;
    }
}
