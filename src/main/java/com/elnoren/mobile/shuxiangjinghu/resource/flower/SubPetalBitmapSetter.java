/*
 * Posted by SubPetalBitmapTask to the view's handler; sets the bitmap on the petal view unless the
 * bitmap has been recycled since the task made it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.graphics.Bitmap;

class SubPetalBitmapSetter
  implements Runnable
{
  final Bitmap bitmap;
  final SubPetalBitmapTask task;
  
  SubPetalBitmapSetter(SubPetalBitmapTask task, Bitmap bitmap)
  {
    this.task = task;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      this.task.petalView.setImageBitmap(this.bitmap);
    }
  }
}
