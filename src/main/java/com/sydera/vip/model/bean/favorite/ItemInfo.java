package com.sydera.vip.model.bean.favorite;

/**
 * Base of the items placed on the favorites workspace. cellX, cellY and rank are the item's
 * place; -1 means not placed yet.
 */
public class ItemInfo {

    /**
     * Public and mutable, so placement code writes these fields directly.
     */
    public int rank = -1;
    public int cellX = -1;
    public int cellY = -1;
}
