/*
 * Records the photo just taken through AttachmentDao and broadcasts a media-scanner request for
 * it, using the file and name that takePhoto set on the compose fragment. A missing file is
 * skipped, and any exception is printed rather than passed on.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

class SaveImageThread extends Thread
{
	final CreateTopicFragment owner;

	SaveImageThread(CreateTopicFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.photoFile.exists())
		{
			try
			{
				AttachmentDao.getInstance().insertImage(owner.activity, owner.photoFileName,
						owner.photoFile.getAbsolutePath());
				owner.activity
						.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(owner.photoFile)));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
