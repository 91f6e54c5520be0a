/*
 * Fragment that shows one message in the review layout. newInstance puts the message in the
 * arguments under msg, and onCreateView reads it back into the tvFragThird text view. It follows
 * the same pattern as RatingFragment with a different layout.
 */
package in.zalbelia.near.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.zalbelia.near.R;

public class ReviewTabFragment
  extends Fragment
{
  public static ReviewTabFragment newInstance(String message)
  {
    ReviewTabFragment reviewTabFragment = new ReviewTabFragment();
    Bundle args = new Bundle();
    args.putString("msg", message);
    reviewTabFragment.setArguments(args);
    // Arguments are kept when the system recreates the fragment, unlike constructor fields.
    return reviewTabFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.review_fragment, container, false);
    ((TextView)rootView.findViewById(R.id.tvFragThird)).setText(getArguments().getString("msg"));
    return rootView;
  }
}
