/*
 * Moves the invite fragment's image pager back one page, wrapping from index 0 to index 2, the
 * last of the three pages assumed here.
 */
package in.zalbelia.near.controller;

import android.view.View;

class InvitePreviousPageListener implements View.OnClickListener {

	final InviteFragment fragment;
	
	InvitePreviousPageListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        int tab = this.fragment.imagePager.getCurrentItem();

        if (tab == 0){
        	this.fragment.imagePager.setCurrentItem(2);
        }
        else{
        	this.fragment.imagePager.setCurrentItem(tab-1);
        }
	}

}
