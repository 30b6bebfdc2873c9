/*
 * Three public text fields, all null until assigned.
 */
package io.pelradex.sdk.models.config;

public class PrivacyPolicyMain {
    public String accept;
    public String description;
    public String settings;
}
