package com.app.fluttr.makeyourmove.webservices.model;

/**
 * One row of the chat list: a message (_id holds its sender's id) or, with type 2, a date header
 * whose text is in message.
 */
public class Message {
    public String _id = "";
    public String message = "";
    public String timeStamp = "";
    public int type = 0;
}
