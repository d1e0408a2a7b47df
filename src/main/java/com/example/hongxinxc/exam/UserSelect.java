/*
 * Mutable record of one question's state: the id and the option string that Tojson sends, plus an
 * answer, a score, selection arrays per section and an int selection, each with a plain getter and
 * setter. Setters store array references as given, so later changes to an array show through the
 * getter.
 */
package com.example.hongxinxc.exam;

public class UserSelect {
    String id;
    String userselect;
    String useranswer;
    String userscore;
    int [] danxuanselect;
    String[] dxselect;
    String[] pdselect;
    int intselect;

    public int getIntselect() {
        return intselect;
    }

    public void setIntselect(int intselect) {
        this.intselect = intselect;
    }

    /**
     * Sets only id and userselect; the other fields stay null, and intselect stays 0.
     */
    public UserSelect(String id, String userselect) {
        this.id = id;
        this.userselect = userselect;
    }

    /**
     * Leaves id and userselect null; such an entry would serialize in Tojson as an empty object,
     * since null values are dropped.
     */
    public UserSelect() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserselect() {
        return userselect;
    }

    public void setUserselect(String userselect) {
        this.userselect = userselect;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public String getUserscore() {
        return userscore;
    }

    public void setUserscore(String userscore) {
        this.userscore = userscore;
    }

    public int[] getDanxuanselect() {
        return danxuanselect;
    }

    public void setDanxuanselect(int[] danxuanselect) {
        this.danxuanselect = danxuanselect;
    }

    public String[] getDxselect() {
        return dxselect;
    }

    public void setDxselect(String[] dxselect) {
        this.dxselect = dxselect;
    }

    public String[] getPdselect() {
        return pdselect;
    }

    public void setPdselect(String[] pdselect) {
        this.pdselect = pdselect;
    }
}
