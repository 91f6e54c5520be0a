package in.zalbelia.near.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.zalbelia.near.R;

public class MessageFragment
  extends Fragment
{
  public static MessageFragment newInstance(String paramString)
  {
    MessageFragment localMessageFragment = new MessageFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("msg", paramString);
    localMessageFragment.setArguments(localBundle);
    return localMessageFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.message_fragment, paramViewGroup, false);
    ((TextView)localView.findViewById(R.id.tvFragFirst)).setText(getArguments().getString("msg"));
    return localView;
  }
}
