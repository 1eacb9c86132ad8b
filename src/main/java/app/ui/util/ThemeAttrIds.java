/*
 * Holds fixed int arrays of attribute resource ids, one array per kind of widget or behavior, and
 * no logic. Every array lists its ids in ascending order and repeats no id within itself. Many
 * arrays share ids with each other. Code that reads an entry by its position depends on this
 * order, so inserting or removing an id shifts every later position.
 */
package app.ui.util;

/**
 * Made up only of static fields, so it has no state apart from the arrays.
 */
public final class ThemeAttrIds {
    /**
     * Treat the elements as read-only. final fixes the array reference, not its contents, and
     * every user shares the same array object.
     */
    public static final int[] appBarChildAttrs = {2130903555, 2130903556};
    public static final int[] badgeAttrs = {2130903102, 2130903112, 2130903114, 2130903438, 2130903611, 2130903647, 2130903909};
    public static final int[] bottomAppBarAttrs = {16843840, 2130903110, 2130903121, 2130903122, 2130903123, 2130903124, 2130903125,
            2130903127, 2130903128, 2130903129, 2130903418, 2130903723, 2130903726};
    /**
     * The largest per-widget list. 2130903723 and 2130903726 also appear in buttonAttrs,
     * bottomAppBarAttrs, textInputAttrs and shapeAttrs, but each array is separate, so an edit
     * here does not carry over to them.
     */
    public static final int[] chipAttrs = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903173,
            2130903174, 2130903177, 2130903178, 2130903180, 2130903181, 2130903182, 2130903184, 2130903185, 2130903186,
            2130903187, 2130903188, 2130903189, 2130903190, 2130903195, 2130903196, 2130903197, 2130903199, 2130903211,
            2130903212, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903351, 2130903429, 2130903441,
            2130903445, 2130903708, 2130903723, 2130903726, 2130903732, 2130903839, 2130903843};
    public static final int[] chipGroupAttrs = {2130903172, 2130903191, 2130903192, 2130903193, 2130903721, 2130903738, 2130903739};
    public static final int[] clockFaceAttrs = {2130903207, 2130903210};
    public static final int[] clockHandAttrs = {2130903208, 2130903603, 2130903722};
    public static final int[] extendedFabBehaviorAttrs = {2130903119, 2130903120};
    /**
     * Its single id is element 0 of extendedFabBehaviorAttrs, so index 0 names the same id in both
     * arrays.
     */
    public static final int[] fabBehaviorAttrs = {2130903119};
    public static final int[] flowLayoutAttrs = {2130903478, 2130903561};
    public static final int[] floatingAttrs = {16843017, 16843264, 2130903415};
    public static final int[] autoCompleteAttrs = {16843296};
    public static final int[] buttonAttrs = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903110, 2130903111,
            2130903278, 2130903340, 2130903440, 2130903442, 2130903443, 2130903444, 2130903446, 2130903447, 2130903708,
            2130903723, 2130903726, 2130903767, 2130903768};
    public static final int[] toggleGroupAttrs = {2130903171, 2130903721, 2130903739};
    public static final int[] calendarAttrs = {16843277, 2130903302, 2130903303, 2130903304, 2130903305, 2130903646, 2130903698,
            2130903929, 2130903930, 2130903931};
    public static final int[] calendarItemAttrs = {16843191, 16843192, 16843193, 16843194, 2130903462, 2130903471, 2130903472,
            2130903479, 2130903480, 2130903484};
    /**
     * Holds the same two ids in the same order as radioButtonAttrs, but as a separate array, so
     * changing one leaves the other unchanged.
     */
    public static final int[] checkBoxAttrs = {2130903159, 2130903904};
    public static final int[] radioButtonAttrs = {2130903159, 2130903904};
    public static final int[] shapeAttrs = {2130903723, 2130903726};
    public static final int[] textAppearanceLineAttrs = {16843958, 16844159, 2130903560};
    public static final int[] textViewAttrs = {16842804, 16844159, 2130903560};
    public static final int[] toolbarAttrs = {2130903642};
    public static final int[] radialViewGroupAttrs = {2130903603};
    public static final int[] scrollingBehaviorAttrs = {2130903126};
    public static final int[] shapeAppearanceAttrs = {2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903279, 2130903280,
            2130903281, 2130903282, 2130903283};
    public static final int[] snackbarAttrs = {16843039, 2130903072, 2130903087, 2130903107, 2130903110, 2130903111, 2130903340,
            2130903609};
    /**
     * Ids run consecutively from 2130903783 to 2130903809, except that 2130903806 is absent. Do
     * not treat this as a complete range when adding entries.
     */
    public static final int[] tabLayoutAttrs = {2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789,
            2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798,
            2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804, 2130903805, 2130903807, 2130903808,
            2130903809};
    public static final int[] textAppearanceAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130903405, 2130903413, 2130903814, 2130903842};
    public static final int[] textInputEditAttrs = {2130903840};
    /**
     * The longest array here. Its first three ids are below every other id, which keeps the
     * ascending order, and the shape pair 2130903723 and 2130903726 sits near its end.
     */
    public static final int[] textInputAttrs = {16842766, 16842906, 16843088, 2130903136, 2130903137, 2130903138, 2130903139,
            2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903284, 2130903285,
            2130903286, 2130903287, 2130903288, 2130903289, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347,
            2130903348, 2130903352, 2130903353, 2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903361,
            2130903424, 2130903425, 2130903426, 2130903427, 2130903432, 2130903433, 2130903434, 2130903435, 2130903667,
            2130903668, 2130903669, 2130903670, 2130903671, 2130903680, 2130903681, 2130903682, 2130903688, 2130903689,
            2130903690, 2130903723, 2130903726, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903775,
            2130903776, 2130903777};
    public static final int[] themeEnforcementAttrs = {16842804, 2130903349, 2130903350};
}
