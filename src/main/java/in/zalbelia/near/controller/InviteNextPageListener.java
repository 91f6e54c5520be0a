/*
 * Advances the invite fragment's image pager by one page, wrapping from the last page, index 2,
 * back to index 0, so it assumes three pages.
 */
package in.zalbelia.near.controller;

import android.view.View;

class InviteNextPageListener implements View.OnClickListener {

	final InviteFragment fragment;
	
	InviteNextPageListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        int tab = this.fragment.imagePager.getCurrentItem();

        if ( tab == 2 ){
        	this.fragment.imagePager.setCurrentItem(0);
        }
        else{
        	this.fragment.imagePager.setCurrentItem(tab+1);
        }
	}

}
