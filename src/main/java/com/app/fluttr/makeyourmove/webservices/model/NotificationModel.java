/*
 * Pairs a user id with a notification id that starts as null.
 */
package com.app.fluttr.makeyourmove.webservices.model;

public class NotificationModel {

    public String userId = "";
    public Integer notificationId;
}
