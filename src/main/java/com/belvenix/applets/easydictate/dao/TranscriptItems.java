package com.belvenix.applets.easydictate.dao;

/**
 * A row of the transcript dashboard: its name, the count of transcripts in it, and its icon.
 */
public class TranscriptItems {

    private final String name;
    /**
     * The count is kept as the text to show, with no parsing. The item is immutable, so a new
     * count needs a new item.
     */
    private final String count;
    private final int icon;

    public TranscriptItems(String name, String count, int icon) {
        this.name = name;
        this.count = count;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public int getIcon() {
        return icon;
    }
}
