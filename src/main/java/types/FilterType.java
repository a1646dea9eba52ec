package types;

/**
 * The filters the effect screen offers, in list order; FilterRenderer.setFilter maps each to its
 * class.
 */
public enum FilterType {
    /**
     * Declaration order is the list position on the effect screen, so position 2 selects
     * BEAUTIFY_B. Reordering changes what each position picks.
     */
    NONE("Original"),
    BEAUTIFY_BLUR("Smooth"),
    BEAUTIFY_B("Beauty B"),
    BEAUTIFY_C("Beauty C"),
    BEAUTIFY_D("Beauty D"),
    BEAUTIFY_E("Beauty E"),
    BEAUTIFY_F("Beauty F"),
    AMARO("Amaro"),
    BROOKLYN("Brooklyn"),
    CRAYON("Crayon"),
    EARLY_BIRD("Early Bird"),
    FAIRY_TALE("Fairy Tale"),
    FREUD("Freud"),
    HEFE("Hefe"),
    HUDSON("Hudson"),
    KEVIN("Kevin"),
    LOMO("Lomo"),
    N1977("1977"),
    NASHVILLE("Nashville"),
    GRAYSCALE("Gray");

    /**
     * The label shown in the filter list.
     */
    public final String displayName;

    FilterType(String displayName) {
        this.displayName = displayName;
    }
}
