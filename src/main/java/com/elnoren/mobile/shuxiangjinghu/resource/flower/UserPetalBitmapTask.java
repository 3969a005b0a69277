/*
 * Draws one user petal bitmap through the view's createPetalBitmap with the index, ratios and
 * stages it was given. It then posts a UserPetalBitmapSetter to the view's handler, which applies
 * the bitmap; a null bitmap posts nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.graphics.Bitmap;

class UserPetalBitmapTask
  implements Runnable
{
  final int[] stages;
  final ViewUserPetal petalView;
  final int index;
  final float[] ratios;
  
  UserPetalBitmapTask(ViewUserPetal petalView, int index, float[] ratios, int[] stages)
  {
    this.petalView = petalView;
    this.index = index;
    this.ratios = ratios;
    this.stages = stages;
  }

  @Override
  public void run()
  {
    Bitmap bitmap = petalView.createPetalBitmap(index, ratios, stages);
    if (bitmap != null) {
      petalView.handler.post(new UserPetalBitmapSetter(this, bitmap));
    }
  }
}
