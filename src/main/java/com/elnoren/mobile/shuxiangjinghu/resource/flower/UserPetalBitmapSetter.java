/*
 * Posted by UserPetalBitmapTask to the view's handler; sets the bitmap on the user petal view
 * unless the bitmap has been recycled since it was made.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.graphics.Bitmap;

class UserPetalBitmapSetter
  implements Runnable
{
  final Bitmap bitmap;
  final UserPetalBitmapTask task;
  
  UserPetalBitmapSetter(UserPetalBitmapTask task, Bitmap bitmap)
  {
    this.task = task;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      task.petalView.setImageBitmap(bitmap);
    }
  }
}
