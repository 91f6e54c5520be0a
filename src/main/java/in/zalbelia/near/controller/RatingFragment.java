package in.zalbelia.near.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.zalbelia.near.R;

public class RatingFragment
  extends Fragment
{
  /**
   * The message is stored in arguments under "msg", which survive fragment recreation, unlike
   * constructor parameters.
   */
  public static RatingFragment newInstance(String paramString)
  {
    RatingFragment localRatingFragment = new RatingFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("msg", paramString);
    localRatingFragment.setArguments(localBundle);
    return localRatingFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View localView = paramLayoutInflater.inflate(R.layout.rating_fragment, paramViewGroup, false);
    TextView localTextView = (TextView)localView.findViewById(R.id.txtViewLetsStart);
    localTextView.setText(getArguments().getString("msg"));
    return localView;
  }
}
