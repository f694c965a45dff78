/*
 * Holds one group heading for the favorite settings list, a name and an email; the settings screen
 * uses the email to load that group's phone numbers.
 */
package com.zenrarex.skt.widget.UI.Favorite;

public class FavoriteTitleData {
    private String m_strName = null;
    private String m_strEmail = null;

    public FavoriteTitleData(String strName, String strEmail) {
        SetName(strName);
        SetEmail(strEmail);
    }

    public String GetName() {
        return m_strName;
    }

    public void SetName(String strName) {
        this.m_strName = strName;
    }

    public String GetEmail() {
        return m_strEmail;
    }

    public void SetEmail(String strEmail) {
        this.m_strEmail = strEmail;
    }
}
