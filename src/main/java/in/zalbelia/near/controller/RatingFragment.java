/*
 * Fragment that shows one message. newInstance stores the message in the arguments bundle under
 * msg, and onCreateView inflates the rating layout and writes that message into its text view.
 */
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
  public static RatingFragment newInstance(String message)
  {
    RatingFragment ratingFragment = new RatingFragment();
    Bundle args = new Bundle();
    args.putString("msg", message);
    // Arguments are kept when the system recreates the fragment through its no-argument
    // constructor, while ordinary fields are not.
    ratingFragment.setArguments(args);
    return ratingFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.rating_fragment, container, false);
    TextView messageView = (TextView)rootView.findViewById(R.id.txtViewLetsStart);
    // Requires creation through newInstance; without arguments getArguments returns null and this
    // call fails.
    messageView.setText(getArguments().getString("msg"));
    return rootView;
  }
}
