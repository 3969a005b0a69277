/*
 * Groups contact persons into buckets keyed by head pinyin and flattens such buckets back into one
 * list. groupByPinyin puts each person into a matching or new bucket, sorts the persons inside
 * every bucket, then sorts the buckets by ContactPersonGroup's natural order. flattenPersons walks
 * the groups in list order, so it keeps that sorting.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactGrouper {

	public static ArrayList<ContactPersonGroup> groupByPinyin(List<ContactPersonInfo> persons) {
		ArrayList<ContactPersonGroup> groups = new ArrayList<ContactPersonGroup>();

		for (ContactPersonInfo person : persons) {
			String pinyin = person.getHeadPinyin();
			// The search is linear, so n persons in g buckets cost about n·g comparisons.
			// getHeadPinyin must not return null, because findGroup calls equals on it.
			ContactPersonGroup group = findGroup(groups, pinyin);
			
			if (group == null) {
				group = new ContactPersonGroup(pinyin);
				groups.add(group);
			}
			group.addPersonInfo(person);
		}

		for (ContactPersonGroup group : groups) {
			group.sortPersonInfo();
		}
		
		Collections.sort(groups);
		
		return groups;
	}

	private static ContactPersonGroup findGroup(
			ArrayList<ContactPersonGroup> groups, String headPinyin) {
		for (ContactPersonGroup group : groups) {
			// The first bucket whose head pinyin is equal wins. Buckets are only created when none
			// matches, so at most one can match.
			if (headPinyin.equals(group.getHeadPinyin()))
				return group;
		}
		return null;
	}
	
	public static List<ContactPersonInfo> flattenPersons(ArrayList<ContactPersonGroup> groups) {
		List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
		
		// A null group list yields an empty list rather than null.
		if (groups != null) {
			for (ContactPersonGroup group : groups) {
				for (ContactPersonInfo person : group.getPersonList()) {
					persons.add(person);
				}
			}
		}
		
		return persons;
	}
}
