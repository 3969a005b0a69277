/*
 * Wraps one contact fixed at construction; with no setter, the held reference never changes
 * afterwards.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.holder;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

public class PersonHolder {
    private ContactPersonInfo person;

    public PersonHolder(ContactPersonInfo person) {
        this.person = person;
    }

    public ContactPersonInfo getPerson() {
        return person;
    }
}
