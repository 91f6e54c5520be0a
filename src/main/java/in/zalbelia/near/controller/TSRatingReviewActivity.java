/*
 * Sets up a rating-and-review pager: a ReviewPagerAdapter backed by the support fragment manager
 * supplies the pages, a ReviewTouchListener receives the pager's touch events, and the next button
 * is handled by NextReviewPageClickListener, which is given the pager.
 */
package in.zalbelia.near.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import in.zalbelia.near.R;

public class TSRatingReviewActivity extends android.support.v4.app.FragmentActivity {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_review);		
		
		ViewPager pager = (ViewPager) findViewById(R.id.viewPagerRatingReview);
		ReviewPagerAdapter reviewPagerAdapter = new ReviewPagerAdapter(this, this.getSupportFragmentManager());
		
		pager.setAdapter(reviewPagerAdapter);
		pager.setOnTouchListener(new ReviewTouchListener(this));
		
		Button cta_next = (Button)findViewById(R.id.btnNextRating);
		cta_next.setOnClickListener(new NextReviewPageClickListener(this, pager));
	}
}
