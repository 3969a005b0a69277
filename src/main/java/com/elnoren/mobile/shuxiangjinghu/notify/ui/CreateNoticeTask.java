/*
 * Task callback that holds the notice screen and overrides none of the inherited callback methods.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.task.TaskCallback2;

class CreateNoticeTask extends TaskCallback2 {
	final CreateNoticeActivity activity;
			CreateNoticeTask(CreateNoticeActivity activity){
			this.activity=activity;
			}
      
  }
