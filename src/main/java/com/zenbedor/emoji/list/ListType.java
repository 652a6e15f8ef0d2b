package com.zenbedor.emoji.list;

import java.util.Arrays;
import java.util.List;

/**
 * 包裹类型. toString() (the constant name) is what table_list.type stores and valueOf reads back.
 */
public enum ListType {
    /**
     * Renaming a constant changes the value stored in table_list.type, and valueOf then throws on
     * existing rows.
     */
    LIST_RESTORE("ID_RESTORE", "我的收藏"),
    LIST_RECENT_SEND("ID_RECENT", "最近发送"),
    LIST_PACK(null, "表情包");

    /** Types that always have one pack, added when missing. */
    public static final List<ListType> defaults = Arrays.asList(LIST_RESTORE, LIST_RECENT_SEND);
    /** Order of the packs in getPrimaryRids. */
    public static final List<ListType> PRIMARY_ORDER = Arrays.asList(LIST_RESTORE, LIST_RECENT_SEND, LIST_PACK);
    /** Order of the packs in getSecondaryRids. */
    public static final List<ListType> SECONDARY_ORDER = Arrays.asList(LIST_RECENT_SEND, LIST_RESTORE, LIST_PACK);

    private final String rid;
    private final String title;

    ListType(String rid, String title) {
        this.rid = rid;
        this.title = title;
    }

    /** The fixed rid of a default pack; null for LIST_PACK, whose packs carry their own. */
    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same as name(), which is the value stored in table_list.type.
     */
    public String getName() {
        return name();
    }
}
