// Stand-in for the AWS SDK's AmazonS3Client: where objects live, path-style under the system property "aws.s3.endpoint" (default the region's S3 endpoint).
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import java.net.MalformedURLException;
import java.net.URL;

public final class AmazonS3Client {
    private String region = "us-east-1";

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
        this.region = region.getName();
    }

    public URL getUrl(String bucketName, String key) {
        try {
            return new URL(System.getProperty("aws.s3.endpoint", "https://s3." + region + ".amazonaws.com") + "/" + bucketName + "/" + key);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
