/*
 * Holds one contact's name and phone number, both starting as empty strings.
 */
package com.app.fluttr.makeyourmove.webservices.model;

public class ContactModel {

    public String name = "";
    public String phoneNo = "";

}
