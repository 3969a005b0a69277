/*
 * When a load completes, parses its result as a list of PersonalPrivacy objects, using the
 * activity of the fragment reached through the owning list loader callbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class PersonalPrivacyLoadListener implements DataLoader.OnCompleteListener {
		
		PersonalPrivacyLoadListener(UserActivesFragment.ListLoaderCallbacks listLoaderCallbacks) {
			owner = listLoaderCallbacks;
		}
		
		@Override
		public void onCompleteInBackground(int id, Result result) {
			DataParser.parseList4(owner.fragment.activity,
			                      result,
			                      PersonalPrivacy.class);
		}
		
		/**
		 * Used only to reach the fragment's activity for parsing.
		 */
		final UserActivesFragment.ListLoaderCallbacks owner;
	}
