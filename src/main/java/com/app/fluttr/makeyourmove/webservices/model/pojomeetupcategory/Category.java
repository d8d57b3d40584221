package com.app.fluttr.makeyourmove.webservices.model.pojomeetupcategory;

/**
 * One entry of PojoMeetUpCategory's data; no screen reads its fields.
 */
public class Category {
}
