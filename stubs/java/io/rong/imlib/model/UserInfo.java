package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for RongCloud's user info (not served here): id, name, portrait and the alias (remark).
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;
    private String alias;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
