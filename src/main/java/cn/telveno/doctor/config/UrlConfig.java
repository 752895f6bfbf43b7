/*
 * Gives the ApiUrls addresses a second set of constant names; medicalOriginUrl holds the vote
 * original-images address.
 */
package cn.telveno.doctor.config;

import cn.telveno.doctor.api.ApiUrls;

/**
 * Request addresses read under these names.
 */
public class UrlConfig {
    public static final String medicalUrl = ApiUrls.medicalUrl;
    public static final String medicalOriginUrl = ApiUrls.voteOriginalImagesUrl;
    public static final String voteDetailsUrl = ApiUrls.voteDetailsUrl;
    public static final String voteCommentUrl = ApiUrls.voteCommentUrl;
    public static final String voteCommentListUrl = ApiUrls.voteCommentListUrl;
}
