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
  /**
   * The message is stored in arguments under "msg" and shown in tvFragThird; arguments survive
   * fragment recreation.
   */
  public static ReviewTabFragment newInstance(String paramString)
  {
    ReviewTabFragment localReviewTabFragment = new ReviewTabFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("msg", paramString);
    localReviewTabFragment.setArguments(localBundle);
    return localReviewTabFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.review_fragment, paramViewGroup, false);
    ((TextView)localView.findViewById(R.id.tvFragThird)).setText(getArguments().getString("msg"));
    return localView;
  }
}
