/*
 * Gives a view pager the two register pages, sign up and login, using fragments passed in by the
 * activity, with page titles chosen by index.
 */
package in.zalbelia.near.controller;

import android.support.v4.app.Fragment;

class RegisterPagerAdapter
  extends android.support.v4.app.FragmentPagerAdapter
{
  final RegisterActivity activity;
  final Fragment loginFragment;
  Fragment[] fragments;
  final Fragment signUpFragment;
  
  RegisterPagerAdapter(RegisterActivity registerActivity, android.support.v4.app.FragmentManager fragmentManager, Fragment signUp, Fragment login)
  {
    super(fragmentManager);
    activity = registerActivity;
    signUpFragment = signUp;
    loginFragment = login;
    // The array order fixes the page indexes: 0 is sign up and 1 is login, matching the titles
    // from getPageTitle.
    fragments = new Fragment[] { signUpFragment, loginFragment };
  }
  
  @Override
  public Fragment getItem(int position)
  {
    // Returns the same fragment instances each time instead of creating new ones.
    return fragments[position];
  }
  
  @Override
  public int getCount()
  {
    // Fixed at 2 to match the array; a larger count would make getItem read past its end.
    return 2;
  }
  
  @Override
  public CharSequence getPageTitle(int position)
  {
    if (position == 0) {
      return "Sign up";
    }
    // Every position other than 0 gets the title Login.
    return "Login";
  }
}
