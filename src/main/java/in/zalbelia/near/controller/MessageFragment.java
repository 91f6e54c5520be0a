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
  public static MessageFragment newInstance(String message)
  {
    MessageFragment fragment = new MessageFragment();
    Bundle arguments = new Bundle();
    arguments.putString("msg", message);
    fragment.setArguments(arguments);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.message_fragment, container, false);
    ((TextView)view.findViewById(R.id.tvFragFirst)).setText(getArguments().getString("msg"));
    return view;
  }
}
