/*
 * Groups three static integer arrays of five, six and four entries in one final class. final fixes
 * each array reference, not the array's contents.
 */
package app.editor;

public final class StyleIdArrays {

    public static final int[] alignmentIds = new int[]{
            2130903106,
            2130903102,
            2130903105,
            2130903104,
            2130903103
    };
    public static final int[] paletteIds = new int[]{
            2130903200,
            2130903201,
            2130903197,
            2130903196,
            2130903199,
            2130903198,
    };
    public static final int[] segmentedGroupIds = new int[]{
            2130903469,
            2130903467,
            2130903470,
            2130903468,
    };
}
