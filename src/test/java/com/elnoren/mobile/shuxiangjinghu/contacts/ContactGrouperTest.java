/*
 * Checks that grouping contacts by full pinyin gives sections headed by upper-case initials in
 * alphabetical order, with a "#" section last for names not starting with a letter. It also checks
 * that flattening the sections lists persons section by section.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactGrouperTest {

    private static ContactPersonInfo person(String name, String pinyin) {
        ContactPersonInfo p = new ContactPersonInfo();
        p.setName(name);
        p.setFullpinyin(pinyin);
        return p;
    }

    @Test
    public void listsContactsInLetterSectionsWithOthersLast() {
        // The inputs are out of order on purpose, and "007" starts with a digit, so it has to land
        // in the "#" section.
        List<ContactPersonInfo> persons = Arrays.asList(
                person("赵六", "zhaoliu"), person("刘七", "liuqi"), person("007", "007"),
                person("李四", "lisi"), person("安娜", "anna"));

        ArrayList<ContactPersonGroup> sections = ContactGrouper.groupByPinyin(persons);

        List<String> letters = new ArrayList<String>();
        for (ContactPersonGroup section : sections) {
            letters.add(section.getHeadPinyin());
        }
        assertEquals(Arrays.asList("A", "L", "Z", "#"), letters);
        List<String> names = new ArrayList<String>();
        for (ContactPersonInfo p : ContactGrouper.flattenPersons(sections)) {
            names.add(p.getName());
        }
        // Within L, "lisi" comes before "liuqi", so 李四 precedes 刘七: persons inside a section are
        // ordered by full pinyin.
        assertEquals(Arrays.asList("安娜", "李四", "刘七", "赵六", "007"), names);
    }
}
