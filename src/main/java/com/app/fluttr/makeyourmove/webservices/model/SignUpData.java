/*
 * Gathers the sign-up fields as plain strings, each starting empty so that none is null when
 * created.
 */
package com.app.fluttr.makeyourmove.webservices.model;

public class SignUpData {

    public String fbId = "";
    public String firstName = "";
    public String lastName = "";
    public String birthday = "";
    public String email = "";
    public String password = "";
    public String phone = "";
    public String countryCode = "";
    public String country = "";
    public String userPic = "";
    public String gender = "";

}
