/**
 * Frame tables of the sprite sheets (s.dat) and of the item icon sheets (items.dat):
 * per sheet a run of rectangles, four shorts each: x, y, width, height.
 */
final class Layout {
    /**
     * Each sheet's rectangles lie one after another, four shorts per frame, from that sheet's
     * entry in spriteRectStarts.
     */
    public static byte[][][] spriteFrames;
    public static short[] spriteRects;
    public static short[] spriteRectStarts;
    public static byte[][][] itemFrames;
    public static short[] itemRects;
    public static short[] itemRectStarts;

    /**
     * Returns value k (0 x, 1 y, 2 width, 3 height) of rectangle frame of sprite sheet sheet.
     */
    public static short spriteRect(int sheet, int frame, int k) {
        // Example: frame 2, k 3 (height) is read at spriteRectStarts[sheet] + 11.
        return spriteRects[spriteRectStarts[sheet] + frame * 4 + k];
    }

    /**
     * Returns value k of rectangle frame of item icon sheet sheet.
     */
    public static short itemRect(int sheet, int frame, int k) {
        return itemRects[itemRectStarts[sheet] + frame * 4 + k];
    }
}
