package in.zalbelia.near.common.view;

import android.content.Context;

/**
 * The home screen's grid of catalog cards: cards of a fixed width, wrapped into as many rows as
 * they need.
 */
public class CatalogRowLayout extends FlowLayout {

    public CatalogRowLayout(Context context) {
        super(context);
    }
}
