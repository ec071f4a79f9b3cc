// Stand-in for the maker's SDK (not served): kinds of page that BFYMethod.openUrl opens.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {
        UrlTypePrivacy,
        UrlTypeUserAgreement
    }
}
