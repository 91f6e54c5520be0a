package in.zalbelia.near.controller;

import android.support.v4.app.Fragment;

class RegisterPagerAdapter
  extends android.support.v4.app.FragmentPagerAdapter
{
  final RegisterActivity activity;
  final Fragment loginFragment;
  Fragment[] fragments;
  final Fragment signUpFragment;
  
  RegisterPagerAdapter(RegisterActivity paramRegisterActivity, android.support.v4.app.FragmentManager paramu, Fragment paramFragment1, Fragment paramFragment2)
  {
    super(paramu);
    activity = paramRegisterActivity;
    signUpFragment = paramFragment1;
    loginFragment = paramFragment2;
    // The array order fixes the page indexes: 0 is sign up and 1 is login, matching the titles
    // from getPageTitle.
    fragments = new Fragment[] { signUpFragment, loginFragment };
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
    return fragments[paramInt];
  }
  
  @Override
  public int getCount()
  {
    // Must equal fragments.length.
    return 2;
  }
  
  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    if (paramInt == 0) {
      return "Sign up";
    }
    return "Login";
  }
}
