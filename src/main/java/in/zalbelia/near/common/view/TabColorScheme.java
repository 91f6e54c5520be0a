package in.zalbelia.near.common.view;

/**
 * Default implementation of {@link TabColorizer} which uses simple arrays of colors.
 */
class TabColorScheme implements TabColorizer {

    private int[] indicatorColors;
    private int[] dividerColors;

    /**
     * Stores the caller's array itself, so later writes to that array show up here.
     */
    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }

    @Override
    public int getIndicatorColor(int position) {
        return indicatorColors[position % indicatorColors.length];
    }

}
