/*
 * Holds one answered question: its id and selected answer text, which RecordTojson reads, plus an
 * int field that both constructors leave at 0.
 */
package com.example.hongxinxc.record;

public class RecordUserSelect {
    public int getIntselect() {
        return intselect;
    }

    public void setIntselect(int intselect) {
        this.intselect = intselect;
    }

    int intselect;


    public RecordUserSelect() {
    }

    String id;
    //题有效id
    String userselect;
    //用户选择答案


    public RecordUserSelect(String id, String userselect) {
        this.id = id;
        this.userselect = userselect;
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
}
