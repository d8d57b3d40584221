/*
 * Names the HTTP status codes that server replies are compared against; ErrorCodes switches on the
 * error ones.
 */
package com.app.fluttr.makeyourmove.webservices;

public class HTTPStatus {

    public static final int STATUS_SUCCESS200 = 200;
    public static final int STATUS_SUCCESS201 = 201;
    public static final int STATUS_INVALID_TOKEN = 401;
    public static final int BAD_REQUEST = 400;
    public static final int USER_ALREADY_CHECKED_IN = 409;
    /**
     * A success code; ErrorCodes has no case for it.
     */
    public static final int NO_SERVICES_ON_THIS_LOCATION_FOUND = 204;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int USER_NOT_FOUND = 404;
    public static final int CUSTOMER_BLOCKED = 403;
}
