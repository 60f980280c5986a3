/*
 * Row layouts for news lists; parse maps BIG_IMAGE's ordinal to it and any other int to
 * SMALL_IMAGE.
 */
package robust.dev.model;

public enum ListType {
    SMALL_IMAGE, BIG_IMAGE;

    public static ListType parse(int ordinal) {
        return ordinal == BIG_IMAGE.ordinal() ? BIG_IMAGE : SMALL_IMAGE;
    }
}
