/*
 * Click listener that opens the owning StatisUserDataView's dialog, always passing an empty
 * string.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.view.View;

class StatisUserDataClickListener
  implements View.OnClickListener
{
  final StatisUserDataView view;
  
  StatisUserDataClickListener(StatisUserDataView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.view.showDialog("");
  }
}
