// Stand-in for Amazon Cognito's CognitoCachingCredentialsProvider: the storage that stands in for S3 takes unsigned requests, so no credentials are fetched.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public final class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
