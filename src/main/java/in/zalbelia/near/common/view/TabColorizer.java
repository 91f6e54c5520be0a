package in.zalbelia.near.common.view;

/**
 * Supplies the colours of a tab strip's indicator and dividers.
 */
interface TabColorizer {

    int getIndicatorColor(int position);
}
