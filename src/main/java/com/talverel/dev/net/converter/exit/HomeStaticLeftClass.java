/*
 * Field-only holder with no behaviour; all three strings stay null until assigned.
 */
package com.talverel.dev.net.converter.exit;

/**
 * One app of the cross-promotion strip's left list.
 */
public class HomeStaticLeftClass {
    public String app_name;
    public String app_pakage_name;
    public String app_icon_url;
}
