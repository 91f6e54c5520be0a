/*
 * Full-screen photo slideshow: the photo list arrives as the photoArray string-list extra and
 * feeds a SlideShowAdapter, the pager opens at the page named by the 1-based Page extra, and the
 * arrow and close controls are handled by listener classes given this activity.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import in.zalbelia.near.R;
import in.zalbelia.near.adapter.SlideShowAdapter;

import java.util.ArrayList;

public class TSSlideShowActivity extends Activity {

	ViewPager pager;
	
	/**
	 * Returns the current item plus index, for example current item 2 and index 1 gives 3.
	 */
	final int pageAt(int index){
		return pager.getCurrentItem() + index;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slideshow);
		
		Intent i = getIntent();
		ArrayList<String> photoData = i.getStringArrayListExtra("photoArray");	
		
		pager = (ViewPager) findViewById(R.id.view_pager);
		
        SlideShowAdapter slideShowAdapter = new SlideShowAdapter(this, photoData, this);
        pager.setAdapter(slideShowAdapter);
        
        int page = getIntent().getIntExtra("Page", 1);
        // Page is 1-based with default 1; with the pager still at item 0, Page 3 gives pageAt(2) =
        // 2, the third photo.
        pager.setCurrentItem(pageAt(page-1), true);
        
		Button prev = (Button) findViewById(R.id.btnLeftArrow);
		prev.setOnClickListener(new PreviousSlideClickListener(this));
		
		Button next = (Button) findViewById(R.id.btnRightArrow);
		next.setOnClickListener(new NextSlideClickListener(this));
		
		ImageView close = (ImageView) findViewById(R.id.imgViewCloseSlideShow);
		close.setOnClickListener(new CloseSlideClickListener(this));
	}
}
