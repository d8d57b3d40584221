/*
 * Wraps strings and files as multipart request parts, all tagged with the multipart/form-data
 * media type from RestClient.
 */
package com.app.fluttr.makeyourmove.webservices;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RetrofitUtils {

    public static RequestBody stringToRequestBody(String descriptionString) {

        return RequestBody.create(MediaType.parse(RestClient.MULTIPART_FORM_DATA),
                descriptionString);
    }

    /**
     * fileParam becomes the form field name, and the file's own name becomes the uploaded
     * filename.
     */
    public static MultipartBody.Part imageToRequestBody(File file, String fileParam) {

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(RestClient.MULTIPART_FORM_DATA), file);

        return MultipartBody.Part.createFormData(fileParam, file.getName(), requestFile);
    }

    /**
     * Returns the bare file body with no field name or filename; a caller must name the part
     * itself.
     */
    public static RequestBody ImageToRequestBody(File file) {

        return RequestBody.create(MediaType.parse(RestClient.MULTIPART_FORM_DATA),
                file);
    }


}
